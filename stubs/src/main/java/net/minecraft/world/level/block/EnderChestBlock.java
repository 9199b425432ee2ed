// Stand-in for Minecraft's EnderChestBlock: opens the player's own ender chest inventory.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class EnderChestBlock extends Block {
    private static final Component CONTAINER_TITLE = Component.translatable("container.enderchest");

    public EnderChestBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Unlike Minecraft, this opens even beneath a solid block, with no statistic and no link
        // to this block's entity.
        if (level instanceof ServerLevel) {
            PlayerEnderChestContainer container = player.getEnderChestInventory();
            player.openMenu(new SimpleMenuProvider((id, inventory, p) -> ChestMenu.threeRows(id, inventory, container), CONTAINER_TITLE));
        }
        return InteractionResult.SUCCESS;
    }
}
