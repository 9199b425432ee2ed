// Stand-in for Minecraft's ListTag: a list of saved values.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.Optional;

public class ListTag extends ArrayList<Tag> implements Tag {
    public Optional<CompoundTag> getCompound(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag t ? Optional.of(t) : Optional.empty();
    }

    public CompoundTag getCompoundOrEmpty(int index) {
        return getCompound(index).orElseGet(CompoundTag::new);
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        forEach(t -> copy.add(t.copy()));
        return copy;
    }
}
