// Stand-in for the host's ModInitializer: the common entrypoint that the loader calls once at start.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
