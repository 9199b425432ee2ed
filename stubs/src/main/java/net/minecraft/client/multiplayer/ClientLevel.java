// Stand-in for Minecraft's ClientLevel (host): the client's view of its player's dimension. It reads
// the same blocks and block entities as that server level; particles spawned in it go to the
// client's particle engine.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Minecraft minecraft;

    public ClientLevel(Minecraft minecraft, ServerLevel serverLevel) {
        super(serverLevel.dimension(), true, serverLevel);
        this.minecraft = minecraft;
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xd, double yd, double zd) {
        minecraft.particleEngine.createParticle(particle, x, y, z, xd, yd, zd);
    }
}
