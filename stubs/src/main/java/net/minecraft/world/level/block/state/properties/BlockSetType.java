// Stand-in for the host's BlockSetType: a named wood set that doors and trapdoors belong to.
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String name) {
    public static final BlockSetType SPRUCE = new BlockSetType("spruce");
}
