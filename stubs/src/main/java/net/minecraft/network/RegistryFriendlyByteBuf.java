// Stand-in for Minecraft's RegistryFriendlyByteBuf: a plain growable byte array with the game's
// wire formats (big-endian numbers, VarInt/VarLong, length-prefixed UTF-8).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class RegistryFriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    public RegistryFriendlyByteBuf writeByte(int value) {
        if (writerIndex == bytes.length) {
            bytes = Arrays.copyOf(bytes, bytes.length * 2);
        }
        bytes[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("Read past the end of the buffer");
        }
        return bytes[readerIndex++];
    }

    public RegistryFriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public RegistryFriendlyByteBuf writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) {
            writeByte((int) (value >>> shift));
        }
        return this;
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = value << 8 | readByte() & 0xFF;
        }
        return value;
    }

    public RegistryFriendlyByteBuf writeVarInt(int value) {
        return writeVarLong(value & 0xFFFFFFFFL);
    }

    public int readVarInt() {
        // Reads as many as ten bytes and keeps the low 32 bits; the game's VarInt reader throws
        // once a value runs past five bytes.
        return (int) readVarLong();
    }

    /** Seven bits a byte, low bits first; the high bit says more follow. */
    public RegistryFriendlyByteBuf writeVarLong(long value) {
        while ((value & ~0x7FL) != 0) {
            writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte((int) value);
    }

    public long readVarLong() {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 64) {
                throw new IllegalStateException("VarLong too big");
            }
            byte b = readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    public RegistryFriendlyByteBuf writeUtf(String value) {
        return writeUtf(value, Short.MAX_VALUE);
    }

    /** Fails for a string longer than maxLength characters, as the game does. */
    public RegistryFriendlyByteBuf writeUtf(String value, int maxLength) {
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        // Only characters are counted; the game also rejects UTF-8 longer than three bytes per
        // allowed character, throwing EncoderException.
        byte[] utf = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf.length);
        for (byte b : utf) {
            writeByte(b);
        }
        return this;
    }

    public String readUtf() {
        return readUtf(Short.MAX_VALUE);
    }

    public String readUtf(int maxLength) {
        int length = readVarInt();
        if (length > maxLength * 3 || length < 0 || length > readableBytes()) {
            // The game throws Netty's DecoderException for this check and the one below.
            throw new IllegalStateException("The received encoded string buffer length is invalid: " + length);
        }
        String value = new String(bytes, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (value.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + value.length() + " > " + maxLength + ")");
        }
        return value;
    }
}
