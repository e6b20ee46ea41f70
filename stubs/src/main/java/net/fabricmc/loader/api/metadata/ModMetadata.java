// Stand-in for Fabric Loader's ModMetadata: the id and name from a mod's fabric.mod.json.
package net.fabricmc.loader.api.metadata;

public interface ModMetadata {
    String getId();

    String getName();
}
