// Stand-in for Minecraft's Player: inventory, open menu, ender chest, tool check, reach, and the
// chat and overlay messages sent to the player (kept in a list).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    /** Chat and overlay messages sent to this player, in order. */
    public final List<Component> messages = new ArrayList<>();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    protected Inventory inventory;
    private final GameProfile gameProfile;
    private final PlayerEnderChestContainer enderChestInventory = new PlayerEnderChestContainer();

    public Player(Level level, GameProfile gameProfile) {
        super(level, gameProfile.id());
        this.gameProfile = gameProfile;
        this.inventory = new Inventory(this);
        this.inventoryMenu = new InventoryMenu(inventory, true, this);
        this.containerMenu = inventoryMenu;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public PlayerEnderChestContainer getEnderChestInventory() {
        return enderChestInventory;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelectedItem();
    }

    public boolean isCreative() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    /** Sneaking; the stand-in's players never sneak. */
    public boolean isSecondaryUseActive() {
        return false;
    }

    /** Only a server player opens menus. */
    public OptionalInt openMenu(MenuProvider provider) {
        return OptionalInt.empty();
    }

    public void closeContainer() {
        containerMenu = inventoryMenu;
    }

    /** A block that needs no tool, or a held tool that mines it. */
    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state);
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    public double blockInteractionRange() {
        return 4.5D;
    }

    /** The block's box is within reach of the eyes, plus the buffer. */
    public boolean canInteractWithBlock(BlockPos pos, double buffer) {
        Vec3 eye = getEyePosition();
        double dx = Math.max(Math.max(pos.getX() - eye.x, 0.0D), eye.x - pos.getX() - 1.0D);
        double dy = Math.max(Math.max(pos.getY() - eye.y, 0.0D), eye.y - pos.getY() - 1.0D);
        double dz = Math.max(Math.max(pos.getZ() - eye.z, 0.0D), eye.z - pos.getZ() - 1.0D);
        double reach = blockInteractionRange() + buffer;
        return dx * dx + dy * dy + dz * dz < reach * reach;
    }
}
