package in2bubble.upgradedchests.mixin;

import in2bubble.upgradedchests.inventory.IronChestMenu;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Gives vanilla chest menus the deposit (100), withdraw (101) and organize (102) buttons that the
 * client sends from vanilla chest screens, with the same code as the upgraded chests.
 */
@Mixin(ChestMenu.class)
public abstract class ChestMenuMixin extends AbstractContainerMenu {
    protected ChestMenuMixin(MenuType<?> type, int containerId) {
        super(type, containerId);
    }

    @Shadow
    public abstract Container getContainer();

    @Override
    public boolean clickMenuButton(Player player, int id) {
        return IronChestMenu.clickChestButton(player, getContainer(), id);
    }
}
