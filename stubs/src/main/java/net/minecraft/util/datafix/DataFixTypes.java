// Stand-in for the host's DataFixTypes: names the kind of saved data (no upgrading is done here).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL, PLAYER, CHUNK, ENTITY_CHUNK, SAVED_DATA_COMMAND_STORAGE
}
