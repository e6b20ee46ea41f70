// Stand-in for the client's WeighedSoundEvents: the variants of one sound event, picked by weight.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.util.RandomSource;

public final class WeighedSoundEvents {
    private final List<Sound> sounds = new ArrayList<>();

    public void addSound(Sound sound) {
        sounds.add(sound);
    }

    public List<Sound> sounds() {
        return List.copyOf(sounds);
    }

    public int getWeight() {
        int total = 0;
        for (Sound sound : sounds) total += sound.getWeight();
        return total;
    }

    public Sound getSound(RandomSource random) {
        int total = getWeight();
        // A set with no sounds or zero total weight throws here, unlike the game, which returns
        // its empty sound instead.
        if (total <= 0) throw new IllegalStateException("No sounds to pick from");
        int pick = random.nextInt(total);
        for (Sound sound : sounds) {
            pick -= sound.getWeight();
            if (pick < 0) return sound;
        }
        return sounds.getLast();
    }
}
