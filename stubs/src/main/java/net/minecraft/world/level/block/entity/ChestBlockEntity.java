// Stand-in for Minecraft's ChestBlockEntity: a chest's items, its openers and its lid.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ChestBlockEntity extends BlockEntity implements Container, MenuProvider {
    private NonNullList<ItemStack> items;
    private int openCount;
    private boolean lidShouldBeOpen;
    private float openness;
    private float oOpenness;

    protected ChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        this.items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
    }

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        this(BlockEntityType.CHEST, pos, state);
    }

    public int getContainerSize() {
        return 27;
    }

    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    protected Component getDefaultName() {
        return Component.translatable("container.chest");
    }

    @Override
    public Component getDisplayName() {
        // Minecraft shows a custom name when one is set; this stub always gives the default.
        return getDefaultName();
    }

    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return ChestMenu.threeRows(containerId, inventory, this);
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return createMenu(containerId, inventory);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        this.items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        // Minecraft skips the items when a loot table is named, and also reads a custom name and
        // lock; the stub only reads items.
        ContainerHelper.loadAllItems(input, items);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
    }

    @Override
    public boolean isEmpty() {
        return getItems().stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int slot) {
        return getItems().get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack removed = ContainerHelper.removeItem(getItems(), slot, amount);
        if (!removed.isEmpty()) {
            setChanged();
        }
        return removed;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        getItems().set(slot, stack);
        stack.limitSize(getMaxStackSize(stack));
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    /** The first opener plays the open sound; every change is sent as block event 1 (the lid). */
    @Override
    public void startOpen(Player player) {
        if (!remove && !player.isSpectator()) {
            if (openCount++ == 0) {
                // Minecraft's first opener also emits a container-open game event and schedules
                // rechecks of the openers; the stub only counts calls.
                playSound(((ChestBlock) getBlockState().getBlock()).getOpenChestSound());
            }
            level.blockEvent(worldPosition, getBlockState().getBlock(), 1, openCount);
        }
    }

    @Override
    public void stopOpen(Player player) {
        if (!remove && !player.isSpectator() && openCount > 0) {
            if (--openCount == 0) {
                playSound(((ChestBlock) getBlockState().getBlock()).getCloseChestSound());
            }
            level.blockEvent(worldPosition, getBlockState().getBlock(), 1, openCount);
        }
    }

    /** A double chest is heard once, from its right half. */
    private void playSound(SoundEvent sound) {
        if (getBlockState().getValue(ChestBlock.TYPE) != ChestType.LEFT) {
            // Minecraft plays a double chest's sound between both halves; the stub plays it at
            // this block.
            level.playSound(null, worldPosition, sound, SoundSource.BLOCKS, 0.5F, level.random.nextFloat() * 0.1F + 0.9F);
        }
    }

    @Override
    public boolean triggerEvent(int id, int param) {
        if (id == 1) {
            lidShouldBeOpen = param > 0;
            return true;
        }
        return super.triggerEvent(id, param);
    }

    /** 0 shut, 1 open, between the last two lid ticks. */
    public float getOpenNess(float partialTick) {
        return Mth.lerp(partialTick, oOpenness, openness);
    }

    /** The client ticker: the lid moves a tenth of the way each tick. */
    public static void lidAnimateTick(Level level, BlockPos pos, BlockState state, ChestBlockEntity chest) {
        chest.oOpenness = chest.openness;
        if (chest.lidShouldBeOpen) {
            chest.openness = Math.min(chest.openness + 0.1F, 1.0F);
        } else {
            chest.openness = Math.max(chest.openness - 0.1F, 0.0F);
        }
    }
}
