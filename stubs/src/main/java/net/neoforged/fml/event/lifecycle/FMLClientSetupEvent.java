// Stand-in for FML's FMLClientSetupEvent (host, mod bus): the client side's setup step.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
}
