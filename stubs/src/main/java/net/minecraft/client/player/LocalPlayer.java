// Stand-in for the client's LocalPlayer: the client's copy of its server player (place, facing, inventory,
// game mode), refreshed each client tick; its own requests go to the server's player.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final Minecraft minecraft;
    private ServerPlayer server;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ServerPlayer server) {
        super(level);
        this.minecraft = minecraft;
        this.server = server;
        setUUID(server.getUUID());
        mirror();
    }

    /** The server's player this one shows. */
    public ServerPlayer serverPlayer() {
        return server;
    }

    /** After a respawn the server holds a new player object. */
    public void setServerPlayer(ServerPlayer server) {
        this.server = server;
    }

    /** Copies what the client knows of its player from the server's player. */
    public void mirror() {
        snapTo(server.getX(), server.getY(), server.getZ(), server.getYRot(), server.getXRot());
        setShiftKeyDown(server.isShiftKeyDown());
        setHealth(server.getHealth());
        setPortalCooldown(server.getPortalCooldown());
        Inventory mine = getInventory();
        Inventory theirs = server.getInventory();
        for (int slot = 0; slot < theirs.getContainerSize(); slot++) {
            mine.setItem(slot, theirs.getItem(slot).copy());
        }
        mine.setSelectedSlot(theirs.getSelectedSlot());
        getAbilities().instabuild = server.getAbilities().instabuild;
        getAbilities().mayBuild = server.getAbilities().mayBuild;
        getAbilities().flying = server.getAbilities().flying;
        getAbilities().mayfly = server.getAbilities().mayfly;
    }

    @Override
    public boolean isSpectator() {
        return server.isSpectator();
    }

    @Override
    public boolean isCreative() {
        return server.isCreative();
    }

    /** The death screen's respawn: asks the server to respawn this player. */
    public void respawn() {
        server.connection.handleClientCommand(new ServerboundClientCommandPacket(
                ServerboundClientCommandPacket.Action.PERFORM_RESPAWN));
    }

    /** Closes the open menu here and on the server, and the screen with it. */
    @Override
    public void closeContainer() {
        if (server.containerMenu != server.inventoryMenu) server.closeContainer();
        clientSideCloseContainer();
    }

    /** Closes the menu and screen on this side only (the server already closed its menu). */
    public void clientSideCloseContainer() {
        super.closeContainer();
        if (minecraft.player == this && minecraft.gui.screen() instanceof
                net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?>) {
            minecraft.setScreen(null);
        }
    }
}
