// Stand-in for the client's ClientLevel: the client's view of a server level (same blocks, block entities and entities).
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel server;
    private final ClientChunkCache chunkSource = new ClientChunkCache(this);

    public ClientLevel(ServerLevel server) {
        super(server, true);
        this.server = server;
    }

    /** The server level this client level shows. */
    public ServerLevel serverLevel() {
        return server;
    }

    public ClientChunkCache getChunkSource() {
        return chunkSource;
    }

    /** The sky the client draws here: "overworld", "end" or "none". */
    public String skybox() {
        return dimensionType().skybox();
    }
}
