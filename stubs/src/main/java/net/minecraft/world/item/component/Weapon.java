// Stand-in for the host's Weapon component: marks an item as a weapon.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

public record Weapon(int itemDamagePerAttack) {
    public static final Codec<Weapon> CODEC = Codec.INT.xmap(Weapon::new, Weapon::itemDamagePerAttack);
}
