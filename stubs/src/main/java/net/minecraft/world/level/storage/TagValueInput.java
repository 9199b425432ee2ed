// Stand-in for Minecraft's TagValueInput: a ValueInput that reads from a CompoundTag.
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public class TagValueInput implements ValueInput {
    private final CompoundTag tag;

    private TagValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    public static ValueInput create(CompoundTag tag) {
        return new TagValueInput(tag);
    }

    @Override
    public int getIntOr(String key, int fallback) {
        return tag.getIntOr(key, fallback);
    }

    @Override
    public Optional<String> getString(String key) {
        return tag.getString(key);
    }

    @Override
    public String getStringOr(String key, String fallback) {
        return tag.getStringOr(key, fallback);
    }

    @Override
    public ValueInputList childrenListOrEmpty(String key) {
        List<ValueInput> children = new ArrayList<>();
        for (Tag child : tag.getListOrEmpty(key)) {
            if (child instanceof CompoundTag compound) {
                children.add(new TagValueInput(compound));
            }
        }
        return children::iterator;
    }
}
