// Stand-in for Minecraft's SimpleAnimatedParticle (host): a sprite particle with its sprite set, a
// gravity and an RGB colour setter.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public class SimpleAnimatedParticle extends SingleQuadParticle {
    protected final SpriteSet sprites;

    protected SimpleAnimatedParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites, float gravity) {
        super(level, x, y, z, sprites.first());
        this.sprites = sprites;
        this.gravity = gravity;
    }

    public void setColor(int rgb) {
        setColor((rgb >> 16 & 0xFF) / 255.0F, (rgb >> 8 & 0xFF) / 255.0F, (rgb & 0xFF) / 255.0F);
    }
}
