// Stand-in for Minecraft's ModelFeatureRenderer (host): only its crumbling overlay record.
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.PoseStack;

public class ModelFeatureRenderer {
    /** How far a block is broken (0 to 9) and the camera pose the cracks are drawn under. */
    public record CrumblingOverlay(int progress, PoseStack.Pose cameraPose) {
    }
}
