/*
 * Gathers the client calls the highlighter depends on: reading and setting the screen, choosing
 * the render type for the marker, and submitting the marker geometry through the level renderer's
 * submit node storage, which it reaches via an accessor cast.
 */
package in2bubble.upgradedchests.client;

import com.mojang.blaze3d.vertex.PoseStack;

import in2bubble.upgradedchests.client.mixin.LevelRendererAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public final class ModClientCompat {
    private ModClientCompat() {}

    public static Screen getCurrentScreen(Minecraft client) {
        return client.gui.screen();
    }

    public static void setScreen(Minecraft client, Screen screen) {
        client.gui.setScreen(screen);
    }

    public static RenderType getXrayLines() {
        // A see-through text render type bound to the white concrete texture; vertices sample a
        // single point of it, so their vertex colours set the marker colour.
        return RenderTypes.textSeeThrough(Identifier.fromNamespaceAndPath("minecraft", "textures/block/white_concrete.png"));
    }

    public static RenderType getXrayBox() {
        return getXrayLines(); 
    }

    public static void renderHighlightOutline(Minecraft client, PoseStack poseStack, double tx, double ty, double tz, float w, float h, float d) {
        LevelRendererAccessor accessor = (LevelRendererAccessor) client.levelRenderer;
        SubmitNodeStorage storage = accessor.upgradedchests$getSubmitNodeStorage();
        
        // The translation to the box corner is pushed and popped so it does not carry into later
        // draws; w, h and d are captured for the buildMarker callback.
        poseStack.pushPose();
        poseStack.translate(tx, ty, tz);
        storage.order(0).submitCustomGeometry(poseStack, LinkedChestHighlighter.XRAY_LINES, (pose, consumer) -> {
            LinkedChestHighlighter.buildMarker(pose, consumer, w, h, d);
        });
        poseStack.popPose();
    }
}
