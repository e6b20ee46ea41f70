// Stand-in for the client's MultiPlayerGameMode: the player's clicks and uses, handed to the server's player.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.Nullable;

import standin.Actions;

public class MultiPlayerGameMode {
    private final ClientPacketListener connection;

    public MultiPlayerGameMode(ClientPacketListener connection) {
        this.connection = connection;
    }

    /** A button on the open menu's screen: the server's menu gets it if it is still the same menu. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        var server = connection.serverPlayer();
        if (server.containerMenu.containerId == containerId) Actions.clickMenuButton(server, buttonId);
    }

    /** A click on a slot of the open menu. */
    public void handleContainerInput(int containerId, int slotId, int button, ContainerInput input, Player player) {
        var server = connection.serverPlayer();
        AbstractContainerMenu menu = server.containerMenu;
        if (menu.containerId != containerId) return;
        menu.clicked(slotId, button, input, server);
        menu.broadcastChanges();
    }

    /** The use key: on the targeted block if there is one, else the held item. */
    public InteractionResult use(LocalPlayer player, InteractionHand hand, @Nullable HitResult hit) {
        var server = connection.serverPlayer();
        if (hit instanceof BlockHitResult block && hit.getType() == HitResult.Type.BLOCK) {
            InteractionResult result = Actions.useItemOn(server, hand, block);
            if (result.consumesAction()) return result;
        }
        return Actions.useItem(server, hand);
    }
}
