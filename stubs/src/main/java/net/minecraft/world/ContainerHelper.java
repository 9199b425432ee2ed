// Stand-in for Minecraft's ContainerHelper: slot helpers and the saving of a container's items
// (an "Items" list of {Slot, id, count, custom_name}).
package net.minecraft.world;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ContainerHelper {
    private ContainerHelper() {
    }

    public static ItemStack removeItem(List<ItemStack> stacks, int slot, int amount) {
        return slot >= 0 && slot < stacks.size() && !stacks.get(slot).isEmpty() && amount > 0
                ? stacks.get(slot).split(amount) : ItemStack.EMPTY;
    }

    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
        ValueOutput.ValueOutputList list = output.childrenList("Items");
        for (int slot = 0; slot < items.size(); slot++) {
            ItemStack stack = items.get(slot);
            if (!stack.isEmpty()) {
                ValueOutput entry = list.addChild();
                entry.putInt("Slot", slot);
                entry.putString("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
                entry.putInt("count", stack.getCount());
                // Of the stack's data components only the custom name is written, and as plain
                // text; Minecraft's ContainerHelper saves each stack through the item codec, which
                // keeps every component that differs from the item's default.
                Component name = stack.get(DataComponents.CUSTOM_NAME);
                if (name != null) {
                    entry.putString("custom_name", name.getString());
                }
            }
        }
    }

    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
        for (ValueInput entry : input.childrenListOrEmpty("Items")) {
            int slot = entry.getIntOr("Slot", -1);
            if (slot >= 0 && slot < items.size()) {
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.getStringOr("id", "air"))),
                        entry.getIntOr("count", 1));
                entry.getString("custom_name").ifPresent(name -> stack.set(DataComponents.CUSTOM_NAME, Component.literal(name)));
                items.set(slot, stack);
            }
        }
    }
}
