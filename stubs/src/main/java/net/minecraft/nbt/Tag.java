// Stand-in for the host's Tag: one value of the game's save-data tree (NBT).
package net.minecraft.nbt;

public interface Tag {
    Tag copy();

    /** The tag written as SNBT-like text. */
    @Override
    String toString();
}
