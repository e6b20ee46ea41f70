// Stand-in for the client's Minecraft: the client singleton with its player, level, screen, options, sound, tick and frame.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.Musics;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    @Nullable
    private static Minecraft instance;

    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    @Nullable
    public MultiPlayerGameMode gameMode;
    @Nullable
    public HitResult hitResult;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui();
    public final GameRenderer gameRenderer;
    private final Window window = new Window(854, 480);
    private final ResourceManager resourceManager = new ResourceManager();
    private final SoundManager soundManager = new SoundManager(resourceManager, options);
    private final MusicManager musicManager = new MusicManager(this);

    public Minecraft() {
        instance = this;
        gameRenderer = new GameRenderer(this);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    /** The music the situation asks for: the menu's outside a world, else the game's. */
    public Music getSituationalMusic() {
        return player == null ? Musics.MENU : Musics.GAME;
    }

    public float getMusicVolume() {
        return options.getSoundSourceVolume(SoundSource.MUSIC);
    }

    /** Closes the old screen and opens the new one (null: back to the game). */
    public void setScreen(@Nullable Screen screen) {
        Screen old = gui.screen();
        if (old != null && old != screen) old.removed();
        gui.setScreen(screen);
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** Opens the screen and shows it at once, without waiting for the next frame. */
    public void setScreenAndShow(@Nullable Screen screen) {
        setScreen(screen);
        gameRenderer.extractGui(DeltaTracker.ONE);
    }

    /** One client tick: tick events, the open screen, key presses, sounds and music. */
    public void tick() {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        Screen screen = gui.screen();
        if (screen != null) screen.tick();
        if (screen == null && player != null) handleKeybinds();
        soundManager.tick();
        musicManager.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    private void handleKeybinds() {
        while (options.keyInventory.consumeClick()) {
            setScreen(new InventoryScreen(player));
        }
        while (options.keyUse.consumeClick()) {
            if (gameMode != null) gameMode.use(player, InteractionHand.MAIN_HAND, hitResult);
        }
    }

    /** One frame: the level, then the HUD and the open screen. */
    public void frame() {
        gameRenderer.render(DeltaTracker.ONE);
    }
}
