/*
 * Drives one particle spawned at a diamond chest or safe through three phases: fly toward a target
 * point, drift around it while the chest stays open, then fly back into the chest and vanish. Each
 * tick it looks up the block entity at the spawn block and reads its open count, so closing the
 * chest switches phase and removing the block entity removes the particle. Position is set
 * directly every tick instead of through velocity, and age is counted by hand. The Provider passes
 * the spawn velocity arguments through as the target coordinates.
 */
package in2bubble.upgradedchests.client.particle;

import in2bubble.upgradedchests.block.entity.DiamondChestBlockEntity;
import in2bubble.upgradedchests.block.entity.DiamondSafeChestBlockEntity;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Particle for diamond chests and safes.
 * Flies from the chest to a target point, hovers there while the chest is open,
 * and flies back into the chest once it closes.
 */
public class DiamondHoverParticle extends SimpleAnimatedParticle {
    private final BlockPos chestPos;
    private final double targetX, targetY, targetZ;
    private final double orbitPhase;
    private boolean approaching = true;
    private boolean returning = false;

    protected DiamondHoverParticle(ClientLevel level, double x, double y, double z,
                                 double targetX, double targetY, double targetZ,
                                 SpriteSet sprites, int color, float scale) {
        super(level, x, y, z, sprites, 0.0f);
        // The particle stays bound to the block containing its spawn point; tick reads that block
        // entity every time.
        this.chestPos = BlockPos.containing(x, y, z);
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetZ = targetZ;

        setSprite(sprites.get(random));
        setColor(color);
        quadSize *= scale;
        alpha = 0.0f; // start invisible, fade in
        // 24,000 ticks is only a cap; removal normally comes from the chest closing or
        // disappearing.
        lifetime = 24_000; // effectively infinite — controlled entirely by tracking
        gravity = 0.0f;
        friction = 0.99f;

        // No velocity; movement is driven by setPos in tick
        this.xd = 0;
        this.yd = 0;
        this.zd = 0;

        // A random phase keeps particles from the same chest from moving in step.
        this.orbitPhase = random.nextDouble() * Math.PI * 2.0;
    }

    @Override
    public void tick() {
        // The previous position is saved first so rendering interpolates between the old and new
        // setPos results.
        this.xo = x;
        this.yo = y;
        this.zo = z;

        // Safety cap on lifetime
        if (this.age >= this.lifetime) {
            this.remove();
            return;
        }

        BlockEntity be = level.getBlockEntity(chestPos);
        boolean isOpen;
        if (be instanceof DiamondChestBlockEntity diamondChest) {
            isOpen = diamondChest.getOpenCount() > 0;
        } else if (be instanceof DiamondSafeChestBlockEntity diamondSafe) {
            isOpen = diamondSafe.getOpenCount() > 0;
        } else {
            this.remove(); // no diamond chest or safe at the position anymore
            return;
        }

        // Chest closed — fly back
        if (!isOpen) {
            // Once returning is set it never clears and approaching never turns back on, so
            // reopening the chest does not send a returning particle back out.
            this.returning = true;
            this.approaching = false;
        }

        // ── Flying to target ───────────────────────────────────────────────
        if (approaching) {
            double dx = targetX - x;
            double dy = targetY - y;
            double dz = targetZ - z;
            double distSq = dx * dx + dy * dy + dz * dz;

            // Snaps when within about 0.32 blocks (distance squared 0.1), at the full 0.88 alpha.
            if (distSq < 0.1) {
                setPos(targetX, targetY, targetZ);
                approaching = false;
                alpha = 0.88f;
            } else {
                double dist = Math.sqrt(distSq);
                // Speed scales with distance, max 0.25 blocks/tick
                double speed = 0.07 + dist * 0.10;
                // At 2 blocks 0.07 + 0.20 = 0.27 is capped to 0.25; at 1 block the step is 0.17.
                speed = Math.min(speed, 0.25);
                setPos(x + dx / dist * speed, y + dy / dist * speed, z + dz / dist * speed);
                // Fades in by 0.06 per tick, reaching the 0.88 ceiling after 15 ticks.
                alpha = Math.min(0.88f, alpha + 0.06f);
            }

            // age is advanced manually in each branch because this tick makes no super call.
            this.age++;
            return;
        }

        // ── Hovering orbit around target ────────────────────────────────────
        if (!returning) {
            double t = this.age * 0.016 + orbitPhase;
            double r = 0.008;

            double ox = Math.cos(t) * r;
            double oz = Math.sin(t * 0.7) * r;
            double oy = Math.sin(this.age * 0.04 + orbitPhase) * 0.004;

            // Offsets are added to the current position, not the target, so the hover is a tiny
            // wander of at most 0.008 blocks horizontally and 0.004 vertically per tick.
            setPos(x + ox, y + oy, z + oz);
            // Alpha pulses between 0.65 and 0.95.
            alpha = 0.80f + (float)(Math.sin(this.age * 0.09) * 0.15);

            this.age++;
            return;
        }

        // ── Returning to chest ──────────────────────────────────────────────
        double cx = chestPos.getX() + 0.5;
        double cy = chestPos.getY() + 0.35;
        double cz = chestPos.getZ() + 0.5;

        double dx = cx - x;
        double dy = cy - y;
        double dz = cz - z;

        double distSq = dx * dx + dy * dy + dz * dz;

        // Removed once within about 0.26 blocks (distance squared 0.07).
        if (distSq < 0.07) {
            remove();
            return;
        }

        double dist = Math.sqrt(distSq);
        // Slow far away, faster near: beyond 1.6 blocks the step is 0.055, at 0.5 blocks it is
        // 0.055 + 1.1 × 0.14 = 0.209.
        double speed = 0.055 + (1.6 - Math.min(dist, 1.6)) * 0.14;

        setPos(x + dx / dist * speed, y + dy / dist * speed, z + dz / dist * speed);
        // Fades while closing in: at 0.3 blocks alpha is 0.6, and beyond 0.44 blocks it stays
        // 0.88.
        alpha = (float) Math.min(0.88f, dist * 2.0);
        this.age++;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final int color;
        private final float scale;

        public Provider(SpriteSet sprites, int color, float scale) {
            this.sprites = sprites;
            this.color = color;
            this.scale = scale;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                        double x, double y, double z,
                                        double vx, double vy, double vz,
                                        RandomSource random) {
            // vx, vy and vz carry the target position, not a velocity.
            return new DiamondHoverParticle(level, x, y, z, vx, vy, vz, sprites, color, scale);
        }
    }
}
