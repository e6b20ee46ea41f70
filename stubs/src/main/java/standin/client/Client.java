// Stand-in for the game's client half: runs the "client" entrypoints, makes Minecraft with a player and
// level that see the server's, wires the connection (payloads, menus, synced attachments, respawns,
// dimension changes, sounds), loads the mods' models and runs client ticks and frames.
package standin.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import standin.Loader;
import standin.Network;

public final class Client {
    @Nullable
    private static Client current;
    private static boolean listening;
    private static boolean initialized;

    private final Minecraft minecraft;
    private final ClientPacketListener connection;
    /** Synced attachment values of the player, kept so a new LocalPlayer (after travel or respawn) gets them. */
    private final Map<AttachmentType<?>, Object> syncedOnPlayer = new LinkedHashMap<>();
    /** How many of the shown level's played sounds the client has already played. */
    private int soundsHeard;
    @Nullable
    private Level soundsOf;

    private Client(ServerPlayer player) {
        minecraft = new Minecraft();
        connection = new ClientPacketListener(minecraft, player);
    }

    /**
     * Starts the client for the server's player: the "client" entrypoints run once per JVM (as the
     * mods' registrations are static), then the client joins with a LocalPlayer in a ClientLevel and
     * waits for its terrain.
     */
    public static Client start(ServerPlayer player) {
        listen();
        Client client = new Client(player);
        current = client;
        ClientPlayNetworking.connect(payload -> Network.sendToServer(client.connection.serverPlayer(), payload));
        if (!initialized) {
            initialized = true;
            for (Object entrypoint : Loader.entrypoints("client")) ((ClientModInitializer) entrypoint).onInitializeClient();
        }
        client.minecraft.gameRenderer.createRenderers();
        client.minecraft.getSoundManager().load("minecraft");
        for (String mod : Loader.mods().keySet()) client.minecraft.getSoundManager().load(mod);
        client.loadModels();
        client.connection.handleLogin();
        client.connection.tickLoading();
        Network.playerJoined(player);
        client.syncInventory();
        client.soundsOf = client.minecraft.level;
        client.soundsHeard = client.minecraft.level.playedSounds().size();
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client.minecraft);
        return client;
    }

    @Nullable
    public static Client current() {
        return current;
    }

    public Minecraft minecraft() {
        return minecraft;
    }

    public ClientPacketListener connection() {
        return connection;
    }

    /**
     * As the game loads its models: each block's block states and each item's definition, the
     * models they name with their parents and textures, and the look of each equippable item. A
     * missing file fails the start.
     */
    private void loadModels() {
        ResourceManager resources = minecraft.getResourceManager();
        for (Identifier block : BuiltInRegistries.BLOCK.keySet()) readModels(resources, "blockstates/", block);
        for (Identifier item : BuiltInRegistries.ITEM.keySet()) {
            readModels(resources, "items/", item);
            Equippable equippable = new ItemStack(BuiltInRegistries.ITEM.getValue(item)).get(DataComponents.EQUIPPABLE);
            if (equippable == null || equippable.assetId().isEmpty()) continue;
            resources.require("equipment/", equippable.assetId().get().identifier(), ".json");
        }
    }

    private static void readModels(ResourceManager resources, String folder, Identifier id) {
        Resource file = resources.require(folder, id, ".json");
        if (file == null) return;
        try (var reader = new InputStreamReader(file.open(), StandardCharsets.UTF_8)) {
            followModels(resources, JsonParser.parseReader(reader));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads each model a "model" or "parent" names, and looks up each texture a "textures" names. */
    private static void followModels(ResourceManager resources, JsonElement json) {
        if (json.isJsonArray()) json.getAsJsonArray().forEach(element -> followModels(resources, element));
        if (!json.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            boolean named = value.isJsonPrimitive() && value.getAsJsonPrimitive().isString();
            if (named && (entry.getKey().equals("model") || entry.getKey().equals("parent"))) {
                readModels(resources, "models/", Identifier.parse(value.getAsString()));
            } else if (entry.getKey().equals("textures") && value.isJsonObject()) {
                for (JsonElement texture : value.getAsJsonObject().asMap().values()) {
                    if (texture.getAsString().startsWith("#")) continue;
                    resources.require("textures/", Identifier.parse(texture.getAsString()), ".png");
                }
            } else {
                followModels(resources, value);
            }
        }
    }

    /** The connection's listeners are registered once; they reach whichever client is running. */
    private static void listen() {
        if (listening) return;
        listening = true;
        Network.onPayloadToClient((player, payload) -> {
            Client client = forPlayer(player);
            if (client != null) ClientPlayNetworking.receive(payload);
        });
        Network.onMenuOpened((player, menu, title) -> {
            Client client = forPlayer(player);
            if (client != null) client.openMenu(menu, title);
        });
        Network.onMenuClosed(player -> {
            Client client = forPlayer(player);
            if (client != null && client.minecraft.player != null) client.minecraft.player.clientSideCloseContainer();
        });
        Network.onAttachmentSync((player, target, type, value) -> {
            Client client = forPlayer(player);
            if (client != null && target == player) client.playerAttachmentSynced(type, value);
        });
        Network.onRespawn((oldPlayer, newPlayer) -> {
            Client client = forPlayer(oldPlayer);
            if (client == null) return;
            client.connection.setServerPlayer(newPlayer);
            client.handlePacket(new ClientboundRespawnPacket(newPlayer.level().dimension()));
        });
        Network.onPacket((player, packet) -> {
            Client client = forPlayer(player);
            if (client != null) client.handlePacket(packet);
        });
    }

    @Nullable
    private static Client forPlayer(ServerPlayer player) {
        Client client = current;
        return client != null && client.connection.serverPlayer() == player ? client : null;
    }

    @SuppressWarnings("unchecked")
    private void handlePacket(net.minecraft.network.protocol.Packet<?> packet) {
        ((net.minecraft.network.protocol.Packet<ClientGamePacketListener>) packet).handle(connection);
        // A respawn packet brings a new player: it gets the synced attachments and its inventory.
        if (packet instanceof ClientboundRespawnPacket) {
            applySyncedAttachments();
            syncInventory();
        }
    }

    /**
     * The server opened a menu: the client makes its own menu of the same type, the server's menu
     * sends its slots and data to it, and the registered screen opens.
     */
    private void openMenu(AbstractContainerMenu serverMenu, Component title) {
        LocalPlayer player = minecraft.player;
        if (player == null) return;
        AbstractContainerMenu clientMenu = serverMenu.getType().create(serverMenu.containerId, player.getInventory());
        serverMenu.setSynchronizer(sendingTo(() -> clientMenu));
        MenuScreens.open(clientMenu, minecraft, title);
    }

    /**
     * The server's player sends the changes in its own inventory menu (the mods' slots too) to the
     * client's player, whichever it is now: all of it on joining, respawn and level change.
     */
    private void syncInventory() {
        connection.serverPlayer().inventoryMenu.setSynchronizer(sendingTo(() -> minecraft.player.inventoryMenu));
    }

    /** Hands a server menu's slot, carried and data changes to the client's menu. */
    private static ContainerSynchronizer sendingTo(Supplier<AbstractContainerMenu> clientMenu) {
        return new ContainerSynchronizer() {
            @Override
            public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
                clientMenu.get().setItem(slot, 0, stack.copy());
            }

            @Override
            public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
                clientMenu.get().setCarried(stack.copy());
            }

            @Override
            public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
                // A data slot travels as a short, as the game's container-data packet sends it.
                clientMenu.get().setData(id, (short) value);
            }
        };
    }

    private void playerAttachmentSynced(AttachmentType<?> type, @Nullable Object value) {
        if (value == null) syncedOnPlayer.remove(type);
        else syncedOnPlayer.put(type, value);
        applySyncedAttachments();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void applySyncedAttachments() {
        LocalPlayer player = minecraft.player;
        if (player == null) return;
        for (Map.Entry<AttachmentType<?>, Object> entry : syncedOnPlayer.entrySet()) {
            player.setAttached((AttachmentType) entry.getKey(), entry.getValue());
        }
    }

    /**
     * One client tick: a dimension change the server made is followed (as a respawn packet would),
     * the player is refreshed from the server's, new sounds of the level are played, then the
     * game's client tick (events, screen, keys, music) runs.
     */
    public void tick() {
        ServerPlayer server = connection.serverPlayer();
        if (minecraft.level == null || server.level().dimension() != minecraft.level.dimension()) {
            handlePacket(new ClientboundRespawnPacket(server.level().dimension()));
        }
        server.containerMenu.broadcastChanges();
        if (minecraft.player != null) minecraft.player.mirror();
        playNewSounds();
        minecraft.tick();
        connection.tickLoading();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    private void playNewSounds() {
        Level level = minecraft.level;
        if (level == null) return;
        var sounds = level.playedSounds();
        if (level != soundsOf) {
            // A new client level shares its server level's list; only sounds from now on are new.
            soundsOf = level;
            soundsHeard = sounds.size();
            return;
        }
        for (int i = soundsHeard; i < sounds.size(); i++) {
            Level.PlayedSound sound = sounds.get(i);
            minecraft.getSoundManager().play(new SimpleSoundInstance(sound.sound().location(), sound.category(),
                    sound.x(), sound.y(), sound.z(), sound.volume(), sound.pitch(), false));
        }
        soundsHeard = sounds.size();
    }

    /** One frame: the level's renderers, HUD elements and the open screen. Returns what the GUI drew. */
    public GuiGraphicsExtractor frame() {
        minecraft.frame();
        return minecraft.gameRenderer.lastGui();
    }

    /** Presses and releases a key once (e.g. the pocket key); it acts on the next tick. */
    public void press(KeyMapping key) {
        key.click();
    }

    /** The key mapping with this name, among the game's and the mods'. */
    public KeyMapping key(String name) {
        for (KeyMapping key : minecraft.options.keyMappings()) {
            if (key.getName().equals(name)) return key;
        }
        throw new IllegalArgumentException("No key mapping " + name);
    }

    /** A click at GUI coordinates on the open screen (false if nothing took it). */
    public boolean click(double x, double y) {
        var screen = minecraft.gui.screen();
        return screen != null && screen.mouseClicked(x, y, 0);
    }

    public void stop() {
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(minecraft);
        minecraft.gameRenderer.getSkyRenderer().close();
        if (current == this) current = null;
    }
}
