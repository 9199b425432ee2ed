/*
 * Carries the facing and door openness that the safe renderer copies out of each safe.
 */
package in2bubble.upgradedchests.client.renderer;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;

public final class SafeChestRenderState extends BlockEntityRenderState {
    public Direction facing = Direction.NORTH;
    public float open;
}
