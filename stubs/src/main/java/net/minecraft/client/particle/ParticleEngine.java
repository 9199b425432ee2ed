// Stand-in for Minecraft's ParticleEngine (host): builds each registered provider with the sprite
// set read from assets/<ns>/particles/<id>.json, spawns particles through the provider of their
// type and ticks them, dropping the ones that were removed.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final RandomSource random = RandomSource.create();
    private ClientLevel level;

    public ParticleEngine(Map<ParticleType<?>, SpriteParticleRegistration<?>> registrations, ResourceManager resources) {
        registrations.forEach((type, registration) -> providers.put(type, registration.create(loadSprites(type, resources))));
    }

    /** A registered sprite-set provider whose type has no sprite list is an error, as in the game. */
    private static SpriteSet loadSprites(ParticleType<?> type, ResourceManager resources) {
        Identifier id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        Identifier file = Identifier.fromNamespaceAndPath(id.getNamespace(), "particles/" + id.getPath() + ".json");
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        try (Reader reader = resources.getResource(file).orElseThrow(() -> new IllegalStateException("Missing texture list for particle " + id)).openAsReader()) {
            for (JsonElement texture : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("textures")) {
                sprites.add(new TextureAtlasSprite(Identifier.parse(texture.getAsString())));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Unable to read texture list for particle " + id, e);
        }
        if (sprites.isEmpty()) throw new IllegalStateException("Empty texture list for particle " + id);
        return random -> sprites.get(random.nextInt(sprites.size()));
    }

    public void setLevel(ClientLevel level) {
        this.level = level;
    }

    /** Null when no provider is registered for the type or the provider makes none. */
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, double x, double y, double z,
                                                              double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        Particle particle = provider == null ? null : provider.createParticle(options, level, x, y, z, xSpeed, ySpeed, zSpeed, random);
        // In this stub the particle joins the ticked list at once, so the next tick() already
        // moves it. The game's engine queues new particles and adds them only after it has ticked
        // the existing ones.
        if (particle != null) particles.add(particle);
        return particle;
    }

    public void tick() {
        for (Particle particle : List.copyOf(particles)) {
            particle.tick();
        }
        particles.removeIf(particle -> !particle.isAlive());
    }

    public List<Particle> particles() {
        return particles;
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
