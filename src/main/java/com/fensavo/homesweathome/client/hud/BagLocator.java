package com.fensavo.homesweathome.client.hud;

import com.fensavo.homesweathome.HomeSweatHome;
import com.fensavo.homesweathome.reg.ModComponents;
import com.fensavo.homesweathome.reg.ModItems;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.LodestoneTracker;

import org.jetbrains.annotations.Nullable;

/** The bag compass: a small icon on the HUD, bearing and distance while the
 * player carries a bag locator. When the bag is in another world, just one
 * quiet line that it is, somewhere. */
public final class BagLocator {
    /**
     * Amber for a reading in the same world; OFF_COLOUR dims the notice shown when the bag is in
     * another world.
     */
    private static final int MARKER_COLOUR = 0xFFE9C46A;
    private static final int OFF_COLOUR = 0xFF9A8C6A;
    /**
     * Top-left of the 16-pixel icon; the label sits 20 right and 5 down of it, beside the icon.
     */
    private static final int X = 6;
    private static final int Y = 6;

    /** Eight glyphs, one per eighth of the circle, indexed clockwise from
     * straight ahead. */
    private static final String[] ARROWS =
        { "^", "/", ">", "\\", "v", "/", "<", "\\" };

    private BagLocator() {
    }

    public static void register() {
        HudElementRegistry.addLast(
            HomeSweatHome.id("bag_locator"), BagLocator::draw);
    }

    private static void draw(
        GuiGraphicsExtractor graphics, DeltaTracker delta
    ) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // There is no player before a world is joined, so nothing is drawn then.
        if (player == null)
            return;
        // No carried locator with a target set means no icon and no label at all.
        GlobalPos target = locatorTarget(player);
        if (target == null)
            return;
        graphics.item(new ItemStack(ModItems.BACKPACK), X, Y);
        boolean sameWorld = target.dimension().equals(player.level().dimension());
        graphics.text(
            minecraft.font, label(player, target, sameWorld),
            X + 20, Y + 5, sameWorld ? MARKER_COLOUR : OFF_COLOUR);
    }

    /** The compass reading: distance and bearing when the bag shares the
     * player's world, a quiet notice when it does not. */
    private static Component label(
        LocalPlayer player, GlobalPos target, boolean sameWorld
    ) {
        if (!sameWorld)
            return Component.translatable("hud.homesweathome.bag_elsewhere");
        BlockPos pos = target.pos();
        // Aims at the block's centre and measures horizontally only, so height makes no difference
        // to the reading.
        double dx = pos.getX() + 0.5 - player.getX();
        double dz = pos.getZ() + 0.5 - player.getZ();
        // Truncated toward zero: 12.9 blocks reads 12.
        int metres = (int) Math.sqrt(dx * dx + dz * dz);
        return Component.translatable(
            "hud.homesweathome.bag_distance",
            metres, ARROWS[bearing(player, dx, dz)]);
    }

    /** Which of the eight glyphs points the way: the bag's bearing measured
     * against where the player faces, in eighths of the circle. */
    private static int bearing(LocalPlayer player, double dx, double dz) {
        // Uses the same yaw convention as the player: 0 when the target lies toward +Z and 90
        // toward -X. floorMod keeps the result in 0..359 even when the player's yaw has wound past
        // 360.
        double toTarget = Math.toDegrees(Math.atan2(-dx, dz));
        double relative = Math.floorMod(
            Math.round(toTarget - player.getYRot()), 360L);
        // Example: 100° to the right gives 2.22 and rounds to 2, which is ">". 350° rounds to 8,
        // which wraps to 0, "^".
        return (int) Math.floorMod(Math.round(relative / 45.0), 8L);
    }

    /** Where the bag was left: the target of the first inventory item that
     * carries the bag locator and has a target set. */
    @Nullable
    private static GlobalPos locatorTarget(LocalPlayer player) {
        // Slot order decides which locator wins. A locator without a target is skipped and the
        // search goes on.
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (!stack.has(ModComponents.BAG_LOCATOR))
                continue;
            LodestoneTracker tracker = stack.get(DataComponents.LODESTONE_TRACKER);
            if (tracker != null && tracker.target().isPresent())
                return tracker.target().get();
        }
        return null;
    }
}
