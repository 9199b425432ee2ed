// Stand-in for Minecraft's ByteTag: a saved byte value.
package net.minecraft.nbt;

public record ByteTag(byte value) implements Tag {
    public static ByteTag valueOf(byte value) {
        return new ByteTag(value);
    }

    @Override
    public ByteTag copy() {
        return this;
    }
}
