/*
 * Keeps a safe's items together with its code and owner, and saves both alongside the chest data.
 * The code counts as unset until setPassword stores one. setPassword does not check the format;
 * isValidPassword is the four-digit check. The owner is set at most once through claimOwnerIfUnset
 * and is not cleared here. Subclasses change the slot count and menu by overriding
 * getContainerSize and createMenu.
 */
package in2bubble.upgradedchests.block.entity;

import in2bubble.upgradedchests.In2bubble;
import in2bubble.upgradedchests.inventory.SafeChestMenu;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A safe: a chest locked by a four-digit code. The owner is the first player whose code was
 * accepted; until then anyone counts as the owner.
 */
public class SafeChestBlockEntity extends ChestBlockEntity {
    /**
     * Null until claimed. While null, isOwnedBy accepts every player.
     */
    private UUID owner;
    private String password = "";

    public SafeChestBlockEntity(BlockPos pos, BlockState state) {
        this(In2bubble.SAFE_CHEST_BLOCK_ENTITY, pos, state);
    }

    protected SafeChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        // getContainerSize is called through the override, so a subclass's size is used here. This
        // works during construction only because the override returns a static constant, not a
        // subclass field.
        setItems(NonNullList.withSize(getContainerSize(), ItemStack.EMPTY));
    }

    @Override
    public int getContainerSize() {
        return SafeChestMenu.SIZE;
    }

    /** Exactly four digits 0 to 9, as the dialer sends. */
    public static boolean isValidPassword(String password) {
        // matches checks the whole string, so "0123" passes, while "123", "12345" and "12a4" fail.
        return password != null && password.matches("[0-9]{4}");
    }

    public boolean hasPassword() {
        return !password.isEmpty();
    }

    public void setPassword(String password) {
        this.password = password;
        setChanged();
    }

    public boolean matchesPassword(String attempt) {
        // The hasPassword guard means a safe without a code matches no attempt at all.
        return hasPassword() && password.equals(attempt);
    }

    public boolean isOwnedBy(UUID player) {
        // With no owner recorded, any UUID counts as the owner.
        return owner == null || owner.equals(player);
    }

    /**
     * A second claim is ignored, so the first accepted player stays the owner. setChanged runs
     * only when the owner actually changes.
     */
    public void claimOwnerIfUnset(UUID player) {
        if (owner == null) {
            owner = player;
            setChanged();
        }
    }

    @Override
    protected Component getDefaultName() {
        // The name comes from the block, so the safe and the diamond safe each show their own
        // block name.
        return getBlockState().getBlock().getName();
    }

    @Override
    protected AbstractContainerMenu createMenu(int syncId, Inventory playerInventory) {
        return new SafeChestMenu(syncId, playerInventory, this);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        String ownerText = input.getStringOr("Owner", "");
        // A missing or empty Owner tag loads as no owner. A malformed value makes UUID.fromString
        // throw IllegalArgumentException.
        owner = ownerText.isEmpty() ? null : UUID.fromString(ownerText);
        password = input.getStringOr("Password", "");
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        if (owner != null) {
            output.putString("Owner", owner.toString());
        }
        // Password is written even when unset, and loadAdditional reads a missing key with the
        // same default.
        output.putString("Password", password);
    }
}
