// Stand-in for NeoForge's Resource: what a ResourceHandler moves (items here).
package net.neoforged.neoforge.transfer.resource;

public interface Resource {
    boolean isEmpty();
}
