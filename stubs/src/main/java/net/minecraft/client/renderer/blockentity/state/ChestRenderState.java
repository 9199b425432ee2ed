// Stand-in for Minecraft's ChestRenderState (host): a chest's half, facing and lid openness (0 shut, 1 open).
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.ChestType;

public class ChestRenderState extends BlockEntityRenderState {
    public ChestType type = ChestType.SINGLE;
    public Direction facing = Direction.NORTH;
    public float open;
}
