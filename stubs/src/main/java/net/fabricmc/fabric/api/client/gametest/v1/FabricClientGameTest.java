// Stand-in for Fabric's FabricClientGameTest: a client game test; registered here, run only by the real client.
package net.fabricmc.fabric.api.client.gametest.v1;

import net.fabricmc.fabric.api.client.gametest.v1.context.ClientGameTestContext;

public interface FabricClientGameTest {
    void runTest(ClientGameTestContext context);
}
