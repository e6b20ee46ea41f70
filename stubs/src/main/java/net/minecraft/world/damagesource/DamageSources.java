// Stand-in for the host's DamageSources: makes the damage sources a level hands out.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource generic() {
        return new DamageSource("generic");
    }

    public DamageSource genericKill() {
        return new DamageSource("genericKill");
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource("player", player, player);
    }
}
