// Stand-in for Minecraft's SimpleSoundInstance (host): a menu sound to play; the stand-in's
// SoundManager plays none, so nothing of it is kept.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

public final class SimpleSoundInstance {
    private SimpleSoundInstance() {
    }

    public static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch) {
        return new SimpleSoundInstance();
    }
}
