// Stand-in for Minecraft's Minecraft (host): the client, with its level, player, game mode, screen
// handling (gui), font, options, sounds, window, particle engine and level renderer. Resources are
// read from assets/<namespace>/<path> on the class path.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.net.URL;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui;
    public final ParticleEngine particleEngine;
    public final LevelRenderer levelRenderer;
    public ClientLevel level;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final ResourceManager resourceManager = Minecraft::classpathResource;

    /** The registered HUD layers, particle providers and block entity renderers are built here, as on a resource load. */
    public Minecraft(Map<Identifier, GuiLayer> guiLayers,
                     Map<ParticleType<?>, ParticleEngine.SpriteParticleRegistration<?>> particleProviders,
                     Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> blockEntityRenderers) {
        // Each construction replaces the shared instance, so getInstance gives the most recent
        // client; the game builds only one.
        instance = this;
        this.gui = new Gui(this, guiLayers);
        this.particleEngine = new ParticleEngine(particleProviders, this.resourceManager);
        this.levelRenderer = new LevelRenderer(this, blockEntityRenderers);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /**
     * Resources come straight from the class path, so no resource pack can add or override a file,
     * unlike the game's manager, which merges the loaded packs.
     */
    private static Optional<Resource> classpathResource(Identifier id) {
        URL url = ClassLoader.getSystemResource("assets/" + id.getNamespace() + "/" + id.getPath());
        return url == null ? Optional.empty() : Optional.of(new Resource(url::openStream));
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public Window getWindow() {
        return window;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }
}
