// Stand-in for the host's StateDefinition: every state of one block, one object per combination of values.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
    private final Map<String, Property<?>> properties;
    private final List<BlockState> states;

    private StateDefinition(O owner, Map<String, Property<?>> properties) {
        // Properties keep the order they were added in, so getProperties, the order of the states
        // and toString all follow it. Minecraft sorts a block's properties by name.
        this.properties = properties;
        // Build the cartesian product of all property values; BlockState interns through the map.
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> property : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combo : combos) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(combo);
                    copy.put(property, value);
                    next.add(copy);
                }
            }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, BlockState> table = new HashMap<>();
        List<BlockState> all = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> combo : combos) {
            BlockState state = new BlockState((Block) owner, java.util.Collections.unmodifiableMap(combo), table);
            table.put(combo, state);
            all.add(state);
        }
        this.states = List.copyOf(all);
    }

    /** The first state: every property at its first value. */
    @SuppressWarnings("unchecked")
    public S any() {
        return (S) this.states.getFirst();
    }

    public Collection<Property<?>> getProperties() {
        return this.properties.values();
    }

    public Property<?> getProperty(String name) {
        return this.properties.get(name);
    }

    public static final class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... added) {
            for (Property<?> property : added) {
                // Only a duplicate name is rejected here. Minecraft also rejects a property with
                // fewer than two values or with a name outside its allowed pattern.
                if (this.properties.containsKey(property.getName())) {
                    throw new IllegalArgumentException("Duplicate property " + property.getName() + " on " + this.owner);
                }
                this.properties.put(property.getName(), property);
            }
            return this;
        }

        public StateDefinition<O, S> create() {
            return new StateDefinition<>(this.owner, new LinkedHashMap<>(this.properties));
        }
    }
}
