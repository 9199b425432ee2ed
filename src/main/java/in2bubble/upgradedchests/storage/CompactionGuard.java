package in2bubble.upgradedchests.storage;

import in2bubble.upgradedchests.In2bubble;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Auto compaction: after a player's own action put items into a chest, partial stacks of the same
 * item are merged into earlier slots. SUSPEND is set while a layout is rebuilt on purpose.
 */
public final class CompactionGuard {
    /** In2bubble.SUSPEND_COMPACTION is this same object, so it must not read In2bubble here. */
    public static final ThreadLocal<Boolean> SUSPEND = ThreadLocal.withInitial(() -> false);

    private CompactionGuard() {
    }

    /** Compacts the container unless compaction is suspended or the player has it turned off. */
    public static void afterPlayerInsert(Player player, Container container) {
        if (!SUSPEND.get() && In2bubble.isAutoCompactionEnabled(player)) {
            merge(container, 0, container.getContainerSize());
        }
    }

    /**
     * Fills each partial stack in [from, to) from later partial stacks of the same item and
     * components, so at most one partial stack of each item is left. Full stacks stay where they
     * are and nothing moves into an empty slot.
     */
    public static void merge(Container container, int from, int to) {
        for (int i = from; i < to; i++) {
            ItemStack target = container.getItem(i);
            for (int j = i + 1; j < to && !target.isEmpty() && target.getCount() < target.getMaxStackSize(); j++) {
                ItemStack source = container.getItem(j);
                if (source.getCount() < source.getMaxStackSize() && ItemStack.isSameItemSameComponents(target, source)) {
                    int moved = Math.min(source.getCount(), target.getMaxStackSize() - target.getCount());
                    target.grow(moved);
                    source.shrink(moved);
                    if (source.isEmpty()) {
                        container.setItem(j, ItemStack.EMPTY);
                    }
                }
            }
        }
        container.setChanged();
    }
}
