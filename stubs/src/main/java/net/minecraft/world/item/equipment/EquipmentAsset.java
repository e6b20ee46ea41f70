// Stand-in for the host's EquipmentAsset: the key type of the look of worn equipment.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
