package in2bubble.upgradedchests.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/**
 * One sprite in a single colour, used by the gold and safe particles. It keeps its spawn velocity,
 * drifts upward on top of it and fades out evenly until its lifetime ends.
 */
public class TintedSpriteParticle extends SimpleAnimatedParticle {
    /** Added to the spawn velocity's y, in blocks per tick, so every particle rises. */
    private static final double RISE_PER_TICK = 0.01;
    /** Quad size in blocks at scale 1. */
    private static final float BASE_SIZE = 0.1F;

    protected TintedSpriteParticle(ClientLevel level, double x, double y, double z,
                                   double vx, double vy, double vz,
                                   SpriteSet sprites, int color, float scale, int lifetime) {
        // No gravity: the rise is the only vertical pull.
        super(level, x, y, z, sprites, 0.0F);
        setSprite(sprites.get(random));
        setColor(color);
        this.quadSize = BASE_SIZE * scale;
        this.lifetime = lifetime;
        this.alpha = 1.0F;
        this.xd = vx;
        this.yd = vy + RISE_PER_TICK;
        this.zd = vz;
    }

    @Override
    public void tick() {
        this.xo = x;
        this.yo = y;
        this.zo = z;
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }
        setPos(x + xd, y + yd, z + zd);
        // Linear fade: half way through its lifetime the particle is half transparent.
        this.alpha = 1.0F - (float) this.age / this.lifetime;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final int color;
        private final float scale;
        private final int lifetime;

        /**
         * color is 0xRRGGBB, scale multiplies the base size and lifetime is in ticks.
         */
        public Provider(SpriteSet sprites, int color, float scale, int lifetime) {
            this.sprites = sprites;
            this.color = color;
            this.scale = scale;
            this.lifetime = lifetime;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double vx, double vy, double vz,
                                       RandomSource random) {
            return new TintedSpriteParticle(level, x, y, z, vx, vy, vz, sprites, color, scale, lifetime);
        }
    }
}
