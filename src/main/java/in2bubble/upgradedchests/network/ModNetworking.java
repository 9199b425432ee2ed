/*
 * Registers the mod's custom network payloads with NeoForge and wraps sending them in either
 * direction. init subscribes register to the mod event bus; when RegisterPayloadHandlersEvent
 * fires, register opens a versioned registrar under the mod namespace and pairs each payload type
 * with its codec and handler. Server-bound handlers cast the sender to ServerPlayer and route to
 * LinkedChestManager or SafePasswordService, while client-bound handlers route to In2bubbleClient.
 * Every handler defers its work with enqueueWork so it runs on the main game thread rather than
 * the network thread.
 */
package in2bubble.upgradedchests.network;

import in2bubble.upgradedchests.client.In2bubbleClient;
import in2bubble.upgradedchests.storage.LinkedChestManager;
import in2bubble.upgradedchests.storage.SafePasswordService;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ModNetworking {
    private ModNetworking() {
    }

    /**
     * Sends to one player's client; the payload's type has to be one registered below with
     * playToClient.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    /**
     * Sends from the client to the server; the payload's type has to be one registered below with
     * playToServer.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        ClientPacketDistributor.sendToServer(payload);
    }

    /**
     * Pass the mod event bus here so register runs when payload registration happens; without this
     * call none of the payloads below are registered.
     */
    public static void init(IEventBus modEventBus) {
        modEventBus.addListener(ModNetworking::register);
    }

    private static void register(RegisterPayloadHandlersEvent event) {
        // The version string takes part in connection negotiation, so client and server builds
        // that use different versions are not treated as compatible for these payloads.
        final PayloadRegistrar registrar = event.registrar("upgraded_chests")
                .versioned("1.5");

        // The cast to ServerPlayer holds because playToServer handlers receive packets only on the
        // server, where the sender is a ServerPlayer.
        registrar.playToServer(
                QuickStackPayload.TYPE,
                QuickStackPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> LinkedChestManager.quickStack((ServerPlayer) context.player()))
        );

        registrar.playToServer(
                OrganizeInventoryPayload.TYPE,
                OrganizeInventoryPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> LinkedChestManager.organizePlayerInventory((ServerPlayer) context.player()))
        );

        registrar.playToServer(
                DepositAllPayload.TYPE,
                DepositAllPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> LinkedChestManager.depositAll((ServerPlayer) context.player()))
        );

        registrar.playToServer(
                OpenLinkedStoragePayload.TYPE,
                OpenLinkedStoragePayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> LinkedChestManager.sendStorageSnapshot((ServerPlayer) context.player()))
        );

        // The item stack chosen on the client is passed on as received; any checks on it happen
        // inside selectItemTarget.
        registrar.playToServer(
                SelectLinkedItemPayload.TYPE,
                SelectLinkedItemPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> LinkedChestManager.selectItemTarget((ServerPlayer) context.player(), payload.stack()))
        );

        registrar.playToServer(
                ConfigureCurrentChestPayload.TYPE,
                ConfigureCurrentChestPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> LinkedChestManager.configureCurrentChest(
                        (ServerPlayer) context.player(),
                        payload.searchable(),
                        payload.category()
                ))
        );

        // Identifies a remote chest by location and identity, and carries its new searchable flag,
        // name and category in a single update.
        registrar.playToServer(
                ConfigureLinkedChestPayload.TYPE,
                ConfigureLinkedChestPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> LinkedChestManager.configureLinkedChest(
                        (ServerPlayer) context.player(),
                        payload.location(),
                        payload.identity(),
                        payload.searchable(),
                        payload.name(),
                        payload.category()
                ))
        );

        registrar.playToServer(
                RequestModSettingsPayload.TYPE,
                RequestModSettingsPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> LinkedChestManager.sendPlayerSettings((ServerPlayer) context.player()))
        );

        // Each update carries all five settings together, not just the one that changed.
        registrar.playToServer(
                UpdateModSettingsPayload.TYPE,
                UpdateModSettingsPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> LinkedChestManager.updatePlayerSettings(
                        (ServerPlayer) context.player(),
                        payload.quickStackEnabled(),
                        payload.depositAllEnabled(),
                        payload.autoCompactionEnabled(),
                        payload.particlesEnabled(),
                        payload.transferRange()
                ))
        );

        // The whole payload, including the raw mode byte and both password strings, is handed to
        // SafePasswordService.
        registrar.playToServer(
                SafePasswordSubmitPayload.TYPE,
                SafePasswordSubmitPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> SafePasswordService.handle((ServerPlayer) context.player(), payload))
        );

        // Client-bound handlers also run through enqueueWork, so In2bubbleClient works with
        // screens and client state from the game thread.
        registrar.playToClient(
                LinkedStorageSnapshotPayload.TYPE,
                LinkedStorageSnapshotPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> In2bubbleClient.handleLinkedStorageSnapshot(payload))
        );

        registrar.playToClient(
                HighlightChestPayload.TYPE,
                HighlightChestPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> In2bubbleClient.handleHighlightChest(payload))
        );

        registrar.playToClient(
                CurrentChestSettingsPayload.TYPE,
                CurrentChestSettingsPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> In2bubbleClient.handleCurrentChestSettings(payload))
        );

        registrar.playToClient(
                ModSettingsPayload.TYPE,
                ModSettingsPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> In2bubbleClient.handleModSettings(payload))
        );

        registrar.playToClient(
                SafePasswordPromptPayload.TYPE,
                SafePasswordPromptPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> In2bubbleClient.handleSafePasswordPrompt(payload))
        );

        registrar.playToClient(
                SafePasswordResultPayload.TYPE,
                SafePasswordResultPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> In2bubbleClient.handleSafePasswordResult(payload))
        );
    }
}
