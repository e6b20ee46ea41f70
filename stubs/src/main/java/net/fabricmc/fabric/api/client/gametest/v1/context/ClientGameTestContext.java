// Stand-in for Fabric's ClientGameTestContext: what a client game test drives (ticks, client access, input, worlds).
package net.fabricmc.fabric.api.client.gametest.v1.context;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.gametest.v1.TestInput;
import net.fabricmc.fabric.api.client.gametest.v1.world.TestWorldBuilder;
import net.minecraft.client.Minecraft;

public interface ClientGameTestContext {
    void waitTicks(int ticks);

    /** Waits until the predicate holds on the client; fails after the given number of ticks. */
    int waitFor(Predicate<Minecraft> predicate, int timeout);

    void runOnClient(Consumer<Minecraft> action);

    <T> T computeOnClient(Function<Minecraft, T> function);

    java.nio.file.Path takeScreenshot(String name);

    TestInput getInput();

    TestWorldBuilder worldBuilder();
}
