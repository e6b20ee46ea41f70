// Stand-in for the host's numeric tags (byte, short, int, long, float, double): one number, keeping its Java type.
package net.minecraft.nbt;

/**
 * One record covers every numeric tag here; the game has ByteTag, IntTag and so on.
 */
public record NumericTag(Number value) implements Tag {
    public static NumericTag valueOf(Number value) {
        return new NumericTag(value);
    }

    public static NumericTag valueOf(boolean value) {
        return new NumericTag((byte) (value ? 1 : 0));
    }

    public int intValue() {
        return value.intValue();
    }

    public long longValue() {
        return value.longValue();
    }

    public float floatValue() {
        return value.floatValue();
    }

    public double doubleValue() {
        return value.doubleValue();
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String toString() {
        String suffix = value instanceof Byte ? "b" : value instanceof Short ? "s" : value instanceof Long ? "L"
                : value instanceof Float ? "f" : value instanceof Double ? "d" : "";
        return value + suffix;
    }
}
