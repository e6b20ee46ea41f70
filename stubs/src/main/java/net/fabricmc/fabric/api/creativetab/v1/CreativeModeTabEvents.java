// Stand-in for the host's CreativeModeTabEvents: one event per tab; listeners add entries to its output.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class CreativeModeTabEvents {
    private static final Map<ResourceKey<CreativeModeTab>, Event<ModifyOutput>> EVENTS = new ConcurrentHashMap<>();

    private CreativeModeTabEvents() {
    }

    public static Event<ModifyOutput> modifyOutputEvent(ResourceKey<CreativeModeTab> tab) {
        return EVENTS.computeIfAbsent(tab, key -> Event.of(list -> output -> {
            for (ModifyOutput l : list) l.modifyOutput(output);
        }));
    }

    /** The tabs that have listeners (for listing). */
    public static Map<ResourceKey<CreativeModeTab>, Event<ModifyOutput>> events() {
        return Map.copyOf(EVENTS);
    }

    /** The entries the listeners add to a tab (the stand-in's tabs hold nothing else). */
    public static List<ItemStack> contents(ResourceKey<CreativeModeTab> tab) {
        List<ItemStack> entries = new ArrayList<>();
        Event<ModifyOutput> event = EVENTS.get(tab);
        if (event != null) event.invoker().modifyOutput(entries::add);
        return entries;
    }

    @FunctionalInterface
    public interface ModifyOutput {
        void modifyOutput(Output output);
    }

    /** Receives the entries a listener adds to a tab. */
    public interface Output {
        void accept(ItemStack stack);

        default void accept(ItemLike item) {
            accept(new ItemStack(item));
        }
    }
}
