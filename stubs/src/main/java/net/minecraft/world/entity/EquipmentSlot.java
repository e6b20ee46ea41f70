// Stand-in for the host's EquipmentSlot: the hands and the worn slots.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND("mainhand", false), OFFHAND("offhand", false),
    FEET("feet", true), LEGS("legs", true), CHEST("chest", true), HEAD("head", true),
    BODY("body", false);

    private final String name;
    private final boolean armor;

    EquipmentSlot(String name, boolean armor) {
        this.name = name;
        this.armor = armor;
    }

    public String getName() {
        return name;
    }

    /** True for the four slots a humanoid wears armour in. */
    public boolean isArmor() {
        return armor;
    }

    public static EquipmentSlot byName(String name) {
        for (EquipmentSlot slot : values()) {
            if (slot.name.equals(name)) return slot;
        }
        throw new IllegalArgumentException("Invalid slot '" + name + "'");
    }
}
