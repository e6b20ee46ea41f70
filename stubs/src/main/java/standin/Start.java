// Stand-in for the host's launcher (Start): boots the server with the mod, lets the player join, runs a few
// server ticks, then starts the client on that player and runs client ticks and frames, and prints what loaded.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import standin.agent.MixinAgent;
import standin.client.Client;

public final class Start {
    private static final int TICKS = 20;

    private Start() {
    }

    public static void main(String[] args) {
        Game game = Game.boot();
        ServerPlayer player = game.join();
        game.tick(TICKS);
        MinecraftServer server = game.server();
        Client client = Client.start(player);
        for (int i = 0; i < TICKS; i++) {
            game.tick();
            client.tick();
            client.frame();
        }

        for (Loader.Mod mod : Loader.mods().values()) {
            System.out.println("Mod: " + mod.id() + " \"" + mod.name() + "\" " + mod.version());
        }
        String ns = Loader.mods().keySet().stream().findFirst().orElse("minecraft");
        print("Blocks", modIds(BuiltInRegistries.BLOCK, ns));
        print("Items", modIds(BuiltInRegistries.ITEM, ns));
        print("Block entity types", modIds(BuiltInRegistries.BLOCK_ENTITY_TYPE, ns));
        print("Menus", modIds(BuiltInRegistries.MENU, ns));
        print("Payloads to server", names(PayloadTypeRegistry.serverboundPlay().types().keySet()));
        print("Payloads to client", names(PayloadTypeRegistry.clientboundPlay().types().keySet()));
        List<String> tabs = new ArrayList<>();
        for (var tab : CreativeModeTabEvents.events().keySet()) {
            List<String> entries = new ArrayList<>();
            for (ItemStack stack : CreativeModeTabEvents.contents(tab)) {
                entries.add(String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())));
            }
            tabs.add(tab.identifier().getPath() + " " + entries);
        }
        print("Creative tab entries", tabs.stream().sorted().toList());
        List<String> attachments = new ArrayList<>();
        for (AttachmentType<?> type : AttachmentRegistry.all()) attachments.add(type.identifier().toString());
        print("Attachments", attachments.stream().sorted().toList());
        List<String> features = new ArrayList<>();
        for (BiomeModifications.FeatureAddition addition : BiomeModifications.additions()) {
            features.add(addition.feature().identifier() + " (" + addition.step() + ")");
        }
        print("Biome features added", features);
        List<String> levels = new ArrayList<>();
        for (ServerLevel level : server.getAllLevels()) levels.add(level.dimension().identifier().toString());
        print("Levels", levels);
        print("Client HUD elements", names(HudElementRegistry.elements().keySet()));
        print("Client key mappings", KeyMappingHelper.registered().stream().map(key -> key.getName()).toList());
        print("Client model layers", ModelLayerRegistry.layers().keySet().stream().map(String::valueOf).toList());
        print("Mixins applied to", mixinTargets());
        System.out.printf("Player %s in %s at (%.1f, %.1f, %.1f) after %d ticks%n", player.playerName(),
                player.level().dimension().identifier(), player.getX(), player.getY(), player.getZ(),
                server.getTickCount());
        System.out.printf("Client: the player in %s, %d frames drawn%n",
                client.minecraft().level.dimension().identifier(), TICKS);
        client.stop();
        game.stop();
    }

    private static <T> List<String> modIds(Registry<T> registry, String namespace) {
        List<String> ids = new ArrayList<>();
        for (Identifier id : registry.keySet()) {
            if (id.getNamespace().equals(namespace)) ids.add(id.getPath());
        }
        return ids;
    }

    private static List<String> names(Set<Identifier> ids) {
        return ids.stream().map(Identifier::toString).toList();
    }

    /** The classes that the mixins changed as they loaded. */
    private static List<String> mixinTargets() {
        return List.copyOf(MixinAgent.applied());
    }

    private static void print(String title, List<String> entries) {
        System.out.println(title + " (" + entries.size() + "): " + String.join(", ", entries));
    }
}
