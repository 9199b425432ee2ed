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

    public Optional<String> getString(int index) {
        return index >= 0 && index < size() && get(index) instanceof StringTag t ? Optional.of(t.value()) : Optional.empty();
    }

    public String getStringOr(int index, String fallback) {
        return getString(index).orElse(fallback);
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        forEach(t -> copy.add(t.copy()));
        return copy;
    }
}
