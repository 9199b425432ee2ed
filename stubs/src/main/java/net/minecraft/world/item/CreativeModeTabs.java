// Stand-in for Minecraft's CreativeModeTabs: the vanilla tab the mod adds its chests to.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Registers a functional blocks tab listing only three chests, unlike the game's tab, which lists
 * many functional blocks.
 */
public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS =
            ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("functional_blocks"));

    static {
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, FUNCTIONAL_BLOCKS.location(), CreativeModeTab.builder()
                .title(Component.translatable("itemGroup.functional"))
                .icon(() -> new ItemStack(Items.CHEST))
                .displayItems((parameters, output) -> {
                    output.accept(Items.CHEST);
                    output.accept(Items.TRAPPED_CHEST);
                    output.accept(Items.ENDER_CHEST);
                })
                .build());
    }

    private CreativeModeTabs() {
    }
}
