// Stand-in for Minecraft's SoundManager (host): keeps each sound it is asked to play, for tests.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    private final List<SimpleSoundInstance> played = new ArrayList<>();

    public void play(SimpleSoundInstance sound) {
        played.add(sound);
    }

    public List<SimpleSoundInstance> played() {
        return played;
    }
}
