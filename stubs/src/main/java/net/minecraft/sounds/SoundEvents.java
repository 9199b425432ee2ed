// Stand-in for Minecraft's SoundEvents: the vanilla sounds the code plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    /**
     * These holders are direct here; the game's are registry references.
     */
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = Holder.direct(event("ui.button.click"));
    public static final Holder<SoundEvent> NOTE_BLOCK_BASS = Holder.direct(event("block.note_block.bass"));
    public static final SoundEvent CHEST_OPEN = event("block.chest.open");
    public static final SoundEvent CHEST_CLOSE = event("block.chest.close");
    public static final SoundEvent CHEST_LOCKED = event("block.chest.locked");
    public static final SoundEvent COPPER_BULB_TURN_ON = event("block.copper_bulb.turn_on");

    private SoundEvents() {
    }

    private static SoundEvent event(String path) {
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(path));
    }
}
