// Stand-in for the host's Musics: the game's default music choices.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class Musics {
    public static final Music MENU = new Music(Holder.direct(SoundEvents.MUSIC_MENU), 20, 600, true);
    public static final Music GAME = new Music(Holder.direct(SoundEvents.MUSIC_GAME), 12000, 24000, false);

    private Musics() {
    }
}
