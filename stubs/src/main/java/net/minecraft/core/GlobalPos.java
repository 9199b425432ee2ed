// Stand-in for Minecraft's GlobalPos: a block position in a dimension.
package net.minecraft.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
    public static final StreamCodec<RegistryFriendlyByteBuf, GlobalPos> STREAM_CODEC = StreamCodec.of(
            (buf, value) -> {
                buf.writeUtf(value.dimension.location().toString());
                buf.writeLong(value.pos.asLong());
            },
            buf -> new GlobalPos(ResourceKey.create(Registries.DIMENSION, Identifier.parse(buf.readUtf())),
                    BlockPos.of(buf.readLong())));

    public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) {
        return new GlobalPos(dimension, pos);
    }
}
