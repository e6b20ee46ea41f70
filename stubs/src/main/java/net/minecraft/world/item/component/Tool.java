// Stand-in for the host's Tool component: marks an item as a mining tool.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record Tool(float defaultMiningSpeed, int damagePerBlock) {
    public static final Codec<Tool> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.FLOAT.fieldOf("default_mining_speed").forGetter(Tool::defaultMiningSpeed),
            Codec.INT.fieldOf("damage_per_block").forGetter(Tool::damagePerBlock)
    ).apply(i, Tool::new));
}
