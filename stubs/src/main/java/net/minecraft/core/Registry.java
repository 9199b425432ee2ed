// Stand-in for Minecraft's Registry: named values of one kind, looked up both ways.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    T getValue(Identifier id);

    Identifier getKey(T value);

    Set<Identifier> keySet();

    default boolean containsKey(Identifier id) {
        return keySet().contains(id);
    }

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        ((MappedRegistry<V>) registry).put(id, value);
        return value;
    }
}
