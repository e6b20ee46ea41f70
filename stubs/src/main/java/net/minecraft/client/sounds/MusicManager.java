// Stand-in for the client's MusicManager: starts the situational music and stops a track on request.
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.Music;

import org.jetbrains.annotations.Nullable;

public class MusicManager {
    private final Minecraft minecraft;
    @Nullable
    private Music currentMusic;
    @Nullable
    private SoundInstance currentSound;

    public MusicManager(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Each client tick: a playing track that the situation no longer wants is replaced if it may be. */
    public void tick() {
        if (currentSound != null && !minecraft.getSoundManager().isActive(currentSound)) {
            currentMusic = null;
            currentSound = null;
        }
        Music wanted = minecraft.getSituationalMusic();
        if (wanted == null || wanted.equals(currentMusic)) return;
        if (currentMusic != null && !wanted.replaceCurrentMusic()) return;
        // The wanted music starts on the tick it is wanted; the client first waits a random delay
        // between the Music's minimum and maximum.
        startPlaying(wanted);
    }

    public void startPlaying(Music music) {
        if (currentSound != null) minecraft.getSoundManager().stop(currentSound);
        currentMusic = null;
        currentSound = null;
        if (minecraft.getMusicVolume() <= 0.0F) return;
        SoundInstance sound = SimpleSoundInstance.forMusic(music.sound().value().location());
        minecraft.getSoundManager().play(sound);
        if (minecraft.getSoundManager().isActive(sound)) {
            currentMusic = music;
            currentSound = sound;
        }
    }

    public void stopPlaying(Music music) {
        if (music.equals(currentMusic)) stopPlaying();
    }

    public void stopPlaying() {
        if (currentSound != null) minecraft.getSoundManager().stop(currentSound);
        currentMusic = null;
        currentSound = null;
    }

    public boolean isPlayingMusic(Music music) {
        return music.equals(currentMusic);
    }
}
