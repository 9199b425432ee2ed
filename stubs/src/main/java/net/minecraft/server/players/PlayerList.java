// Stand-in for Minecraft's PlayerList: the players on the server and the operator levels.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Integer> permissionLevels = new HashMap<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public int getPermissionLevel(GameProfile profile) {
        return permissionLevels.getOrDefault(profile.id(), 0);
    }

    /** Makes the profile an operator of that level (0 takes it away). */
    public void setPermissionLevel(GameProfile profile, int level) {
        permissionLevels.put(profile.id(), level);
    }
}
