// Stand-in for Minecraft's SingleQuadParticle (host): a particle shown as one sprite quad with an
// alpha and a size. Nothing is drawn, so the sprite and colour it is given are not kept.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class SingleQuadParticle extends Particle {
    protected float quadSize;
    protected float alpha = 1.0F;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.quadSize = 0.1F * (this.random.nextFloat() * 0.5F + 0.5F) * 2.0F;
    }

    public void setSprite(TextureAtlasSprite sprite) {
    }
}
