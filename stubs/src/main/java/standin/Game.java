// Stand-in for the running singleplayer game: the server, its levels and players, the client, and
// the inputs a player and the game give (each through the path the real game takes). Tests boot
// it with Launcher.boot() and act through these methods.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;

public final class Game {
    private static Game current;
    private MinecraftServer server;
    private ServerPlayer player;
    private ClientHost client;

    Game() {
        current = this;
    }

    public static Game current() {
        return current;
    }

    public ServerLevel overworld() {
        return server.getLevel(Level.OVERWORLD);
    }

    public ServerLevel nether() {
        return server.getLevel(Level.NETHER);
    }

    /** The singleplayer owner "Dev", whom the client plays. */
    public ServerPlayer player() {
        return player;
    }

    public ClientHost client() {
        return client;
    }

    /**
     * A fresh world: new server and levels, the owner at (0.5, 64, 0.5) in the overworld with an
     * empty inventory, the network log cleared, and a new client logged in.
     */
    public void reset() {
        if (client != null) {
            client.logout();
        }
        client = null;
        server = new MinecraftServer(profile("Dev"));
        player = addPlayer("Dev");
        Network.LOG.clear();
        client = new ClientHost(this);
        client.login();
    }

    /** The client leaves and joins again as another player (a guest of a world opened to LAN). */
    public ServerPlayer joinAs(String name) {
        client.logout();
        player = addPlayer(name);
        client = new ClientHost(this);
        client.login();
        return player;
    }

    /** Another player on the server (no client, no operator), at the owner's spawn. */
    public ServerPlayer addPlayer(String name) {
        ServerPlayer added = new ServerPlayer(server, overworld(), profile(name));
        added.setPos(0.5D, 64.0D, 0.5D);
        server.getPlayerList().getPlayers().add(added);
        return added;
    }

    /** The game's offline-mode profile: the id comes from the name. */
    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    /** The owner places the block so that it faces the given way (it looks the other way). */
    public BlockState place(Level level, BlockPos pos, Block block, Direction facing) {
        BlockState state = block.getStateForPlacement(new BlockPlaceContext(level, player, pos, facing.getOpposite()));
        level.setBlock(pos, state, 3);
        block.setPlacedBy(level, pos, level.getBlockState(pos), player, new ItemStack(block));
        return level.getBlockState(pos);
    }

    /** Right-click on the top of the block with the main hand. */
    public InteractionResult rightClick(ServerPlayer who, BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(pos.getCenter(), Direction.UP, pos, false);
        return who.gameMode.useItemOn(who, who.level(), who.getMainHandItem(), InteractionHand.MAIN_HAND, hit);
    }

    public boolean breakBlock(ServerPlayer who, BlockPos pos) {
        return who.gameMode.destroyBlock(pos);
    }

    /**
     * One server tick (ServerTickEvent.Pre, server block entity tickers, menus that are no longer
     * valid closed, ServerTickEvent.Post), then one client tick.
     */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
        for (ServerLevel level : server.getAllLevels()) {
            tickBlockEntities(level);
        }
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (p.containerMenu != p.inventoryMenu && !p.containerMenu.stillValid(p)) {
                p.closeContainer();
            }
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        client.tick();
    }

    /** Runs the ticker each block entity's state gives for this level (server or client side). */
    public static void tickBlockEntities(Level level) {
        for (BlockEntity blockEntity : level.getBlockEntities()) {
            tickBlockEntity(level, blockEntity);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends BlockEntity> void tickBlockEntity(Level level, T blockEntity) {
        BlockEntityTicker<T> ticker = blockEntity.isRemoved() ? null
                : blockEntity.getBlockState().getTicker(level, (BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) {
            ticker.tick(level, blockEntity.getBlockPos(), blockEntity.getBlockState(), blockEntity);
        }
    }

    /** What a hopper above the block sees: its item handler from the top side. */
    public ResourceHandler<ItemResource> hopper(Level level, BlockPos pos) {
        return level.getCapability(Capabilities.Item.BLOCK, pos, Direction.UP);
    }

    /**
     * The owner dies and respawns: a new player entity (empty inventory, at spawn) replaces the old
     * one, PlayerEvent.Clone is posted, and the client gets a new player and level.
     */
    public ServerPlayer respawn() {
        ServerPlayer old = player;
        if (old.containerMenu != old.inventoryMenu) {
            old.closeContainer();
        }
        player = new ServerPlayer(server, overworld(), old.getGameProfile());
        player.setPos(0.5D, 64.0D, 0.5D);
        server.getPlayerList().getPlayers().set(server.getPlayerList().getPlayers().indexOf(old), player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        client = new ClientHost(this);
        return player;
    }

    public void login() {
        client.login();
    }

    public void logout() {
        client.logout();
    }

    /** Saves the block entity and loads a fresh one from that data in its place (a chunk reload). */
    public BlockEntity reload(Level level, BlockPos pos) {
        TagValueOutput output = TagValueOutput.createWithoutContext();
        level.getBlockEntity(pos).saveWithoutMetadata(output);
        BlockState state = level.getBlockState(pos);
        BlockEntity fresh = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
        fresh.loadWithComponents(TagValueInput.create(output.buildResult()));
        level.setBlockEntity(fresh);
        return fresh;
    }

    /** A server-bound payload from another player's connection. */
    public void sendFrom(ServerPlayer sender, CustomPacketPayload payload) {
        Network.toServer(sender, payload);
    }

    public void advanceMillis(long ms) {
        Util.advanceMillis(ms);
    }

    public void setCreative(ServerPlayer who, boolean creative) {
        who.setGameMode(creative ? GameType.CREATIVE : GameType.SURVIVAL);
    }

    /** The operator level (0 to 4). */
    public void setPermissionLevel(ServerPlayer who, int level) {
        server.getPlayerList().setPermissionLevel(who.getGameProfile(), level);
    }

    /** Moves the player; the owner's client follows into a new dimension with a new level. */
    public void teleport(ServerPlayer who, ServerLevel level, double x, double y, double z) {
        boolean newDimension = who.level() != level;
        who.setServerLevel(level);
        who.setPos(x, y, z);
        if (newDimension && who == player) {
            client = new ClientHost(this);
        }
    }
}
