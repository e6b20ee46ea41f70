// Stand-in for the client's SoundInstance: one sound to play, with its id, place, category and volume.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    Identifier getIdentifier();

    SoundSource getSource();

    double getX();

    double getY();

    double getZ();

    float getVolume();

    float getPitch();

    /** True when the sound follows the listener instead of sitting in the world. */
    boolean isRelative();
}
