// Stand-in for NeoForge's RegisterCapabilitiesEvent: attaches capability providers to blocks.
package net.neoforged.neoforge.capabilities;

import java.util.Objects;

import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider, Block... blocks) {
        for (Block block : blocks) {
            capability.addProvider(Objects.requireNonNull(block, "block cannot be null"), provider);
        }
    }
}
