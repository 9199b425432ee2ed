/*
 * Creates the safe content inside the RegisterEvent for each registry and publishes it through
 * static fields on In2bubble, so later registry events read objects built by earlier ones. Items
 * and block entity types are constructed from the block fields, so this relies on the block event
 * firing before those events. Particle and sound objects are only registered here and are read
 * from In2bubble fields that must already be set. The creative tab reads item fields only when its
 * icon and display callbacks run. registerCapabilities attaches an item capability provider that
 * returns null to both safe blocks.
 */
package in2bubble.upgradedchests.compat;

import in2bubble.upgradedchests.In2bubble;
import in2bubble.upgradedchests.block.DiamondSafeChestBlock;
import in2bubble.upgradedchests.block.SafeChestBlock;
import in2bubble.upgradedchests.block.entity.DiamondSafeChestBlockEntity;
import in2bubble.upgradedchests.block.entity.SafeChestBlockEntity;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Registration helper for the Safe blocks, items, block entities, particles,
 * sounds and the storage creative tab.
 */
public final class SafeNeoForgeRegistration {
    private SafeNeoForgeRegistration() {
    }

    /**
     * Creates and registers the Safe content belonging to the registry being fired.
     */
    public static void onRegister(final RegisterEvent event) {
        // RegisterEvent fires once per registry, so only one branch runs per call and the same
        // method serves every registry.
        if (event.getRegistryKey().equals(Registries.BLOCK)) {
            // strength sets both hardness and blast resistance, so the diamond safe at 5.0 is
            // tougher than the plain safe at 4.0. requiresCorrectToolForDrops means the safe drops
            // only when mined with a suitable tool.
            In2bubble.SAFE_CHEST_BLOCK = new SafeChestBlock(BlockBehaviour.Properties.of()
                .setId(In2bubble.SAFE_CHEST_KEY)
                .strength(4.0F)
                .sound(SoundType.METAL)
                .requiresCorrectToolForDrops());
            In2bubble.DIAMOND_SAFE_CHEST_BLOCK = new DiamondSafeChestBlock(BlockBehaviour.Properties.of()
                .setId(In2bubble.DIAMOND_SAFE_CHEST_KEY)
                .strength(5.0F)
                .sound(SoundType.METAL)
                .requiresCorrectToolForDrops());
            // The suppliers return the instances built above, so construction happens eagerly here
            // rather than when the supplier is called.
            event.register(Registries.BLOCK, In2bubble.SAFE_CHEST_ID, () -> In2bubble.SAFE_CHEST_BLOCK);
            event.register(Registries.BLOCK, In2bubble.DIAMOND_SAFE_CHEST_ID, () -> In2bubble.DIAMOND_SAFE_CHEST_BLOCK);
        } else if (event.getRegistryKey().equals(Registries.ITEM)) {
            // Reads SAFE_CHEST_BLOCK right now, so the block event must have run first or the item
            // would be built around a null block.
            In2bubble.SAFE_CHEST_ITEM = new BlockItem(
                In2bubble.SAFE_CHEST_BLOCK,
                new Item.Properties().setId(In2bubble.SAFE_CHEST_ITEM_KEY)
            );
            In2bubble.DIAMOND_SAFE_CHEST_ITEM = new BlockItem(
                In2bubble.DIAMOND_SAFE_CHEST_BLOCK,
                new Item.Properties().setId(In2bubble.DIAMOND_SAFE_CHEST_ITEM_KEY)
            );
            event.register(Registries.ITEM, In2bubble.SAFE_CHEST_ID, () -> In2bubble.SAFE_CHEST_ITEM);
            event.register(Registries.ITEM, In2bubble.DIAMOND_SAFE_CHEST_ID, () -> In2bubble.DIAMOND_SAFE_CHEST_ITEM);
        } else if (event.getRegistryKey().equals(Registries.BLOCK_ENTITY_TYPE)) {
            // Each block entity type is valid only at its own safe block.
            In2bubble.SAFE_CHEST_BLOCK_ENTITY = new BlockEntityType<>(
                SafeChestBlockEntity::new,
                Set.of(In2bubble.SAFE_CHEST_BLOCK)
            );
            In2bubble.DIAMOND_SAFE_CHEST_BLOCK_ENTITY = new BlockEntityType<>(
                DiamondSafeChestBlockEntity::new,
                Set.of(In2bubble.DIAMOND_SAFE_CHEST_BLOCK)
            );
            event.register(Registries.BLOCK_ENTITY_TYPE, In2bubble.SAFE_CHEST_ID, () -> In2bubble.SAFE_CHEST_BLOCK_ENTITY);
            event.register(Registries.BLOCK_ENTITY_TYPE, In2bubble.DIAMOND_SAFE_CHEST_ID, () -> In2bubble.DIAMOND_SAFE_CHEST_BLOCK_ENTITY);
        } else if (event.getRegistryKey().equals(Registries.PARTICLE_TYPE)) {
            // The particle instances come from In2bubble fields and must exist before this event
            // fires.
            event.register(Registries.PARTICLE_TYPE, Identifier.fromNamespaceAndPath("upgraded_chests", "safe_glow"), () -> In2bubble.SAFE_GLOW_PARTICLE);
            event.register(Registries.PARTICLE_TYPE, Identifier.fromNamespaceAndPath("upgraded_chests", "safe_spark"), () -> In2bubble.SAFE_SPARK_PARTICLE);
        } else if (event.getRegistryKey().equals(Registries.SOUND_EVENT)) {
            // Five sound events are registered under dotted ids in the mod's namespace.
            event.register(Registries.SOUND_EVENT, Identifier.fromNamespaceAndPath("upgraded_chests", "safe.open"), () -> In2bubble.SAFE_OPEN_SOUND);
            event.register(Registries.SOUND_EVENT, Identifier.fromNamespaceAndPath("upgraded_chests", "safe.interface"), () -> In2bubble.SAFE_INTERFACE_SOUND);
            event.register(Registries.SOUND_EVENT, Identifier.fromNamespaceAndPath("upgraded_chests", "safe.close"), () -> In2bubble.SAFE_CLOSE_SOUND);
            event.register(Registries.SOUND_EVENT, Identifier.fromNamespaceAndPath("upgraded_chests", "safe.code_accept"), () -> In2bubble.SAFE_CODE_ACCEPT_SOUND);
            event.register(Registries.SOUND_EVENT, Identifier.fromNamespaceAndPath("upgraded_chests", "safe.code_reject"), () -> In2bubble.SAFE_CODE_REJECT_SOUND);
        } else if (event.getRegistryKey().equals(Registries.CREATIVE_MODE_TAB)) {
            final Identifier tabId = Identifier.fromNamespaceAndPath("upgraded_chests", "storage");
            // Only the builder call is deferred into the supplier, and the icon and item list are
            // themselves callbacks, so the item fields are read after item registration.
            event.register(Registries.CREATIVE_MODE_TAB, tabId, () -> CreativeModeTab.builder()
                .title(Component.translatable("itemGroup.upgraded_chests.storage"))
                .icon(() -> new ItemStack(In2bubble.SAFE_CHEST_ITEM))
                .withTabsBefore(CreativeModeTabs.FUNCTIONAL_BLOCKS)
                .displayItems((parameters, output) -> {
                    // The tab lists the four chest tiers first, then the two safes.
                    output.accept(In2bubble.IRON_CHEST_ITEM);
                    output.accept(In2bubble.GOLD_CHEST_ITEM);
                    output.accept(In2bubble.DIAMOND_CHEST_ITEM);
                    output.accept(In2bubble.NETHERITE_CHEST_ITEM);
                    output.accept(In2bubble.SAFE_CHEST_ITEM);
                    output.accept(In2bubble.DIAMOND_SAFE_CHEST_ITEM);
                })
                .build());
        }
    }

    /**
     * The lambda ignores level, position, block entity and side, so every query on either safe
     * resolves to null.
     */
    public static void registerCapabilities(final RegisterCapabilitiesEvent event) {
        // Safes expose no item handler, so automation cannot reach their contents.
        event.registerBlock(
            Capabilities.Item.BLOCK,
            (level, pos, state, blockEntity, side) -> null,
            In2bubble.SAFE_CHEST_BLOCK,
            In2bubble.DIAMOND_SAFE_CHEST_BLOCK);
    }
}
