// Stand-in for Fabric's TestClientLevelContext: waits on the client level of a test world.
package net.fabricmc.fabric.api.client.gametest.v1.context;

public interface TestClientLevelContext {
    void waitForChunksRender();

    void waitForChunksRender(boolean waitForChunkSections, int timeout);
}
