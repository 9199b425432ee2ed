// Stand-in for Minecraft's ChestRenderer (host): only the facing transform that other renderers reuse.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.core.Direction;

import org.joml.Matrix4f;

public class ChestRenderer {
    /** Turns the model about the block's vertical centre line by the facing's yaw. */
    public static Matrix4f modelTransformation(Direction facing) {
        return new Matrix4f().translation(0.5F, 0.0F, 0.5F)
                .rotateY((float) Math.toRadians(-facing.toYRot()))
                .translate(-0.5F, 0.0F, -0.5F);
    }
}
