package com.fensavo.homesweathome.pocket;

import com.fensavo.homesweathome.home.HomeLayout;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/** One allocated plot inside the pocket dimension. Origin is the cell's floor minimum corner. */
public record HomeCell(int id, BlockPos origin) {

    public static final Codec<HomeCell> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("id").forGetter(HomeCell::id),
            BlockPos.CODEC.fieldOf("origin").forGetter(HomeCell::origin)
    ).apply(i, HomeCell::new));

    /** Where the door sits in the door wall. */
    public BlockPos doorPos() {
        // The door sits 9 blocks along X and 2 up from the origin, in the wall at the origin's Z.
        return origin.offset(HomeLayout.DOOR_X, HomeLayout.DOOR_Y, HomeLayout.DOOR_Z);
    }

    /** Feet position a step inside the doorway, in front of the door. */
    public Vec3 arrivalPos() {
        // Block-centred on X and Z. For origin (256, 0, 0) this gives (265.5, 2, 2.5).
        return new Vec3(origin.getX() + HomeLayout.DOOR_X + 0.5,
                origin.getY() + HomeLayout.FLOOR_Y + 1, origin.getZ() + HomeLayout.ARRIVAL_Z + 0.5);
    }

    /** Face into the room (toward +Z) when arriving. */
    public float arrivalYaw() {
        return 0f;
    }

}
