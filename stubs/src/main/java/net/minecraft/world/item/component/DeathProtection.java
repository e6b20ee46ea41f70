// Stand-in for the host's DeathProtection component: an item in hand that saves its holder from death.
package net.minecraft.world.item.component;

public record DeathProtection() {
    public static final DeathProtection TOTEM_OF_UNDYING = new DeathProtection();
}
