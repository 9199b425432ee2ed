// Stand-in for Minecraft's BlockPos: an immutable block position.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft's BlockPos, this class is final and does not extend Vec3i, so it has no mutable
 * subclass and equals accepts only a BlockPos.
 */
public final class BlockPos {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    // Packing as the game does it: 26 bits of x, 26 of z, 12 of y.
    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;
    private static final long XZ_MASK = (1L << XZ_BITS) - 1L;
    private static final long Y_MASK = (1L << Y_BITS) - 1L;
    private static final int Z_OFFSET = Y_BITS;
    private static final int X_OFFSET = Y_BITS + XZ_BITS;

    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed << 64 - X_OFFSET - XZ_BITS >> 64 - XZ_BITS),
                (int) (packed << 64 - Y_BITS >> 64 - Y_BITS),
                (int) (packed << 64 - Z_OFFSET - XZ_BITS >> 64 - XZ_BITS));
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public long asLong() {
        return ((long) x & XZ_MASK) << X_OFFSET | (long) y & Y_MASK | ((long) z & XZ_MASK) << Z_OFFSET;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos relative(Direction direction) {
        return offset(direction.getStepX(), direction.getStepY(), direction.getStepZ());
    }

    public Vec3 getCenter() {
        return new Vec3(x + 0.5D, y + 0.5D, z + 0.5D);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
