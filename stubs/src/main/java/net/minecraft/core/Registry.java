// Stand-in for Minecraft's Registry: named values of one kind, looked up both ways.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.Identifier;

public interface Registry<T> extends Iterable<T> {
    T getValue(Identifier id);

    Identifier getKey(T value);

    Set<Identifier> keySet();

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        ((MappedRegistry<V>) registry).put(id, value);
        return value;
    }
}
