package com.fensavo.homesweathome.pocket;

import com.fensavo.homesweathome.HomeSweatHome;
import com.fensavo.homesweathome.home.Sky;
import com.mojang.serialization.Codec;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Attachments remember two small facts on the player: which home they last entered and the sky
 * they see.
 */
public final class PlayerHomes {

    /** The plot the player last entered; kept across death. */
    public static final AttachmentType<Integer> LAST_HOME = AttachmentRegistry.create(
            HomeSweatHome.id("last_home"),
            builder -> builder.persistent(Codec.INT).copyOnDeath());

    /** The chosen sky, synced to the player's own client so it can draw it. */
    public static final AttachmentType<String> SKY = AttachmentRegistry.create(
            HomeSweatHome.id("sky"),
            builder -> builder.persistent(Codec.STRING)
                    .copyOnDeath()
                    .syncWith(ByteBufCodecs.STRING_UTF8, AttachmentSyncPredicate.targetOnly()));

    private PlayerHomes() {
    }

    /**
     * Empty on purpose. Calling it loads the class, so the static attachment types are registered.
     */
    public static void register() {
    }

    public static void remember(Player player, int plotId) {
        // This attachment is persistent and copied on death.
        player.setAttached(LAST_HOME, plotId);
    }

    public static @Nullable Integer lastHome(Player player) {
        // Null until the player first enters a home.
        return player.getAttached(LAST_HOME);
    }

    public static void seeSky(Player player, String skyId) {
        // Synced to this player's own client only.
        player.setAttached(SKY, skyId);
    }

    public static Sky sky(Player player) {
        String id = player.getAttached(SKY);
        // Falls back to GALAXY, the same default as HomeCells.skyFor.
        return id == null ? Sky.GALAXY : Sky.byId(id);
    }
}
