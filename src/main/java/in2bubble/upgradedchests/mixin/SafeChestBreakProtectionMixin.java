/*
 * Injects at the start of ServerPlayerGameMode.destroyBlock to stop a player from breaking a safe
 * chest unless they own it and, outside creative mode, can harvest its block state. A refusal
 * sends an overlay message and makes destroyBlock return false without running its body.
 */
package in2bubble.upgradedchests.mixin;

import in2bubble.upgradedchests.block.entity.SafeChestBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Protects Safe Chests at the server-side block-breaking entry point.
 */
@Mixin(ServerPlayerGameMode.class)
public class SafeChestBreakProtectionMixin {
    /**
     * The player whose block break is being handled; ownership and tool checks use this player.
     */
    @Shadow
    @Final
    protected ServerPlayer player;

    @Inject(method = "destroyBlock", at = @At("HEAD"), cancellable = true)
    private void upgradedironchests$protectSafe(BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        ServerLevel level = this.player.level();
        BlockState state = level.getBlockState(pos);

        // Positions without a safe chest block entity return early, so destroyBlock runs
        // unchanged.
        if (!(level.getBlockEntity(pos) instanceof SafeChestBlockEntity safe)) {
            return;
        }

        // Ownership is checked first, so a non-owner is refused even in creative mode and sees
        // only the ownership message.
        if (!safe.isOwnedBy(this.player.getUUID())) {
            this.player.sendOverlayMessage(Component.translatable("message.upgraded_chests.safe_not_owner"));
            cir.setReturnValue(false);
            return;
        }

        // Creative players skip the tool check; others need a tool that is correct for drops of
        // the state read above.
        if (!this.player.isCreative() && !this.player.hasCorrectToolForDrops(state)) {
            this.player.sendOverlayMessage(Component.translatable("message.upgraded_chests.safe_pickaxe_required"));
            cir.setReturnValue(false);
        }
    }
}
