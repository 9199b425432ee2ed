// Stand-in for Minecraft's SoundType: the sound set of a block material (the stand-in plays none).
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType METAL = new SoundType();
    public static final SoundType NETHERITE_BLOCK = new SoundType();

    private SoundType() {
    }
}
