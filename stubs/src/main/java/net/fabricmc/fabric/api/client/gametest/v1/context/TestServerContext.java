// Stand-in for Fabric's TestServerContext: runs code and commands on a test world's server.
package net.fabricmc.fabric.api.client.gametest.v1.context;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.server.MinecraftServer;

public interface TestServerContext {
    void runCommand(String command);

    void runOnServer(Consumer<MinecraftServer> action);

    <T> T computeOnServer(Function<MinecraftServer, T> function);
}
