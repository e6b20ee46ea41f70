// Stand-in for Fabric's TestWorldBuilder: creates the singleplayer world a client game test plays in.
package net.fabricmc.fabric.api.client.gametest.v1.world;

import net.fabricmc.fabric.api.client.gametest.v1.context.TestSingleplayerContext;

public interface TestWorldBuilder {
    TestSingleplayerContext create();
}
