// Stand-in for Minecraft's SoundManager (host): the stand-in has no sound output, so a sound asked
// for is dropped.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    public void play(SimpleSoundInstance sound) {
    }
}
