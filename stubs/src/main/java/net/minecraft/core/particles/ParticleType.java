// Stand-in for Minecraft's ParticleType: a registered kind of particle (no particle limiter here).
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    protected ParticleType(boolean overrideLimiter) {
    }
}
