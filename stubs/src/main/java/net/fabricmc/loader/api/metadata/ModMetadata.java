// Stand-in for the host's ModMetadata: the id and name from a mod's fabric.mod.json.
package net.fabricmc.loader.api.metadata;

public interface ModMetadata {
    String getId();

    String getName();
}
