/*
 * Waits until the client has rendered terrain around the player. Outside the pocket dimension it
 * relies on the default chunk-render wait. Inside it, it first waits up to 400 ticks for the chunk
 * under the player, then waits on rendering with a 400 limit.
 */
package com.fensavo.homesweathome.client.gametest;

import com.fensavo.homesweathome.pocket.PocketDimension;

import net.fabricmc.fabric.api.client.gametest.v1.context.ClientGameTestContext;
import net.fabricmc.fabric.api.client.gametest.v1.context.TestSingleplayerContext;

final class TerrainReady {
    private TerrainReady() {}

    static void await(ClientGameTestContext context, TestSingleplayerContext game) {
        // A one-element array, because the client lambda cannot assign a local variable.
        boolean[] pocket = {false};
        context.runOnClient(client -> pocket[0] = client.level != null
                && client.level.dimension() == PocketDimension.LEVEL);
        if (!pocket[0]) {
            game.getClientLevel().waitForChunksRender();
            return;
        }
        // In the pocket dimension, wait until the player's own chunk is loaded before waiting on rendering.
        context.waitFor(client -> client.player != null && client.level != null
                && client.level.getChunkSource().hasChunk(client.player.chunkPosition().x(),
                client.player.chunkPosition().z()), 400);
        game.getClientLevel().waitForChunksRender(false, 400);
    }
}
