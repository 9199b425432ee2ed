package in2bubble.upgradedchests.mixin;

import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Setters for Slot's final x and y, so menus and screens can move slots after construction.
 */
@Mixin(Slot.class)
public interface SlotMixin {
    @Mutable
    @Accessor("x")
    void setX(int x);

    @Mutable
    @Accessor("y")
    void setY(int y);
}
