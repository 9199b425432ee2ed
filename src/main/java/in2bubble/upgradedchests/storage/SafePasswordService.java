/*
 * Server-side handling of safe chest passwords: prompt asks a client for a password, and handle
 * processes what the client submits. handle first resolves a safe within reach, then branches on
 * the mode. Setup stores a first password, unlock checks it, and change replaces it after checking
 * the current one. Each outcome plays paired accept or reject sounds at the safe. Setup and unlock
 * then open the safe's menu, while the other outcomes answer with a new prompt or a result
 * message.
 */
package in2bubble.upgradedchests.storage;

import in2bubble.upgradedchests.In2bubble;
import in2bubble.upgradedchests.block.entity.SafeChestBlockEntity;
import in2bubble.upgradedchests.network.ModNetworking;
import in2bubble.upgradedchests.network.SafePasswordPromptPayload;
import in2bubble.upgradedchests.network.SafePasswordResultPayload;
import in2bubble.upgradedchests.network.SafePasswordSubmitPayload;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public final class SafePasswordService {
    /**
     * Squared distance from the block centre, so the reach limit is 8 blocks and no square root is
     * needed.
     */
    private static final double MAX_DISTANCE_SQUARED = 64.0D;

    private SafePasswordService() {
    }

    public static void prompt(ServerPlayer player, SafeChestBlockEntity safe, byte mode, String messageKey) {
        ModNetworking.sendToPlayer(player, new SafePasswordPromptPayload(safe.getBlockPos(), mode, messageKey));
    }

    public static void handle(ServerPlayer player, SafePasswordSubmitPayload payload) {
        SafeChestBlockEntity safe = findSafe(player, payload.pos());
        if (safe == null) {
            // A null here covers both a safe out of reach and a position with no safe, so both get
            // the same message.
            result(player, false, "message.upgraded_chests.safe_too_far");
            return;
        }

        byte mode = payload.mode();
        // Mode 0: set the first password
        if (mode == SafePasswordPromptPayload.SETUP) {
            if (safe.hasPassword()) {
                // A setup request for a safe that already has a password never overwrites it; the
                // player is asked to unlock instead.
                prompt(player, safe, SafePasswordPromptPayload.UNLOCK, "message.upgraded_chests.safe_already_configured");
                return;
            }
            if (!SafeChestBlockEntity.isValidPassword(payload.newPassword())) {
                reject(player, safe);
                // Re-prompting in the same mode lets the player retry without reopening the safe.
                prompt(player, safe, mode, "message.upgraded_chests.safe_invalid_password");
                return;
            }
            safe.setPassword(payload.newPassword());
            accept(player, safe);
            openSafeAndRememberForFinder(player, safe);
            return;
        }

        // Mode 1: unlock
        if (mode == SafePasswordPromptPayload.UNLOCK) {
            if (!safe.matchesPassword(payload.currentPassword())) {
                reject(player, safe);
                prompt(player, safe, mode, "message.upgraded_chests.safe_wrong_password");
                return;
            }
            accept(player, safe);
            openSafeAndRememberForFinder(player, safe);
            return;
        }

        // Mode 2: change the password
        if (mode == SafePasswordPromptPayload.CHANGE) {
            if (!safe.matchesPassword(payload.currentPassword())) {
                reject(player, safe);
                // Change failures reply with a result instead of a new prompt.
                result(player, false, "message.upgraded_chests.safe_wrong_password");
                return;
            }
            if (!SafeChestBlockEntity.isValidPassword(payload.newPassword())) {
                reject(player, safe);
                result(player, false, "message.upgraded_chests.safe_invalid_password");
                return;
            }
            safe.setPassword(payload.newPassword());
            accept(player, safe);
            result(player, true, "message.upgraded_chests.safe_password_changed");
        }
    }

    private static SafeChestBlockEntity findSafe(ServerPlayer player, BlockPos pos) {
        // Example: a safe at (10,64,10) and a player at (10.5,64.5,18.5) give a squared distance
        // of exactly 64, which is not greater than the limit, so the safe is returned.
        if (player.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D) > MAX_DISTANCE_SQUARED) {
            return null;
        }
        return player.level().getBlockEntity(pos) instanceof SafeChestBlockEntity safe ? safe : null;
    }

    private static void openSafeAndRememberForFinder(ServerPlayer player, SafeChestBlockEntity safe) {
        // Claiming happens before the menu opens, so the first player to set or enter the password
        // becomes owner if none is set yet.
        safe.claimOwnerIfUnset(player.getUUID());
        if (safe.getLevel() instanceof ServerLevel level) {
            LinkedChestManager.rememberOpenedChest(player, level, safe.getBlockPos());
        }
        player.openMenu(safe);
    }

    private static void result(ServerPlayer player, boolean success, String messageKey) {
        ModNetworking.sendToPlayer(player, new SafePasswordResultPayload(success, messageKey));
    }

    private static void accept(ServerPlayer player, SafeChestBlockEntity safe) {
        play(player, safe.getBlockPos(), In2bubble.SAFE_CODE_ACCEPT_SOUND, 0.76F, 1.0F);
        play(player, safe.getBlockPos(), SoundEvents.COPPER_BULB_TURN_ON, 0.18F, 0.92F);
    }

    private static void reject(ServerPlayer player, SafeChestBlockEntity safe) {
        play(player, safe.getBlockPos(), In2bubble.SAFE_CODE_REJECT_SOUND, 0.82F, 0.94F);
        play(player, safe.getBlockPos(), SoundEvents.CHEST_LOCKED, 0.24F, 0.78F);
    }

    private static void play(ServerPlayer player, BlockPos pos, SoundEvent sound, float volume, float pitch) {
        // A null player argument sends the sound to everyone nearby, including the submitting
        // player.
        player.level().playSound(null, pos, sound, SoundSource.BLOCKS, volume, pitch);
    }
}
