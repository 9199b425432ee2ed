// Stand-in for Minecraft's TagValueOutput: a ValueOutput that writes into a CompoundTag.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class TagValueOutput implements ValueOutput {
    private final CompoundTag tag;

    private TagValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    public static TagValueOutput createWithoutContext() {
        return new TagValueOutput(new CompoundTag());
    }

    public CompoundTag buildResult() {
        return tag;
    }

    @Override
    public void putInt(String key, int value) {
        tag.putInt(key, value);
    }

    @Override
    public void putString(String key, String value) {
        tag.putString(key, value);
    }

    @Override
    public ValueOutputList childrenList(String key) {
        ListTag list = new ListTag();
        tag.put(key, list);
        return () -> {
            CompoundTag child = new CompoundTag();
            list.add(child);
            return new TagValueOutput(child);
        };
    }
}
