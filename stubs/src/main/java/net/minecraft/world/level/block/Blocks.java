// Stand-in for Minecraft's Blocks: the vanilla blocks the mod's jobs meet.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", new Block(properties("air").air()));
    public static final Block STONE = register("stone", new Block(properties("stone").requiresCorrectToolForDrops()));
    public static final Block CHEST = register("chest", new ChestBlock(() -> BlockEntityType.CHEST,
            SoundEvents.CHEST_OPEN, SoundEvents.CHEST_CLOSE, properties("chest")));
    /**
     * A plain ChestBlock here, so unlike the game's trapped chest it gives no redstone signal
     * while open.
     */
    public static final Block TRAPPED_CHEST = register("trapped_chest", new ChestBlock(() -> BlockEntityType.TRAPPED_CHEST,
            SoundEvents.CHEST_OPEN, SoundEvents.CHEST_CLOSE, properties("trapped_chest")));
    public static final Block ENDER_CHEST = register("ender_chest", new EnderChestBlock(properties("ender_chest").requiresCorrectToolForDrops()));

    private Blocks() {
    }

    private static BlockBehaviour.Properties properties(String name) {
        return BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name)));
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }
}
