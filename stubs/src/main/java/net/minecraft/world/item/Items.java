// Stand-in for Minecraft's Items: a few vanilla items for the mod's jobs and its tests.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item STONE = block(Blocks.STONE);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item TRAPPED_CHEST = block(Blocks.TRAPPED_CHEST);
    public static final Item ENDER_CHEST = block(Blocks.ENDER_CHEST);
    /**
     * A plain item here, not a block item as in the game, so it names as
     * item.minecraft.cobblestone and places nothing.
     */
    public static final Item COBBLESTONE = register("cobblestone", new Item.Properties());
    public static final Item DIRT = register("dirt", new Item.Properties());
    public static final Item DIAMOND = register("diamond", new Item.Properties());
    public static final Item STICK = register("stick", new Item.Properties());
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item.Properties().tool(BlockTags.MINEABLE_WITH_PICKAXE));

    private Items() {
    }

    private static Item register(String name, Item.Properties properties) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.ITEM, id, new Item(properties.setId(ResourceKey.create(Registries.ITEM, id))));
    }

    private static Item block(Block block) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        return Registry.register(BuiltInRegistries.ITEM, id,
                new BlockItem(block, new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id)).useBlockDescriptionPrefix()));
    }
}
