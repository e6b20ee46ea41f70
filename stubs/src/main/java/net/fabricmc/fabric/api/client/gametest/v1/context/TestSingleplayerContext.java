// Stand-in for Fabric's TestSingleplayerContext: a singleplayer world opened by a client game test.
package net.fabricmc.fabric.api.client.gametest.v1.context;

public interface TestSingleplayerContext extends AutoCloseable {
    TestServerContext getServer();

    TestClientLevelContext getClientLevel();

    @Override
    void close();
}
