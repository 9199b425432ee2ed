// Stand-in for Minecraft's SimpleAnimatedParticle (host): a sprite particle with a gravity and an
// RGB colour setter (the colour is not kept: nothing is drawn).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public class SimpleAnimatedParticle extends SingleQuadParticle {
    protected SimpleAnimatedParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites, float gravity) {
        super(level, x, y, z);
        this.gravity = gravity;
    }

    public void setColor(int rgb) {
    }
}
