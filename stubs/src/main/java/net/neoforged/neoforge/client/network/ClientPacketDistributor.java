// Stand-in for NeoForge's ClientPacketDistributor: sends the client's server-bound payloads
// through standin.Network, from the server player the client plays.
package net.neoforged.neoforge.client.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import standin.Game;
import standin.Network;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Network.toServer(Game.current().player(), payload);
        for (CustomPacketPayload more : payloads) {
            Network.toServer(Game.current().player(), more);
        }
    }
}
