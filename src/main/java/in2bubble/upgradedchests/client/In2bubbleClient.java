/*
 * Wires the mod's client side into NeoForge and runs its extra inventory and chest controls.
 * registerClient adds the setup, menu-screen, renderer, particle and GUI-layer listeners to the
 * mod bus, and registers the ClientGameEvents and LinkedChestHighlighter handlers on the game bus.
 * Settings live in static fields: restoreLocalSettings loads the saved copy, login sets the access
 * state to CHECKING and asks the server, and handleModSettings decides whether the server's values
 * or a pending local copy become active. On screen init, click-only Button widgets and, for
 * vanilla chests, a search EditBox are added. The background event draws their faces at the same
 * computed positions, and the mouse, key and post-render events handle the vanilla-chest extras
 * directly.
 */
package in2bubble.upgradedchests.client;

import in2bubble.upgradedchests.In2bubble;
import in2bubble.upgradedchests.In2bubbleMenus;
import in2bubble.upgradedchests.client.mixin.AbstractContainerScreenAccessorMixin;
import in2bubble.upgradedchests.client.mixin.ScreenAccessorMixin;
import in2bubble.upgradedchests.client.particle.DiamondHoverParticle;
import in2bubble.upgradedchests.client.particle.TintedSpriteParticle;
import in2bubble.upgradedchests.client.renderer.DiamondChestRenderer;
import in2bubble.upgradedchests.client.renderer.DiamondSafeChestRenderer;
import in2bubble.upgradedchests.client.renderer.GoldChestRenderer;
import in2bubble.upgradedchests.client.renderer.IronChestRenderer;
import in2bubble.upgradedchests.client.renderer.NetheriteChestRenderer;
import in2bubble.upgradedchests.client.renderer.SafeChestRenderer;
import in2bubble.upgradedchests.inventory.DiamondChestMenu;
import in2bubble.upgradedchests.inventory.IronChestMenu;
import in2bubble.upgradedchests.network.ConfigureCurrentChestPayload;
import in2bubble.upgradedchests.network.CurrentChestSettingsPayload;
import in2bubble.upgradedchests.network.DepositAllPayload;
import in2bubble.upgradedchests.network.HighlightChestPayload;
import in2bubble.upgradedchests.network.LinkedStorageSnapshotPayload;
import in2bubble.upgradedchests.network.ModNetworking;
import in2bubble.upgradedchests.network.ModSettingsPayload;
import in2bubble.upgradedchests.network.OpenLinkedStoragePayload;
import in2bubble.upgradedchests.network.OrganizeInventoryPayload;
import in2bubble.upgradedchests.network.QuickStackPayload;
import in2bubble.upgradedchests.network.RequestModSettingsPayload;
import in2bubble.upgradedchests.network.SafePasswordPromptPayload;
import in2bubble.upgradedchests.network.SafePasswordResultPayload;
import in2bubble.upgradedchests.network.UpdateModSettingsPayload;
import in2bubble.upgradedchests.settings.ModSettingsValues;

import java.util.WeakHashMap;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.ChestMenu;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Holds all client state in static fields and is never instantiated, so every screen and handler
 * reads the same shared values.
 */
public final class In2bubbleClient {
    /**
     * Size of the vanilla-chest search bar texture; the EditBox inside it is made 4 narrower and 2
     * shorter (71 by 9) so the text sits within the bar's border.
     */
    private static final int SEARCH_BOX_W      = 75;
    private static final int SEARCH_BOX_H      = 11;
    /**
     * Opaque white, used for both the editable and the uneditable search text so the box looks the
     * same in either state.
     */
    private static final int SEARCH_TEXT_COL   = 0xFFFFFFFF;

    // Per-screen search boxes for vanilla chests. Keyed weakly so entries are GC'd with their screen.
    private static final java.util.Map<net.minecraft.client.gui.screens.Screen, net.minecraft.client.gui.components.EditBox>
            VANILLA_SEARCH_BOXES = new WeakHashMap<>();

    /**
     * Button sheets drawn with blit are 11 wide and 22 tall, with the normal face at v 0 and the
     * hovered face at v 11; the search-toggle sheet is 44 tall and adds two faces for the
     * searchable state.
     */
    private static final Identifier BTN_WITHDRAW_TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_deposit_vanilla.png");
    private static final Identifier BTN_DEPOSIT_TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_withdraw_vanilla.png");
    private static final Identifier SEARCH_BAR_TEXTURE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/search_bar_vanilla.png");
    private static final Identifier BTN_INVENTORY_SEARCH = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_inventory_search.png");
    private static final Identifier BTN_INVENTORY_QUICK_STACK = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_inventory_quick_stack.png");
    private static final Identifier BTN_INVENTORY_DUMP = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_inventory_dump.png");
    private static final Identifier BTN_INVENTORY_SETTINGS = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_inventory_settings.png");
    private static final Identifier BTN_CHEST_SEARCH_TOGGLE = Identifier.fromNamespaceAndPath("upgraded_chests", "textures/gui/btn_chest_search_toggle.png");

    /**
     * Searchable flag of the chest that is open now. The toggle button flips it locally, and it is
     * overwritten whenever the server sends CurrentChestSettingsPayload.
     * onContainerScreenBackground reads it every frame to pick the toggle's face.
     */
    public static boolean currentChestSearchable = false;
    /**
     * Toggle button of the chest screen initialised most recently; onScreenClosing clears it when
     * any screen closes.
     */
    public static Button activeChestSearchToggle = null;
    /**
     * Settings in force now, always stored in normalized form by applyActiveSettings; they stay at
     * the defaults until client setup loads the saved copy.
     */
    private static ModSettingsValues activeSettings = ModSettingsValues.DEFAULT;
    /**
     * Last saved copy, plus a flag that says whether it still has to be pushed to a server that
     * allows editing.
     */
    private static ClientSettingsStore.Saved localSettings = new ClientSettingsStore.Saved(ModSettingsValues.DEFAULT, false);
    /**
     * OFFLINE outside a world, CHECKING from login until the server replies, then ALLOWED or
     * DENIED according to the payload's canEdit flag.
     */
    private static SettingsAccessState settingsAccess = SettingsAccessState.OFFLINE;

    private In2bubbleClient() {}

    // -------------------------------------------------------------------------
    // Registration
    // -------------------------------------------------------------------------

    public static void registerClient(IEventBus modEventBus, net.neoforged.fml.ModContainer modContainer) {
        // Mod-bus listeners run during loading; the game-bus registrations below receive login,
        // logout and screen events while playing.
        modEventBus.addListener(In2bubbleClient::onClientSetup);
        modEventBus.addListener(In2bubbleClient::onRegisterMenuScreens);
        modEventBus.addListener(In2bubbleClient::onRegisterRenderers);
        modEventBus.addListener(In2bubbleClient::onRegisterParticleProviders);
        modEventBus.addListener(LinkedChestHudLayerRegistration::onRegisterGuiLayers);
        NeoForge.EVENT_BUS.register(ClientGameEvents.class);
        NeoForge.EVENT_BUS.register(LinkedChestHighlighter.class);
        // Makes the mod's config entry open ModSettingsScreen on top of the screen it was opened
        // from.
        modContainer.registerExtensionPoint(
                net.neoforged.neoforge.client.gui.IConfigScreenFactory.class,
                (net.neoforged.neoforge.client.gui.IConfigScreenFactory) (container, parent) -> new ModSettingsScreen(parent));
    }

    /**
     * These getters read activeSettings, so they reflect whichever copy handleModSettings or
     * restoreLocalSettings applied last; the inventory button layout queries them at every init
     * and every frame.
     */
    static boolean isQuickStackEnabled() {
        return activeSettings.quickStackEnabled();
    }

    static boolean isDepositAllEnabled() {
        return activeSettings.depositAllEnabled();
    }

    static boolean isAutoCompactionEnabled() {
        return activeSettings.autoCompactionEnabled();
    }

    static int getTransferRange() {
        return activeSettings.transferRange();
    }

    static boolean areParticlesEnabled() {
        return activeSettings.particlesEnabled();
    }

    static SettingsAccessState getSettingsAccess() {
        return settingsAccess;
    }

    /**
     * Runs at client setup and on logout, so outside a world the locally saved values are active
     * again even if a server's values were applied during play.
     */
    private static void restoreLocalSettings() {
        localSettings = ClientSettingsStore.load();
        applyActiveSettings(localSettings.values());
    }

    /**
     * Normalizes once, then copies the particle and compaction flags into In2bubble's static
     * fields, which code outside this class reads instead of activeSettings.
     */
    private static void applyActiveSettings(ModSettingsValues values) {
        activeSettings = values.normalized();
        In2bubble.showChestParticles = activeSettings.particlesEnabled();
        In2bubble.enableAutoCompaction = activeSettings.autoCompactionEnabled();
    }

    /**
     * Called when the settings screen saves. The values are applied and written to disk together.
     * The pending flag is set only while OFFLINE, so handleModSettings pushes them the next time a
     * server allows editing. They go to the server at once only under ALLOWED; any other state
     * that canEdit admits stores them with the flag cleared and sends nothing.
     */
    static void saveSettings(ModSettingsValues values) {
        if (!settingsAccess.canEdit()) {
            return;
        }
        ModSettingsValues normalized = values.normalized();
        applyActiveSettings(normalized);
        boolean pending = settingsAccess == SettingsAccessState.OFFLINE;
        localSettings = new ClientSettingsStore.Saved(normalized, pending);
        ClientSettingsStore.save(localSettings);
        if (settingsAccess == SettingsAccessState.ALLOWED) {
            sendSettings(normalized);
        }
    }

    /**
     * Does nothing while OFFLINE, because there is no connection; otherwise the reply arrives in
     * handleModSettings.
     */
    static void requestSettings() {
        if (settingsAccess == SettingsAccessState.OFFLINE) {
            return;
        }
        sendToServer(RequestModSettingsPayload.INSTANCE);
    }

    /**
     * The argument order must match UpdateModSettingsPayload's constructor: quick stack, deposit
     * all, auto compaction, particles, transfer range.
     */
    private static void sendSettings(ModSettingsValues values) {
        sendToServer(new UpdateModSettingsPayload(
                values.quickStackEnabled(),
                values.depositAllEnabled(),
                values.autoCompactionEnabled(),
                values.particlesEnabled(),
                values.transferRange()
        ));
    }

    /**
     * Reconciles the server's values with the local copy. Example: a player changes settings while
     * offline, so pendingServerApply is true, then joins a server that allows editing. The local
     * copy is applied, sent and saved with the flag cleared, so it is sent only once. In every
     * other case the server's normalized values become active. They overwrite the saved copy only
     * under ALLOWED, so on a DENIED server the local file stays as it was and comes back at
     * logout.
     */
    public static void handleModSettings(ModSettingsPayload payload) {
        settingsAccess = payload.canEdit() ? SettingsAccessState.ALLOWED : SettingsAccessState.DENIED;
        ModSettingsValues serverValues = new ModSettingsValues(
                payload.quickStackEnabled(),
                payload.depositAllEnabled(),
                payload.autoCompactionEnabled(),
                payload.particlesEnabled(),
                payload.transferRange()
        ).normalized();
        if (settingsAccess == SettingsAccessState.ALLOWED && localSettings.pendingServerApply()) {
            applyActiveSettings(localSettings.values());
            sendSettings(localSettings.values());
            localSettings = new ClientSettingsStore.Saved(localSettings.values(), false);
            ClientSettingsStore.save(localSettings);
        } else {
            applyActiveSettings(serverValues);
            if (settingsAccess == SettingsAccessState.ALLOWED) {
                localSettings = new ClientSettingsStore.Saved(serverValues, false);
                ClientSettingsStore.save(localSettings);
            }
        }
        // If the settings screen is the current screen, for instance after its button called
        // requestSettings, it is refreshed with the values now active and the new access state.
        Screen current = ModClientCompat.getCurrentScreen(net.minecraft.client.Minecraft.getInstance());
        if (current instanceof ModSettingsScreen settingsScreen) {
            settingsScreen.applySettings(activeSettings, settingsAccess);
        }
    }

    /**
     * Lowercased with Locale.ROOT so the match in onVanillaChestRenderPost ignores case whatever
     * the system locale is. A screen without a registered box yields the empty string, which turns
     * dimming off.
     */
    public static String getVanillaChestSearch(net.minecraft.client.gui.screens.Screen screen) {
        net.minecraft.client.gui.components.EditBox box = VANILLA_SEARCH_BOXES.get(screen);
        if (box == null) return "";
        return box.getValue().toLowerCase(java.util.Locale.ROOT);
    }

    /**
     * False for any screen that has no registered search box.
     */
    public static boolean isVanillaChestSearchFocused(net.minecraft.client.gui.screens.Screen screen) {
        net.minecraft.client.gui.components.EditBox box = VANILLA_SEARCH_BOXES.get(screen);
        return box != null && box.isFocused();
    }

    /**
     * Matches only the generic ContainerScreen whose menu is a ChestMenu; the mod's own chest
     * screens are separate classes, matched by isUpgradedChestScreen.
     */
    private static boolean isVanillaChestScreen(Screen screen) {
        return screen instanceof ContainerScreen containerScreen
                && containerScreen.getMenu() instanceof ChestMenu;
    }

    /**
     * The complete list of the mod's chest screens that receive the toggle and organize buttons; a
     * new chest screen class has to be added here to get them.
     */
    private static boolean isUpgradedChestScreen(Screen screen) {
        return screen instanceof IronChestScreen
                || screen instanceof GoldChestScreen
                || screen instanceof DiamondChestScreen
                || screen instanceof NetheriteChestScreen
                || screen instanceof SafeChestScreen
                || screen instanceof DiamondSafeChestScreen;
    }

    /**
     * Right-aligns the search bar in a 176-wide panel with a 9-pixel margin: left + 176 - 75 - 9 =
     * left + 92. The withdraw and deposit buttons are placed relative to this x, at -24 and -12.
     */
    public static int getVanillaControlX(net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?> screen) {
        int left = ((AbstractContainerScreenAccessorMixin) screen).upgradedironchests$getLeftPos();
        return left + 176 - SEARCH_BOX_W - 9;
    }

    /**
     * Five pixels below the panel top, the same row as the chest toggle and organize buttons.
     */
    public static int getVanillaControlY(net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?> screen) {
        int top = ((AbstractContainerScreenAccessorMixin) screen).upgradedironchests$getTopPos();
        return top + 5;
    }

    /**
     * Single path by which this class's payloads reach ModNetworking.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        ModNetworking.sendToServer(payload);
    }

    /**
     * A linked-storage screen that is already open is replaced by its refreshed copy; otherwise a
     * new one opens with the current screen, which may be null, as its parent.
     */
    public static void handleLinkedStorageSnapshot(LinkedStorageSnapshotPayload payload) {
        net.minecraft.client.Minecraft client = net.minecraft.client.Minecraft.getInstance();
        net.minecraft.client.gui.screens.Screen current = ModClientCompat.getCurrentScreen(client);
        if (current instanceof LinkedStorageScreen linkedStorage) {
            ModClientCompat.setScreen(client, linkedStorage.refreshed(payload));
        } else {
            ModClientCompat.setScreen(client, new LinkedStorageScreen(current, payload));
        }
    }

    /**
     * An absent target or partner becomes null before it is passed on; logout clears the highlight
     * the same way with (null, null).
     */
    public static void handleHighlightChest(HighlightChestPayload payload) {
        LinkedChestHighlighter.setTarget(payload.target().orElse(null), payload.partner().orElse(null));
    }

    /**
     * The server's value replaces any local flip made by the toggle button.
     */
    public static void handleCurrentChestSettings(CurrentChestSettingsPayload payload) {
        currentChestSearchable = payload.searchable();
    }

    /**
     * A prompt that arrives while a password screen is already shown gets a null parent instead of
     * that screen, so prompts never become each other's parents.
     */
    public static void handleSafePasswordPrompt(SafePasswordPromptPayload payload) {
        net.minecraft.client.Minecraft client = net.minecraft.client.Minecraft.getInstance();
        net.minecraft.client.gui.screens.Screen current = ModClientCompat.getCurrentScreen(client);
        net.minecraft.client.gui.screens.Screen parent = current instanceof SafePasswordScreen ? null : current;
        ModClientCompat.setScreen(client, new SafePasswordScreen(parent, payload.pos(), payload.mode(), payload.messageKey()));
    }

    /**
     * A result is dropped if no password screen is open when it arrives.
     */
    public static void handleSafePasswordResult(SafePasswordResultPayload payload) {
        net.minecraft.client.gui.screens.Screen current = ModClientCompat.getCurrentScreen(net.minecraft.client.Minecraft.getInstance());
        if (current instanceof SafePasswordScreen passwordScreen) {
            passwordScreen.applyResult(payload);
        }
    }

    /**
     * Picks the colors for the chest organize button by the simple name of the screen class. It
     * returns inner fill, border and text colour, in that order, as the fills in
     * onContainerScreenBackground use them. Diamond and diamond safe share one palette. Any other
     * name, including vanilla chests and subclasses with other names, gets the grey palette. Each
     * call allocates a new array.
     */
    private static int[] getChestThemeColors(net.minecraft.client.gui.screens.Screen screen, boolean hovered) {
        String className = screen.getClass().getSimpleName();
        if (className.equals("DiamondChestScreen")) return hovered ? new int[]{0xFF0E5D80, 0xFF4DE6FF, 0xFFFFFFFF} : new int[]{0xFF063E56, 0xFF1CC6E4, 0xFFB0EEFF};
        if (className.equals("GoldChestScreen")) return hovered ? new int[]{0xFF764C00, 0xFFFFD700, 0xFFFFFFFF} : new int[]{0xFF4E3200, 0xFFC89B00, 0xFFFFE27A};
        if (className.equals("NetheriteChestScreen")) return hovered ? new int[]{0xFF4A1908, 0xFFFF7828, 0xFFFFFFFF} : new int[]{0xFF2D0F05, 0xFFB45014, 0xFFFFA03C};
        if (className.equals("IronChestScreen")) return hovered ? new int[]{0xFF2D3B78, 0xFF5C72D0, 0xFFFFFFFF} : new int[]{0xFF1C244E, 0xFF37468C, 0xFFA0B5FF};
        if (className.equals("DiamondSafeChestScreen")) return hovered ? new int[]{0xFF0E5D80, 0xFF4DE6FF, 0xFFFFFFFF} : new int[]{0xFF063E56, 0xFF1CC6E4, 0xFFB0EEFF};
        if (className.equals("SafeChestScreen")) return hovered ? new int[]{0xFF516D75, 0xFF9DC8CF, 0xFFFFFFFF} : new int[]{0xFF334B52, 0xFF6F9BA3, 0xFFC1DEE1};
        return hovered ? new int[]{0xFFC6C6C6, 0xFF555555, 0xFFFFFFFF} : new int[]{0xFFB8B8B8, 0xFF8B8B8B, 0xFF404040};
    }

    /**
     * Loads the saved settings before any world is joined, so activeSettings leaves its defaults
     * early.
     */
    public static void onClientSetup(FMLClientSetupEvent event) {
        restoreLocalSettings();
    }

    /**
     * The single and double variants of each tier share one screen class. Iron and diamond menus
     * are cast to IronChestMenu and DiamondChestMenu inside lambdas; the other tiers use
     * constructor references.
     */
    public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        event.register(In2bubbleMenus.IRON_CHEST_SINGLE, (menu, playerInventory, title) -> new IronChestScreen<>((IronChestMenu) menu, playerInventory, title));
        event.register(In2bubbleMenus.IRON_CHEST_DOUBLE, (menu, playerInventory, title) -> new IronChestScreen<>((IronChestMenu) menu, playerInventory, title));
        event.register(In2bubbleMenus.GOLD_CHEST_SINGLE, GoldChestScreen::new);
        event.register(In2bubbleMenus.GOLD_CHEST_DOUBLE, GoldChestScreen::new);
        event.register(In2bubbleMenus.DIAMOND_CHEST_SINGLE, (menu, playerInventory, title) -> new DiamondChestScreen<>((DiamondChestMenu) menu, playerInventory, title));
        event.register(In2bubbleMenus.DIAMOND_CHEST_DOUBLE, (menu, playerInventory, title) -> new DiamondChestScreen<>((DiamondChestMenu) menu, playerInventory, title));
        event.register(In2bubbleMenus.NETHERITE_CHEST_SINGLE, NetheriteChestScreen::new);
        event.register(In2bubbleMenus.NETHERITE_CHEST_DOUBLE, NetheriteChestScreen::new);
        event.register(In2bubbleMenus.SAFE_CHEST, SafeChestScreen::new);
        event.register(In2bubbleMenus.DIAMOND_SAFE_CHEST, DiamondSafeChestScreen::new);
    }

    /**
     * Binds each chest block entity type to its renderer.
     */
    private static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(In2bubble.IRON_CHEST_BLOCK_ENTITY, IronChestRenderer::new);
        event.registerBlockEntityRenderer(In2bubble.GOLD_CHEST_BLOCK_ENTITY, GoldChestRenderer::new);
        event.registerBlockEntityRenderer(In2bubble.DIAMOND_CHEST_BLOCK_ENTITY, DiamondChestRenderer::new);
        event.registerBlockEntityRenderer(In2bubble.NETHERITE_CHEST_BLOCK_ENTITY, NetheriteChestRenderer::new);
        event.registerBlockEntityRenderer(In2bubble.SAFE_CHEST_BLOCK_ENTITY, SafeChestRenderer::new);
        event.registerBlockEntityRenderer(In2bubble.DIAMOND_SAFE_CHEST_BLOCK_ENTITY, DiamondSafeChestRenderer::new);
    }

    /**
     * Gold and safe particles use TintedSpriteParticle providers, and diamond and netherite
     * particles use DiamondHoverParticle providers; each provider gets its sprite set plus fixed
     * arguments for its type.
     */
    private static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(In2bubble.GOLD_GLOW_PARTICLE, s -> new TintedSpriteParticle.Provider(s, 0xF6D04D, 0.85f, 18));
        event.registerSpriteSet(In2bubble.GOLD_END_ROD_PARTICLE, s -> new TintedSpriteParticle.Provider(s, 0xFFE27A, 1.0f, 20));
        event.registerSpriteSet(In2bubble.DIAMOND_GLOW_PARTICLE, s -> new DiamondHoverParticle.Provider(s, 0x88DDFF, 0.32f));
        event.registerSpriteSet(In2bubble.DIAMOND_END_ROD_PARTICLE, s -> new DiamondHoverParticle.Provider(s, 0xE0F8FF, 0.18f));
        event.registerSpriteSet(In2bubble.DIAMOND_HOVER_PARTICLE, s -> new DiamondHoverParticle.Provider(s, 0xB0EEFF, 0.22f));
        event.registerSpriteSet(In2bubble.NETHERITE_GLOW_PARTICLE, s -> new DiamondHoverParticle.Provider(s, 0xFF7020, 0.30f));
        event.registerSpriteSet(In2bubble.NETHERITE_END_ROD_PARTICLE, s -> new DiamondHoverParticle.Provider(s, 0xFFB040, 0.20f));
        event.registerSpriteSet(In2bubble.NETHERITE_HOVER_PARTICLE, s -> new DiamondHoverParticle.Provider(s, 0xE05010, 0.18f));
        event.registerSpriteSet(In2bubble.SAFE_GLOW_PARTICLE, s -> new TintedSpriteParticle.Provider(s, 0x6F9BA3, 0.42f, 16));
        event.registerSpriteSet(In2bubble.SAFE_SPARK_PARTICLE, s -> new TintedSpriteParticle.Provider(s, 0xD3A34F, 0.24f, 12));
    }

    /**
     * Static handlers that registerClient registers on the NeoForge game bus.
     */
    public static final class ClientGameEvents {
        private ClientGameEvents() {}

        @SubscribeEvent
        public static void onClientLogin(ClientPlayerNetworkEvent.LoggingIn event) {
            // CHECKING has to be set before requestSettings, which returns early while the state
            // is OFFLINE.
            settingsAccess = SettingsAccessState.CHECKING;
            requestSettings();
        }

        @SubscribeEvent
        public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
            // Going back to OFFLINE makes saveSettings mark later edits as pending; the
            // linked-chest highlight is cleared as well.
            settingsAccess = SettingsAccessState.OFFLINE;
            restoreLocalSettings();
            LinkedChestHighlighter.setTarget(null, null);
        }

        /**
         * Adds the widgets that handle clicks and tooltips, while their faces come from
         * onContainerScreenBackground. The coordinate math here must stay in step with that
         * method, or the clickable areas and the drawn buttons drift apart. It runs after the
         * screen's own init, so leftPos and topPos are already computed.
         */
        @SubscribeEvent
        public static void onScreenInit(ScreenEvent.Init.Post event) {
            Screen screen = event.getScreen();

            if (screen instanceof InventoryScreen) {
                AbstractContainerScreenAccessorMixin acc = (AbstractContainerScreenAccessorMixin) screen;
                int dynLeft = acc.upgradedironchests$getLeftPos();
                int dynTop = acc.upgradedironchests$getTopPos();

                // Buttons are right-aligned and grow to the left. With both options on: count 5,
                // startX = 156 - 48 - 4 = 104, organize at 108, settings 120, linked storage 132,
                // quick stack 144, deposit all 156. With both off: count 3, startX 128, organize
                // 132, settings 144, linked storage 156. The 4 pixels between startX and the first
                // button are the panel's left padding.
                int buttonCount = 3 + (isQuickStackEnabled() ? 1 : 0) + (isDepositAllEnabled() ? 1 : 0);
                int startX = 156 - (buttonCount - 1) * 12 - 4;
                int zX = startX + 4;
                int settingsX = zX + 12;
                int searchX = settingsX + 12;
                int barX = searchX + 12;
                // Quick stack takes the slot after linked storage; deposit all moves one step
                // further right only when quick stack is enabled.
                int quickStackX = barX;
                if (isQuickStackEnabled()) barX += 12;
                int dumpX = barX;

                // Each Button here overrides extractContents to draw nothing, so it only supplies
                // a hit area, a click action and a tooltip; its face is drawn in the background
                // event.
                net.minecraft.client.gui.components.Button settingsBtn = new net.minecraft.client.gui.components.Button(dynLeft + settingsX, dynTop + 168, 11, 11, net.minecraft.network.chat.Component.empty(),
                        b -> {
                            // The settings screen is opened before the request goes out, so
                            // handleModSettings finds it as the current screen when the reply
                            // comes and refreshes it.
                            ModClientCompat.setScreen(net.minecraft.client.Minecraft.getInstance(),
                                    new ModSettingsScreen(screen));
                            requestSettings();
                            net.minecraft.client.Minecraft.getInstance().getSoundManager().play(
                                    net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                                            net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
                        },
                        b -> b.get()) {
                    @Override
                    protected void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {}
                };
                // A plain literal, while the other tooltips use translation keys.
                settingsBtn.setTooltip(net.minecraft.client.gui.components.Tooltip.create(net.minecraft.network.chat.Component.literal("Chest Settings")));

                net.minecraft.client.gui.components.Button organizeBtn = new net.minecraft.client.gui.components.Button(dynLeft + zX, dynTop + 168, 11, 11, net.minecraft.network.chat.Component.empty(),
                        b -> {
                            // Inventory organize sends a payload, while the chest organize button
                            // below uses a menu button click instead.
                            In2bubbleClient.sendToServer(OrganizeInventoryPayload.INSTANCE);
                            net.minecraft.client.Minecraft.getInstance().getSoundManager().play(
                                    net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                                            net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
                        },
                        b -> b.get()) {
                    @Override
                    protected void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {}
                };
                organizeBtn.setTooltip(net.minecraft.client.gui.components.Tooltip.create(net.minecraft.network.chat.Component.translatable("tooltip.upgraded_chests.organize")));
                net.minecraft.client.gui.components.Button linkedStorageBtn = new net.minecraft.client.gui.components.Button(dynLeft + searchX, dynTop + 168, 11, 11, net.minecraft.network.chat.Component.empty(),
                        b -> {
                            In2bubbleClient.sendToServer(new OpenLinkedStoragePayload());
                            net.minecraft.client.Minecraft.getInstance().getSoundManager().play(
                                    net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                                            net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
                        },
                        b -> b.get()) {
                    @Override
                    protected void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {}
                };
                linkedStorageBtn.setTooltip(net.minecraft.client.gui.components.Tooltip.create(net.minecraft.network.chat.Component.translatable("tooltip.upgraded_chests.linked_storage")));
                net.minecraft.client.gui.components.Button quickStackBtn = new net.minecraft.client.gui.components.Button(dynLeft + quickStackX, dynTop + 168, 11, 11, net.minecraft.network.chat.Component.empty(),
                        b -> {
                            In2bubbleClient.sendToServer(QuickStackPayload.INSTANCE);
                            net.minecraft.client.Minecraft.getInstance().getSoundManager().play(
                                    net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                                            net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
                        },
                        b -> b.get()) {
                    @Override
                    protected void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {}
                };
                quickStackBtn.setTooltip(net.minecraft.client.gui.components.Tooltip.create(net.minecraft.network.chat.Component.translatable("tooltip.upgraded_chests.quick_stack")));
                // The widget is always created but hidden when the option is off; a later settings
                // change reaches the widget only when the inventory screen initialises again.
                quickStackBtn.visible = isQuickStackEnabled();

                net.minecraft.client.gui.components.Button dumpBtn = new net.minecraft.client.gui.components.Button(dynLeft + dumpX, dynTop + 168, 11, 11, net.minecraft.network.chat.Component.empty(),
                        b -> {
                            In2bubbleClient.sendToServer(DepositAllPayload.INSTANCE);
                            net.minecraft.client.Minecraft.getInstance().getSoundManager().play(
                                    net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                                            net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
                        },
                        b -> b.get()) {
                    @Override
                    protected void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {}
                };
                dumpBtn.setTooltip(net.minecraft.client.gui.components.Tooltip.create(net.minecraft.network.chat.Component.translatable("tooltip.upgraded_chests.deposit_all")));
                dumpBtn.visible = isDepositAllEnabled();

                // Widgets are added through the accessor because Screen's addRenderableWidget is
                // protected.
                ScreenAccessorMixin screenAcc = (ScreenAccessorMixin) screen;
                screenAcc.upgradedironchests$addRenderableWidget(settingsBtn);
                screenAcc.upgradedironchests$addRenderableWidget(organizeBtn);
                screenAcc.upgradedironchests$addRenderableWidget(linkedStorageBtn);
                screenAcc.upgradedironchests$addRenderableWidget(quickStackBtn);
                screenAcc.upgradedironchests$addRenderableWidget(dumpBtn);
            }

            // Mod chests and vanilla chests both get a search-visibility toggle at left+56 and an
            // organize button at left+44, on the top row at top+5.
            if (isUpgradedChestScreen(screen) || isVanillaChestScreen(screen)) {
                AbstractContainerScreenAccessorMixin acc = (AbstractContainerScreenAccessorMixin) screen;
                int dynLeft = acc.upgradedironchests$getLeftPos();
                int dynTop = acc.upgradedironchests$getTopPos();

                int toggleX = dynLeft + 56;
                int toggleY = dynTop + 5;
                int organizeX = dynLeft + 44;

                net.minecraft.client.gui.components.Button toggleBtn = new net.minecraft.client.gui.components.Button(toggleX, toggleY, 11, 11, net.minecraft.network.chat.Component.empty(),
                        b -> {
                            // Flipped locally first so the toggle face changes at once; the server
                            // receives the new value together with an empty second field.
                            currentChestSearchable = !currentChestSearchable;
                            In2bubbleClient.sendToServer(new ConfigureCurrentChestPayload(currentChestSearchable, ""));
                            net.minecraft.client.Minecraft.getInstance().getSoundManager().play(
                                    net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                                            net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
                        },
                        b -> b.get()) {
                    @Override
                    protected void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {}
                };
                toggleBtn.setTooltip(net.minecraft.client.gui.components.Tooltip.create(net.minecraft.network.chat.Component.translatable("tooltip.upgraded_chests.search_visible")));

                net.minecraft.client.gui.components.Button chestOrganizeBtn = new net.minecraft.client.gui.components.Button(organizeX, toggleY, 11, 11, net.minecraft.network.chat.Component.empty(),
                        b -> {
                            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
                            if (mc.gameMode != null && screen instanceof AbstractContainerScreen<?> acs) {
                                // Organizes through the menu's button-click channel with id 102;
                                // ids 100 and 101 belong to the vanilla-chest buttons handled in
                                // onVanillaChestMousePressed.
                                mc.gameMode.handleInventoryButtonClick(acs.getMenu().containerId, 102);
                            }
                            net.minecraft.client.Minecraft.getInstance().getSoundManager().play(
                                    net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                                            net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
                        },
                        b -> b.get()) {
                    @Override
                    protected void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {}
                };
                chestOrganizeBtn.setTooltip(net.minecraft.client.gui.components.Tooltip.create(net.minecraft.network.chat.Component.translatable("tooltip.upgraded_chests.organize")));

                ScreenAccessorMixin screenAcc = (ScreenAccessorMixin) screen;
                screenAcc.upgradedironchests$addRenderableWidget(toggleBtn);
                screenAcc.upgradedironchests$addRenderableWidget(chestOrganizeBtn);
                // Kept for access from outside; each chest screen init replaces it.
                activeChestSearchToggle = toggleBtn;
            }

            // Created for vanilla chests only and stored in VANILLA_SEARCH_BOXES, so the key,
            // render and query helpers can find it by screen.
            if (isVanillaChestScreen(screen) && screen instanceof AbstractContainerScreen<?> acs) {
                int sx = getVanillaControlX(acs);
                int sy = getVanillaControlY(acs);
                // Placed 2 right and 1 down inside the bar at 71 by 9, without a border, so the
                // bar texture serves as its frame.
                net.minecraft.client.gui.components.EditBox searchBox = new net.minecraft.client.gui.components.EditBox(
                        net.minecraft.client.Minecraft.getInstance().font,
                        sx + 2, sy + 1, SEARCH_BOX_W - 4, SEARCH_BOX_H - 2,
                        Component.literal("")
                );
                searchBox.setMaxLength(30);
                searchBox.setBordered(false);
                searchBox.setTextColor(SEARCH_TEXT_COL);
                searchBox.setTextColorUneditable(SEARCH_TEXT_COL);
                // The grey hint shows only while the box is empty.
                searchBox.setHint(Component.literal("Search...").withStyle(s -> s.withColor(0xFF888888)));
                ((ScreenAccessorMixin) screen).upgradedironchests$addRenderableWidget(searchBox);
                VANILLA_SEARCH_BOXES.put(screen, searchBox);
            }
        }

        /**
         * Runs for every closing screen, not only chests, so any screen that closes also clears
         * activeChestSearchToggle.
         */
        @SubscribeEvent
        public static void onScreenClosing(ScreenEvent.Closing event) {
            VANILLA_SEARCH_BOXES.remove(event.getScreen());
            if (activeChestSearchToggle != null) {
                activeChestSearchToggle = null;
            }
        }

        /**
         * Draws the faces of the invisible widgets, plus the vanilla-chest bar and buttons. It
         * runs in the screen's background pass, before widgets render, so the EditBox text ends up
         * on top of the bar texture.
         */
        @SubscribeEvent
        public static void onContainerScreenBackground(ScreenEvent.Render.Background event) {
            if (!(event.getScreen() instanceof net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?>)) {
                return;
            }
            net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?> screen = (net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?>) event.getScreen();
            GuiGraphicsExtractor guiGraphics = event.getGuiGraphics();

            if (screen instanceof InventoryScreen) {
                AbstractContainerScreenAccessorMixin acc = (AbstractContainerScreenAccessorMixin) screen;
                int dynLeft = acc.upgradedironchests$getLeftPos();
                int dynTop = acc.upgradedironchests$getTopPos();

                // Same layout math as onScreenInit; it reads the flags again every frame, so both
                // copies must change together.
                int buttonCount = 3 + (isQuickStackEnabled() ? 1 : 0) + (isDepositAllEnabled() ? 1 : 0);
                int startX = 156 - (buttonCount - 1) * 12 - 4;
                int zX = startX + 4;
                int settingsX = zX + 12;
                int searchX = settingsX + 12;
                int barX = searchX + 12;
                int quickStackX = barX;
                if (isQuickStackEnabled()) barX += 12;
                int dumpX = barX;

                // The panel spans from startX to 172 across and from 166 to 182 down, just below
                // the inventory's 166-pixel background: 16 pixels tall, enough for the 11-pixel
                // buttons at 168.
                int pX1 = dynLeft + startX;
                int pY1 = dynTop + 166;
                int pX2 = dynLeft + 172;
                int pY2 = dynTop + 182;

                // Bevel built from a light fill, white left edges, dark right and bottom edges and
                // a mid-grey inner shadow, in the style of vanilla panels.
                guiGraphics.fill(pX1, pY1, pX2, pY2, 0xFFC6C6C6);
                guiGraphics.fill(pX1, pY1, pX1 + 1, pY2, 0xFFFFFFFF);
                guiGraphics.fill(pX2 - 1, pY1, pX2, pY2, 0xFF555555);
                guiGraphics.fill(pX1, pY2 - 1, pX2, pY2, 0xFF555555);
                guiGraphics.fill(pX1 + 1, pY1, pX1 + 2, pY2 - 1, 0xFFFFFFFF);
                guiGraphics.fill(pX2 - 2, pY1, pX2 - 1, pY2 - 1, 0xFF8B8B8B);
                guiGraphics.fill(pX1 + 1, pY2 - 2, pX2 - 1, pY2 - 1, 0xFF8B8B8B);

                int mx = event.getMouseX();
                int my = event.getMouseY();

                // Organize has no texture; it is a filled square with a Z. Hover tests are
                // half-open, so x from left+zX to left+zX+10 counts and left+zX+11 does not.
                boolean organizeHovered = mx >= dynLeft + zX && mx < dynLeft + zX + 11 && my >= dynTop + 168 && my < dynTop + 168 + 11;
                int bgC = organizeHovered ? 0xFFC6C6C6 : 0xFFB8B8B8;
                int borderC = organizeHovered ? 0xFF555555 : 0xFF8B8B8B;
                guiGraphics.fill(dynLeft + zX, dynTop + 168, dynLeft + zX + 11, dynTop + 168 + 11, borderC);
                guiGraphics.fill(dynLeft + zX + 1, dynTop + 169, dynLeft + zX + 10, dynTop + 178, bgC);
                net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
                // The Z is centred with offsets of (11-3)/2 = 4 across and (11-9)/2+1 = 2 down.
                guiGraphics.text(mc.font, "Z", dynLeft + zX + (11 - 3) / 2, dynTop + 168 + (11 - 9) / 2 + 1, organizeHovered ? 0xFFFFFFFF : 0xFF404040, false);

                boolean settingsHovered = mx >= dynLeft + settingsX && mx < dynLeft + settingsX + 11 && my >= dynTop + 168 && my < dynTop + 168 + 11;
                boolean searchHovered = mx >= dynLeft + searchX && mx < dynLeft + searchX + 11 && my >= dynTop + 168 && my < dynTop + 168 + 11;
                boolean quickStackHovered = mx >= dynLeft + quickStackX && mx < dynLeft + quickStackX + 11 && my >= dynTop + 168 && my < dynTop + 168 + 11;
                boolean dumpHovered = mx >= dynLeft + dumpX && mx < dynLeft + dumpX + 11 && my >= dynTop + 168 && my < dynTop + 168 + 11;

                // From the 11x22 sheet, v 0 is the normal face and v 11 the hovered face.
                guiGraphics.blit(
                    RenderPipelines.GUI_TEXTURED,
                    BTN_INVENTORY_SETTINGS,
                    dynLeft + settingsX,
                    dynTop + 168,
                    0.0F,
                    settingsHovered ? 11.0F : 0.0F,
                    11, 11, 11, 22
                );
                guiGraphics.blit(
                    RenderPipelines.GUI_TEXTURED,
                    BTN_INVENTORY_SEARCH,
                    dynLeft + searchX,
                    dynTop + 168,
                    0.0F,
                    searchHovered ? 11.0F : 0.0F,
                    11, 11, 11, 22
                );
                // Drawn only when enabled, matching the hidden widget; when the option is off no
                // slot is reserved, because barX did not advance.
                if (isQuickStackEnabled()) {
                    guiGraphics.blit(
                        RenderPipelines.GUI_TEXTURED,
                        BTN_INVENTORY_QUICK_STACK,
                        dynLeft + quickStackX,
                        dynTop + 168,
                        0.0F,
                        quickStackHovered ? 11.0F : 0.0F,
                        11, 11, 11, 22
                    );
                }
                if (isDepositAllEnabled()) {
                    guiGraphics.blit(
                        RenderPipelines.GUI_TEXTURED,
                        BTN_INVENTORY_DUMP,
                        dynLeft + dumpX,
                        dynTop + 168,
                        0.0F,
                        dumpHovered ? 11.0F : 0.0F,
                        11, 11, 11, 22
                    );
                }
            }

            if (isUpgradedChestScreen(screen) || isVanillaChestScreen(screen)) {
                AbstractContainerScreenAccessorMixin acc = (AbstractContainerScreenAccessorMixin) screen;
                int dynLeft = acc.upgradedironchests$getLeftPos();
                int dynTop = acc.upgradedironchests$getTopPos();

                int toggleX = dynLeft + 56;
                int toggleY = dynTop + 5;
                int organizeX = dynLeft + 44;

                int mx = event.getMouseX();
                int my = event.getMouseY();

                // Toggle face from the 11x44 sheet: v 0 not searchable, 11 not searchable and
                // hovered, 22 searchable, 33 searchable and hovered.
                boolean toggleHovered = mx >= toggleX && mx < toggleX + 11 && my >= toggleY && my < toggleY + 11;
                float vOffset = currentChestSearchable ? 22.0f : 0.0f;
                if (toggleHovered) vOffset += 11.0f;

                guiGraphics.blit(
                        RenderPipelines.GUI_TEXTURED,
                        BTN_CHEST_SEARCH_TOGGLE,
                        toggleX,
                        toggleY,
                        0.0F,
                        vOffset,
                        11, 11, 11, 44
                );

                boolean organizeHovered = mx >= organizeX && mx < organizeX + 11 && my >= toggleY && my < toggleY + 11;
                // colors[1] fills the whole 11x11 square and colors[0] the inner 9x9, which leaves
                // a 1-pixel border.
                int[] colors = getChestThemeColors(screen, organizeHovered);
                guiGraphics.fill(organizeX, toggleY, organizeX + 11, toggleY + 11, colors[1]);
                guiGraphics.fill(organizeX + 1, toggleY + 1, organizeX + 10, toggleY + 10, colors[0]);
                net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
                guiGraphics.text(mc.font, "Z", organizeX + (11 - 3) / 2, toggleY + (11 - 9) / 2 + 1, colors[2], false);
            }

            // Everything below applies to vanilla chests only.
            if (!isVanillaChestScreen(screen)) {
                return;
            }

            // sx is left+92, so withdraw sits at left+68 and deposit at left+80.
            int sx = getVanillaControlX(screen);
            int sy = getVanillaControlY(screen);

            int btnWithdrawX = sx - 24;
            int btnDepositX = sx - 12;

            // Pinned again every frame to the same offsets used at creation, relative to the
            // current bar position.
            net.minecraft.client.gui.components.EditBox searchBox = VANILLA_SEARCH_BOXES.get(screen);
            if (searchBox != null) {
                searchBox.setX(sx + 2);
                searchBox.setY(sy + 1);
            }

            // The 75x11 bar texture is drawn whole.
            guiGraphics.blit(
                    RenderPipelines.GUI_TEXTURED,
                    SEARCH_BAR_TEXTURE,
                    sx, sy,
                    0.0F, 0.0F,
                    SEARCH_BOX_W, SEARCH_BOX_H, SEARCH_BOX_W, SEARCH_BOX_H
            );

            int mx = event.getMouseX();
            int my = event.getMouseY();
            // These two are not widgets; onVanillaChestMousePressed handles their clicks using the
            // same rectangles.
            boolean withdrawHovered = mx >= btnWithdrawX && mx < btnWithdrawX + 11 && my >= sy && my < sy + 11;
            boolean depositHovered = mx >= btnDepositX && mx < btnDepositX + 11 && my >= sy && my < sy + 11;

            guiGraphics.blit(
                    RenderPipelines.GUI_TEXTURED,
                    BTN_WITHDRAW_TEXTURE,
                    btnWithdrawX, sy,
                    0.0F, withdrawHovered ? 11.0F : 0.0F,
                    11, 11, 11, 22
            );

            guiGraphics.blit(
                    RenderPipelines.GUI_TEXTURED,
                    BTN_DEPOSIT_TEXTURE,
                    btnDepositX, sy,
                    0.0F, depositHovered ? 11.0F : 0.0F,
                    11, 11, 11, 22
            );
        }

        /**
         * Handles clicks on the vanilla-chest withdraw and deposit buttons, which are only drawn.
         * A hit plays the click sound, sends the menu button id when a game mode exists, and
         * cancels the event so the screen does not also treat the click as a slot or background
         * click.
         */
        @SubscribeEvent
        public static void onVanillaChestMousePressed(ScreenEvent.MouseButtonPressed.Pre event) {
            Screen screen = event.getScreen();
            if (!isVanillaChestScreen(screen)) {
                return;
            }
            if (!(screen instanceof AbstractContainerScreen<?>)) {
                return;
            }

            AbstractContainerScreen<?> acs = (AbstractContainerScreen<?>) screen;
            if (!(acs.getMenu() instanceof ChestMenu)) {
                return;
            }
            ChestMenu chestMenu = (ChestMenu) acs.getMenu();

            // Only the left mouse button triggers these buttons.
            if (event.getButton() != 0) return;

            int sx = getVanillaControlX(acs);
            int sy = getVanillaControlY(acs);

            int btnWithdrawX = sx - 24;
            int btnDepositX = sx - 12;

            double mouseX = event.getMouseX();
            double mouseY = event.getMouseY();

            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();

            // The left button at sx-24 sends id 101.
            if (mouseX >= btnWithdrawX && mouseX < btnWithdrawX + 11 &&
                mouseY >= sy && mouseY < sy + 11) {

                mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                        net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
                if (mc.gameMode != null) {
                    mc.gameMode.handleInventoryButtonClick(chestMenu.containerId, 101);
                }
                event.setCanceled(true);
                return;
            }

            // The right button at sx-12 sends id 100.
            if (mouseX >= btnDepositX && mouseX < btnDepositX + 11 &&
                mouseY >= sy && mouseY < sy + 11) {

                mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                        net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
                if (mc.gameMode != null) {
                    mc.gameMode.handleInventoryButtonClick(chestMenu.containerId, 100);
                }
                event.setCanceled(true);
                return;
            }
        }

        /**
         * Gives keys to the focused vanilla search box first; a key the box reports as handled is
         * cancelled so the screen's own key handling does not also run.
         */
        @SubscribeEvent
        public static void onVanillaChestKeyPressed(ScreenEvent.KeyPressed.Pre event) {
            Screen screen = event.getScreen();
            if (!isVanillaChestScreen(screen)) {
                return;
            }
            net.minecraft.client.gui.components.EditBox box = VANILLA_SEARCH_BOXES.get(screen);
            if (box != null && box.isFocused()) {
                if (box.keyPressed(event.getKeyEvent())) {
                    event.setCanceled(true);
                } else {
                    // Keep the inventory key from closing the screen while the search box is focused.
                    net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
                    if (mc.options.keyInventory.matches(event.getKeyEvent())) {
                        event.setCanceled(true);
                    }
                }
            }
        }

        /**
         * Dims the non-empty chest slots whose names do not contain the vanilla search text, with
         * the same overlay the upgraded screens use. Drawn after the screen so it covers the items.
         */
        @SubscribeEvent
        public static void onVanillaChestRenderPost(ScreenEvent.Render.Post event) {
            Screen screen = event.getScreen();
            if (!isVanillaChestScreen(screen)) {
                return;
            }
            // An empty query means no filtering, so nothing is dimmed.
            String search = getVanillaChestSearch(screen);
            if (search.isEmpty()) {
                return;
            }
            AbstractContainerScreenAccessorMixin acc = (AbstractContainerScreenAccessorMixin) screen;
            int dynLeft = acc.upgradedironchests$getLeftPos();
            int dynTop = acc.upgradedironchests$getTopPos();
            // The cast holds because isVanillaChestScreen already checked the menu type.
            ChestMenu chestMenu = (ChestMenu) ((AbstractContainerScreen<?>) screen).getMenu();
            // The chest's own slots come first in the menu, one row of 9 per chest row.
            for (int i = 0; i < chestMenu.getRowCount() * 9; i++) {
                net.minecraft.world.inventory.Slot slot = chestMenu.slots.get(i);
                net.minecraft.world.item.ItemStack stack = slot.getItem();
                // Empty slots stay undimmed, and so do items whose lowercased display name
                // contains the query; for the query "iron", "Iron Ingot" stays bright and "Stone"
                // is dimmed.
                if (stack.isEmpty() || stack.getHoverName().getString().toLowerCase(java.util.Locale.ROOT).contains(search)) {
                    continue;
                }
                // Slot x and y are relative to the panel, hence the leftPos and topPos offsets;
                // the 16x16 fill in translucent black covers the item icon.
                event.getGuiGraphics().fill(dynLeft + slot.x, dynTop + slot.y, dynLeft + slot.x + 16, dynTop + slot.y + 16, 0xAA000000);
            }
        }
    }
}
