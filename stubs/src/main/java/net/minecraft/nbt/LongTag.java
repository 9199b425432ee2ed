// Stand-in for Minecraft's LongTag: a saved long value.
package net.minecraft.nbt;

public record LongTag(long value) implements Tag {
    public static LongTag valueOf(long value) {
        return new LongTag(value);
    }

    @Override
    public LongTag copy() {
        return this;
    }
}
