// Stand-in for Minecraft's (integrated) MinecraftServer: its levels, players and the
// singleplayer owner.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.authlib.GameProfile;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final GameProfile singleplayerProfile;

    /** Creates the overworld, the nether and the end. */
    public MinecraftServer(GameProfile singleplayerProfile) {
        this.singleplayerProfile = singleplayerProfile;
        for (ResourceKey<Level> dimension : java.util.List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(dimension, new ServerLevel(this, dimension));
        }
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public boolean isSingleplayerOwner(GameProfile profile) {
        return singleplayerProfile.name().equals(profile.name());
    }

    /** The operator level given to the profile (0 when it is no operator). */
    public int getProfilePermissions(GameProfile profile) {
        return playerList.getPermissionLevel(profile);
    }
}
