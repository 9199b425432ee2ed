// Stand-in for NeoForge's PayloadRegistrar: registers payload types, codecs and handlers with the
// stand-in's network (standin.Network).
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import standin.Network;

public class PayloadRegistrar {
    /** One process speaks one version, so versions are not compared. */
    public PayloadRegistrar(String version) {
    }

    public PayloadRegistrar versioned(String version) {
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        Network.register(true, type, codec, handler);
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        Network.register(false, type, codec, handler);
        return this;
    }
}
