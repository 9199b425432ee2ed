// Stand-in for NeoForge's PacketDistributor: sends client-bound payloads through standin.Network.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import standin.Network;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Network.toClient(player, payload);
        for (CustomPacketPayload more : payloads) {
            Network.toClient(player, more);
        }
    }
}
