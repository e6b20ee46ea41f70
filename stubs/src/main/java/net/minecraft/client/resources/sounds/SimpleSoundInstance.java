// Stand-in for the client's SimpleSoundInstance: a sound at a fixed place, or relative to the listener.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

public record SimpleSoundInstance(Identifier getIdentifier, SoundSource getSource, double getX, double getY,
        double getZ, float getVolume, float getPitch, boolean isRelative) implements SoundInstance {

    /** Music: relative to the listener, in the MUSIC category. */
    public static SimpleSoundInstance forMusic(Identifier id) {
        return new SimpleSoundInstance(id, SoundSource.MUSIC, 0, 0, 0, 1, 1, true);
    }
}
