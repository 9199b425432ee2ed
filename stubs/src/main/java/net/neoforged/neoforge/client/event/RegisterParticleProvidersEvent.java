// Stand-in for NeoForge's RegisterParticleProvidersEvent (host, mod bus): a provider per particle
// type, built from the type's sprite set once the client's resources are loaded.
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.neoforged.bus.api.Event;

public class RegisterParticleProvidersEvent extends Event {
    private final Map<ParticleType<?>, ParticleEngine.SpriteParticleRegistration<?>> registrations;

    public RegisterParticleProvidersEvent(Map<ParticleType<?>, ParticleEngine.SpriteParticleRegistration<?>> registrations) {
        this.registrations = registrations;
    }

    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, ParticleEngine.SpriteParticleRegistration<T> registration) {
        registrations.put(type, registration);
    }
}
