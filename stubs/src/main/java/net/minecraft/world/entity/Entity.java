// Stand-in for Minecraft's Entity: a thing in a level with a position, an id and NeoForge's
// persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected Level level;
    private final UUID uuid;
    private double x;
    private double y;
    private double z;
    private CompoundTag persistentData = new CompoundTag();

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(getX(), getY(), getZ());
    }

    /**
     * Always 0 here, so the eye position is the feet position unless a subclass overrides this;
     * Minecraft's Entity takes its eye height from its pose and dimensions.
     */
    public float getEyeHeight() {
        return 0.0F;
    }

    public Vec3 getEyePosition() {
        return new Vec3(getX(), getY() + getEyeHeight(), getZ());
    }

    public double distanceToSqr(double px, double py, double pz) {
        return position().distanceToSqr(px, py, pz);
    }

    /** NeoForge's per-entity saved data for mods. */
    public CompoundTag getPersistentData() {
        return persistentData;
    }

    protected int getPermissionLevel() {
        return 0;
    }

    public boolean hasPermissions(int level) {
        return getPermissionLevel() >= level;
    }
}
