// Stand-in for the game's client side (Minecraft's client loop, mouse and keyboard handlers and
// NeoForge's client hooks): posts the client registration events, builds the client for the
// game's player, and offers the inputs a player gives, each through the path the real game takes.
// Tests read what a frame draws from drawFrame.
package standin;

import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.common.NeoForge;

public final class ClientHost {
    private static final float PARTIAL_TICK = 1.0F;
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> RENDERERS = new LinkedHashMap<>();
    private static final Map<ParticleType<?>, ParticleEngine.SpriteParticleRegistration<?>> PARTICLE_PROVIDERS = new LinkedHashMap<>();
    private static final Map<Identifier, GuiLayer> GUI_LAYERS = new LinkedHashMap<>();

    private final ServerPlayer serverPlayer;
    private final Minecraft minecraft;
    private double mouseX;
    private double mouseY;
    private int heldButton = -1;

    /** What one frame drew: GUI draw calls in order, the tooltips asked for, and the world's vertices per render type. */
    public record Frame(List<GuiGraphicsExtractor.Op> gui, List<List<Component>> tooltips,
                        Map<RenderType, List<BufferBuilder.Vertex>> vertices) {
        public List<String> texts() {
            return gui.stream().filter(GuiGraphicsExtractor.Text.class::isInstance).map(op -> ((GuiGraphicsExtractor.Text) op).text()).toList();
        }
    }

    /** The client's registration events on the mod bus, in the loader's order. */
    public static void postRegistration(IEventBus modBus) {
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers(RENDERERS));
        modBus.post(new RegisterParticleProvidersEvent(PARTICLE_PROVIDERS));
        modBus.post(new RegisterGuiLayersEvent(GUI_LAYERS));
    }

    public static Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> screenFactories() {
        return MenuScreens.screens();
    }

    public static Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> blockEntityRenderers() {
        return RENDERERS;
    }

    public static Map<ParticleType<?>, ParticleEngine.SpriteParticleRegistration<?>> particleProviders() {
        return PARTICLE_PROVIDERS;
    }

    public static Map<Identifier, GuiLayer> guiLayers() {
        return GUI_LAYERS;
    }

    /** A fresh client in the player's dimension: its resources load, then the level and player are made. */
    public ClientHost(Game game) {
        this.serverPlayer = game.player();
        this.minecraft = new Minecraft(GUI_LAYERS, PARTICLE_PROVIDERS, RENDERERS);
        this.minecraft.level = new ClientLevel(this.minecraft, this.serverPlayer.level());
        this.minecraft.particleEngine.setLevel(this.minecraft.level);
        this.minecraft.player = new LocalPlayer(this.minecraft.level, this.serverPlayer);
        this.minecraft.gameMode = new MultiPlayerGameMode(this.serverPlayer);
    }

    public void login() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    public void logout() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        minecraft.gui.setScreen(null);
    }

    public void openMenuScreen(AbstractContainerMenu menu, Component title) {
        MenuScreens.create(menu, minecraft, title);
    }

    public void onServerClosedMenu() {
        minecraft.gui.setScreen(null);
    }

    public Player player() {
        return minecraft.player;
    }

    public Minecraft minecraft() {
        return minecraft;
    }

    public Screen screen() {
        return minecraft.gui.screen();
    }

    /** A singleplayer game stands still while a pause screen is open. */
    public boolean isPaused() {
        return screen() != null && screen().isPauseScreen();
    }

    /** The client level's block entity tickers, then the particles. */
    public void tick() {
        if (isPaused()) return;
        Game.tickBlockEntities(minecraft.level);
        minecraft.particleEngine.tick();
    }

    /** The inventory key with no screen open. */
    public void openInventory() {
        // The screen holds the server player's own inventory menu (the client's copy of the game).
        minecraft.gui.setScreen(new InventoryScreen(serverPlayer));
    }

    /** modifiers are GLFW's bits (1 = shift). Returns whether the press was taken. */
    public boolean mousePress(double x, double y, int button, int modifiers) {
        this.mouseX = x;
        this.mouseY = y;
        this.heldButton = button;
        Screen screen = screen();
        if (screen == null) return false;
        MouseButtonEvent event = new MouseButtonEvent(x, y, button, modifiers);
        return Network.clientInput(() -> cancelled(new ScreenEvent.MouseButtonPressed.Pre(screen, event)) || screen.mouseClicked(event, false));
    }

    public boolean mouseRelease(double x, double y, int button) {
        this.mouseX = x;
        this.mouseY = y;
        this.heldButton = -1;
        Screen screen = screen();
        if (screen == null) return false;
        return Network.clientInput(() -> screen.mouseReleased(new MouseButtonEvent(x, y, button, 0)));
    }

    /** A left click: press and release at the same point. */
    public void click(double x, double y) {
        mousePress(x, y, 0, 0);
        mouseRelease(x, y, 0);
    }

    /** Moves the pointer; with a button held this is a drag, given to the screen with the distance moved. */
    public void mouseMove(double x, double y) {
        double dragX = x - this.mouseX;
        double dragY = y - this.mouseY;
        this.mouseX = x;
        this.mouseY = y;
        Screen screen = screen();
        if (screen == null || heldButton < 0) return;
        Network.clientInput(() -> screen.mouseDragged(new MouseButtonEvent(x, y, heldButton, 0), dragX, dragY));
    }

    /** A wheel turn; positive scrollY is away from the player (up). */
    public boolean mouseScroll(double x, double y, double scrollY) {
        this.mouseX = x;
        this.mouseY = y;
        Screen screen = screen();
        if (screen == null) return false;
        return Network.clientInput(() -> screen.mouseScrolled(x, y, 0.0D, scrollY));
    }

    /** A GLFW key code; without a screen only the inventory key does something here. */
    public boolean keyPress(int keyCode) {
        KeyEvent event = new KeyEvent(keyCode);
        Screen screen = screen();
        if (screen == null) {
            if (minecraft.options.keyInventory.matches(event)) openInventory();
            return false;
        }
        return Network.clientInput(() -> cancelled(new ScreenEvent.KeyPressed.Pre(screen, event)) || screen.keyPressed(event));
    }

    /** One typed character per code point. */
    public void type(String text) {
        text.codePoints().forEach(codepoint -> {
            Screen screen = screen();
            if (screen != null) {
                Network.clientInput(() -> screen.charTyped(new CharacterEvent(codepoint)));
            }
        });
    }

    /**
     * The world from the player's eyes (block entity renderers, AfterOpaqueFeatures, then the
     * submitted geometry), the HUD layers, then the screen: its background, Render.Background, its
     * contents, Render.Post.
     */
    public Frame drawFrame(int mouseX, int mouseY) {
        Map<RenderType, List<BufferBuilder.Vertex>> vertices = new LinkedHashMap<>();
        minecraft.levelRenderer.renderLevel(minecraft.player.getEyePosition(), PARTIAL_TICK)
                .forEach((type, buffer) -> vertices.put(type, buffer.vertices()));
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        minecraft.gui.extractRenderState(graphics, DeltaTracker.ONE);
        Screen screen = screen();
        if (screen != null) {
            screen.extractBackground(graphics, mouseX, mouseY, PARTIAL_TICK);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Background(screen, graphics, mouseX, mouseY));
            screen.extractRenderState(graphics, mouseX, mouseY, PARTIAL_TICK);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, mouseX, mouseY));
        }
        return new Frame(graphics.ops(), graphics.tooltips(), vertices);
    }

    private static <E extends Event & ICancellableEvent> boolean cancelled(E event) {
        NeoForge.EVENT_BUS.post(event);
        return event.isCanceled();
    }
}
