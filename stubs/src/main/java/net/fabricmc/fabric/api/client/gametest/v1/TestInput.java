// Stand-in for Fabric's TestInput: holds and releases the client's keys for a client game test.
package net.fabricmc.fabric.api.client.gametest.v1;

import java.util.function.Function;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;

public interface TestInput {
    void holdKey(Function<Options, KeyMapping> keyMapping);

    void releaseKey(Function<Options, KeyMapping> keyMapping);
}
