// Stand-in for Minecraft's Item: a kind of item with its name key, stack size and tool use.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final String descriptionId;
    private final int maxStackSize;
    private final TagKey<Block> mineable;

    public Item(Properties properties) {
        ResourceKey<Item> id = Objects.requireNonNull(properties.id, "Item id not set");
        this.descriptionId = properties.descriptionPrefix + "." + id.location().getNamespace() + "." + id.location().getPath();
        this.maxStackSize = properties.maxStackSize;
        this.mineable = properties.mineable;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(descriptionId);
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    /** A tool yields drops from the blocks of the tag it mines. */
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return mineable != null && BlockTags.ids(mineable).contains(String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())));
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private String descriptionPrefix = "item";
        private int maxStackSize = 64;
        private TagKey<Block> mineable;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        /** Only dropped items burn, and the stand-in world has none. */
        public Properties fireResistant() {
            return this;
        }

        /** Names the item "block.ns.path", as the game's block items are. */
        public Properties useBlockDescriptionPrefix() {
            this.descriptionPrefix = "block";
            return this;
        }

        /** Stand-in for the game's tool properties: the item mines the blocks of this tag. */
        public Properties tool(TagKey<Block> mineable) {
            this.mineable = mineable;
            return stacksTo(1);
        }
    }
}
