// Stand-in for the host's Equippable component: the slot an item is worn in and its look.
package net.minecraft.world.item.equipment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;

public record Equippable(EquipmentSlot slot, Optional<ResourceKey<EquipmentAsset>> assetId) {
    /**
     * An asset id without a colon makes substring throw here, where the game reads such an id in
     * the default namespace.
     */
    public static final Codec<Equippable> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("slot").forGetter(e -> e.slot().getName()),
            Codec.STRING.optionalFieldOf("asset_id").forGetter(e -> e.assetId().map(k -> k.identifier().toString()))
    ).apply(i, (slot, asset) -> new Equippable(EquipmentSlot.byName(slot),
            asset.map(id -> ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.fromNamespaceAndPath(
                    id.substring(0, id.indexOf(':')), id.substring(id.indexOf(':') + 1)))))));

    public static Builder builder(EquipmentSlot slot) {
        return new Builder(slot);
    }

    public static final class Builder {
        private final EquipmentSlot slot;
        private Optional<ResourceKey<EquipmentAsset>> assetId = Optional.empty();

        private Builder(EquipmentSlot slot) {
            this.slot = slot;
        }

        public Builder setAsset(ResourceKey<EquipmentAsset> asset) {
            this.assetId = Optional.of(asset);
            return this;
        }

        public Equippable build() {
            return new Equippable(slot, assetId);
        }
    }
}
