// Stand-in for the host's connection (Network) between the integrated server and its client: payloads, opened menus and synced attachments are handed to the other side's listeners in the same JVM.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.attachment.v1.Attachments;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jetbrains.annotations.Nullable;

public final class Network {
    /** Receives server-to-client payloads (the client side plugs in here). */
    @FunctionalInterface
    public interface ClientReceiver {
        void receive(ServerPlayer player, CustomPacketPayload payload);
    }

    /** Told when the server opened a menu for a player (the client opens the registered screen). */
    @FunctionalInterface
    public interface MenuListener {
        void menuOpened(ServerPlayer player, AbstractContainerMenu menu, Component title);
    }

    /** Told when the server closed the player's open menu. */
    @FunctionalInterface
    public interface MenuClosedListener {
        void menuClosed(ServerPlayer player);
    }

    /** Told when a synced attachment changed on a target that the player may see (value null = removed). */
    @FunctionalInterface
    public interface AttachmentListener {
        void attachmentChanged(ServerPlayer player, Object target, AttachmentType<?> type, @Nullable Object value);
    }

    /** Told when a player was replaced by a respawned one. */
    @FunctionalInterface
    public interface RespawnListener {
        void respawned(ServerPlayer oldPlayer, ServerPlayer newPlayer);
    }

    /** Told of every game packet sent to a player's client. */
    @FunctionalInterface
    public interface PacketListener {
        void sent(ServerPlayer player, Packet<?> packet);
    }

    /** One payload as sent, for tests and listings. */
    public record Sent(ServerPlayer player, CustomPacketPayload payload, boolean toClient) {
    }

    private static final List<ClientReceiver> CLIENT_RECEIVERS = new CopyOnWriteArrayList<>();
    private static final List<MenuListener> MENU_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<MenuClosedListener> MENU_CLOSED_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<AttachmentListener> ATTACHMENT_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<RespawnListener> RESPAWN_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<PacketListener> PACKET_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<Sent> LOG = new CopyOnWriteArrayList<>();

    private Network() {
    }

    public static void onPayloadToClient(ClientReceiver receiver) {
        CLIENT_RECEIVERS.add(receiver);
    }

    public static void onMenuOpened(MenuListener listener) {
        MENU_LISTENERS.add(listener);
    }

    public static void onMenuClosed(MenuClosedListener listener) {
        MENU_CLOSED_LISTENERS.add(listener);
    }

    public static void onAttachmentSync(AttachmentListener listener) {
        ATTACHMENT_LISTENERS.add(listener);
    }

    public static void onPacket(PacketListener listener) {
        PACKET_LISTENERS.add(listener);
    }

    public static void packetSent(ServerPlayer player, Packet<?> packet) {
        for (PacketListener listener : PACKET_LISTENERS) listener.sent(player, packet);
    }

    public static void onRespawn(RespawnListener listener) {
        RESPAWN_LISTENERS.add(listener);
    }

    public static void playerRespawned(ServerPlayer oldPlayer, ServerPlayer newPlayer) {
        for (RespawnListener listener : RESPAWN_LISTENERS) listener.respawned(oldPlayer, newPlayer);
    }

    /** Hands a server-to-client payload to every client receiver. */
    public static void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        LOG.add(new Sent(player, payload, true));
        for (ClientReceiver receiver : CLIENT_RECEIVERS) receiver.receive(player, payload);
    }

    /** Hands a client-to-server payload from the player to the server's receiver for its type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean sendToServer(ServerPlayer player, CustomPacketPayload payload) {
        if (!PayloadTypeRegistry.serverboundPlay().isRegistered(payload.type())) {
            throw new IllegalArgumentException("Payload type not registered for the server: " + payload.type().id());
        }
        LOG.add(new Sent(player, payload, false));
        ServerPlayNetworking.PlayPayloadHandler handler = ServerPlayNetworking.receiver(payload.type());
        if (handler == null) return false;
        handler.receive(payload, () -> player);
        return true;
    }

    public static void menuOpened(ServerPlayer player, AbstractContainerMenu menu, Component title) {
        for (MenuListener listener : MENU_LISTENERS) listener.menuOpened(player, menu, title);
    }

    public static void menuClosed(ServerPlayer player) {
        for (MenuClosedListener listener : MENU_CLOSED_LISTENERS) listener.menuClosed(player);
    }

    /** Called by the attachment store when a synced value changes. */
    public static void attachmentChanged(Object target, AttachmentType<?> type, @Nullable Object value) {
        MinecraftServer server = Game.currentServer();
        if (server == null) return;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) sendAttachment(player, target, type, value);
    }

    /** The player's client joined: it is sent the synced values on the player that it may see, as the game does at join. */
    public static void playerJoined(ServerPlayer player) {
        Attachments.all(player).forEach((type, value) -> sendAttachment(player, player, type, value));
    }

    /** Sends a synced value on the target to the player, if the type's predicate lets that player see it. */
    private static void sendAttachment(ServerPlayer player, Object target, AttachmentType<?> type, @Nullable Object value) {
        AttachmentSyncPredicate predicate = type.syncPredicate();
        if (predicate == null || !predicate.test(target, player)) return;
        for (AttachmentListener listener : ATTACHMENT_LISTENERS) listener.attachmentChanged(player, target, type, value);
    }

    /** Every payload sent so far, in order. */
    public static List<Sent> log() {
        return new ArrayList<>(LOG);
    }

    public static void clearLog() {
        LOG.clear();
    }
}
