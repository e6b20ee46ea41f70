/*
 * Defines a music track from the mod's sound and, at the end of every client tick, stops that
 * track whenever GalaxySky reports it is not active.
 */
package com.fensavo.homesweathome.client.sound;

import com.fensavo.homesweathome.client.render.GalaxySky;
import com.fensavo.homesweathome.reg.ModSounds;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.core.Holder;
import net.minecraft.sounds.Music;

public final class PocketMusic {
    /**
     * The two zeros are the minimum and maximum delay in ticks before the track plays, and true
     * lets it replace whatever music is already playing.
     */
    public static final Music TRACK =
            new Music(Holder.direct(ModSounds.POCKET_MUSIC), 0, 0, true);

    private PocketMusic() {
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Checked every tick, so the track is cut off within one tick of GalaxySky going
            // inactive.
            if (!GalaxySky.active()) {
                client.getMusicManager().stopPlaying(TRACK);
            }
        });
    }
}
