/*
 * Highlights a chosen chest, and optionally a partner block, by drawing a pulsing cyan wireframe
 * around it each frame and showing a distance or dimension line on the HUD. setTarget stores the
 * target, the partner and a volatile HUD copy in static fields. onRenderLevelStage reads those
 * fields and drops them once the target block is no longer a chest or ender chest. Otherwise it
 * hands a camera-relative box to ModClientCompat.renderHighlightOutline, which calls back into
 * buildMarker for the geometry. renderDistanceHud reads only hudTarget, so the HUD line disappears
 * when clearTarget runs.
 */
package in2bubble.upgradedchests.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.SectionPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.EnderChestBlock;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

public final class LinkedChestHighlighter {

    /**
     * Packed light value passed with each vertex, so the marker is drawn at full brightness
     * whatever the world lighting is.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    /**
     * Both render types come from ModClientCompat, and getXrayBox returns the same type as
     * getXrayLines.
     */
    static final RenderType XRAY_LINES = ModClientCompat.getXrayLines();
    static final RenderType XRAY_BOX = ModClientCompat.getXrayBox();

    private static GlobalPos target;
    private static GlobalPos partner;

    /**
     * Copy of target read by renderDistanceHud; volatile, so a write is visible to a reader on
     * another thread. It is cleared together with target.
     */
    private static volatile GlobalPos hudTarget;

    private LinkedChestHighlighter() {}

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent.AfterOpaqueFeatures event) {
        Minecraft client = Minecraft.getInstance();

        // The target stays stored while the player is in another dimension, so the highlight
        // resumes on return; meanwhile the HUD shows the other-dimension message.
        if (target == null || client.level == null || !target.dimension().equals(client.level.dimension())) return;

        // A failed check clears target, partner and hudTarget, which ends both the outline and the
        // HUD line.
        if (!isHighlightedChestValid(client)) {
            clearTarget();
            return;
        }
        Vec3 camera = event.getLevelRenderState().cameraRenderState.pos;
        // The sin term lies in 0..2, so pulse swings between 0.04 and 0.09 blocks, with one cycle
        // about every 1.13 seconds (2π × 180 ms).
        double pulse = 0.04D + (Math.sin(System.currentTimeMillis() / 180.0D) + 1.0D) * 0.025D;

        // A single block spans from its integer corner to corner + 1 on each axis.
        double minX = target.pos().getX();
        double minY = target.pos().getY();
        double minZ = target.pos().getZ();
        double maxX = minX + 1.0D;
        double maxY = minY + 1.0D;
        double maxZ = minZ + 1.0D;

        // A partner in the same dimension widens the box to cover both blocks. For example, target
        // (10,64,5) with partner (11,64,5) gives X from 10 to 12, a box 2 blocks wide.
        if (partner != null && partner.dimension().equals(target.dimension())) {
            double partnerX = partner.pos().getX();
            double partnerY = partner.pos().getY();
            double partnerZ = partner.pos().getZ();
            minX = Math.min(minX, partnerX);
            minY = Math.min(minY, partnerY);
            minZ = Math.min(minZ, partnerZ);
            maxX = Math.max(maxX, partnerX + 1.0D);
            maxY = Math.max(maxY, partnerY + 1.0D);
            maxZ = Math.max(maxZ, partnerZ + 1.0D);
        }

        // The corner is shifted into camera-relative space and pushed out by pulse, and each size
        // grows by twice pulse, so the box swells evenly on every side: a width of 2 with pulse
        // 0.04 gives w = 2.08.
        double tx = minX - camera.x - pulse;
        double ty = minY - camera.y - pulse;
        double tz = minZ - camera.z - pulse;
        float w = (float) (maxX - minX + pulse * 2.0D);
        float h = (float) (maxY - minY + pulse * 2.0D);
        float d = (float) (maxZ - minZ + pulse * 2.0D);

        ModClientCompat.renderHighlightOutline(client, event.getPoseStack(), tx, ty, tz, w, h, d);
    }

    /**
     * Two-block form; a partner in a different dimension from newTarget is ignored when drawing.
     */
    public static void setTarget(GlobalPos newTarget, GlobalPos newPartner) {
        target = newTarget;
        partner = newPartner;
        hudTarget = newTarget;
    }

    /**
     * Single-block form; it clears any earlier partner.
     */
    public static void setTarget(GlobalPos newTarget) {
        target = newTarget;
        partner = null;
        hudTarget = newTarget;
    }

    public static void renderDistanceHud(GuiGraphicsExtractor graphics) {
        Minecraft client = Minecraft.getInstance();
        // The volatile field is read once, so the null check and every later use see the same
        // value.
        GlobalPos displayedTarget = hudTarget;
        if (displayedTarget == null || client.level == null || client.player == null) return;
        Component message;
        // In another dimension only that dimension's name is shown; the Nether and the End have
        // their own keys, and any other dimension uses a generic one.
        if (!displayedTarget.dimension().equals(client.level.dimension())) {
            Component dimension = displayedTarget.dimension().equals(Level.NETHER)
                    ? Component.translatable("screen.upgraded_chests.dimension.nether")
                    : displayedTarget.dimension().equals(Level.END)
                    ? Component.translatable("screen.upgraded_chests.dimension.end")
                    : Component.translatable("screen.upgraded_chests.dimension.other");
            message = Component.translatable("screen.upgraded_chests.finder_other_dimension", dimension);
        } else {
            double x = displayedTarget.pos().getX() + 0.5D;
            double y = displayedTarget.pos().getY() + 0.5D;
            double z = displayedTarget.pos().getZ() + 0.5D;
            // Distance runs from the eye to the block centre, is rounded, and is never below 1: a
            // distance of 0.3 rounds to 0 but is shown as 1.
            long blocks = Math.max(1L, Math.round(client.player.getEyePosition().distanceTo(new Vec3(x, y, z))));
            message = Component.translatable("screen.upgraded_chests.finder_distance", blocks);
        }

        int width = client.font.width(message);
        // The line is centred horizontally at a fixed y of 34. The background extends 4 px either
        // side of the text and from 3 px above to 12 px below its top, with a 1 px cyan bar on the
        // left edge.
        int x = (client.getWindow().getGuiScaledWidth() - width) / 2;
        int y = 34;
        graphics.fill(x - 4, y - 3, x + width + 4, y + 12, 0xA0001825);
        graphics.fill(x - 4, y - 3, x - 3, y + 12, 0xFF00E5FF);
        graphics.text(client.font, message, x, y, 0xFFE0FCFF, false);
    }

    /**
     * Expects a non-null target and client.level, which onRenderLevelStage checks first. Returns
     * false only when the loaded block at target, or at a loaded same-dimension partner, is
     * neither a ChestBlock nor an EnderChestBlock.
     */
    private static boolean isHighlightedChestValid(Minecraft client) {
        // Unloaded chunks can't be inspected, so the target is kept until they load.
        if (!hasChunkAt(client, target)) return true;
        Block block = client.level.getBlockState(target.pos()).getBlock();
        if (!(block instanceof ChestBlock) && !(block instanceof EnderChestBlock)) return false;

        return partner == null
                || !partner.dimension().equals(target.dimension())
                || !hasChunkAt(client, partner)
                || client.level.getBlockState(partner.pos()).getBlock() instanceof ChestBlock
                || client.level.getBlockState(partner.pos()).getBlock() instanceof EnderChestBlock;
    }

    /**
     * Converts block coordinates to chunk coordinates because hasChunk takes chunk indices (x = 17
     * gives 1, x = -1 gives -1); Y plays no part.
     */
    private static boolean hasChunkAt(Minecraft client, GlobalPos position) {
        return client.level.hasChunk(
                SectionPos.blockToSectionCoord(position.pos().getX()),
                SectionPos.blockToSectionCoord(position.pos().getZ())
        );
    }

    private static void clearTarget() {
        target = null;
        partner = null;
        hudTarget = null;
    }

    /**
     * Draws the 12 edges of a w×h×d box as thin cuboids 0.025 thick, kept inside the box bounds:
     * four along X, four along Z, then four vertical posts.
     */
    static void buildMarker(PoseStack.Pose pose, VertexConsumer consumer, float w, float h, float d) {
        int cyan = 0xFF00E5FF;
        float t = 0.025F;

        cuboid(pose, consumer, 0, 0, 0, w, t, t, cyan);
        cuboid(pose, consumer, 0, 0, d - t, w, t, d, cyan);
        cuboid(pose, consumer, 0, h - t, 0, w, h, t, cyan);
        cuboid(pose, consumer, 0, h - t, d - t, w, h, d, cyan);
        cuboid(pose, consumer, 0, 0, 0, t, t, d, cyan);
        cuboid(pose, consumer, w - t, 0, 0, w, t, d, cyan);
        cuboid(pose, consumer, 0, h - t, 0, t, h, d, cyan);
        cuboid(pose, consumer, w - t, h - t, 0, w, h, d, cyan);
        cuboid(pose, consumer, 0, 0, 0, t, h, t, cyan);
        cuboid(pose, consumer, w - t, 0, 0, w, h, t, cyan);
        cuboid(pose, consumer, 0, 0, d - t, t, h, d, cyan);
        cuboid(pose, consumer, w - t, 0, d - t, w, h, d, cyan);
    }

    /**
     * Emits the six faces of the whole box as 24 vertices in translucent cyan (alpha 0x33).
     */
    static void buildFilledBox(PoseStack.Pose pose, VertexConsumer consumer, float w, float h, float d) {
        int color = 0x3300E5FF;

        vertex(pose, consumer, 0, 0, 0, color);
        vertex(pose, consumer, w, 0, 0, color);
        vertex(pose, consumer, w, 0, d, color);
        vertex(pose, consumer, 0, 0, d, color);

        vertex(pose, consumer, 0, h, 0, color);
        vertex(pose, consumer, 0, h, d, color);
        vertex(pose, consumer, w, h, d, color);
        vertex(pose, consumer, w, h, 0, color);

        vertex(pose, consumer, 0, 0, 0, color);
        vertex(pose, consumer, 0, h, 0, color);
        vertex(pose, consumer, w, h, 0, color);
        vertex(pose, consumer, w, 0, 0, color);

        vertex(pose, consumer, 0, 0, d, color);
        vertex(pose, consumer, w, 0, d, color);
        vertex(pose, consumer, w, h, d, color);
        vertex(pose, consumer, 0, h, d, color);

        vertex(pose, consumer, 0, 0, 0, color);
        vertex(pose, consumer, 0, 0, d, color);
        vertex(pose, consumer, 0, h, d, color);
        vertex(pose, consumer, 0, h, 0, color);

        vertex(pose, consumer, w, 0, 0, color);
        vertex(pose, consumer, w, h, 0, color);
        vertex(pose, consumer, w, h, d, color);
        vertex(pose, consumer, w, 0, d, color);
    }

    private static void vertex(PoseStack.Pose pose, VertexConsumer consumer, float x, float y, float z, int color) {
        // The fixed UV of 0.5,0.5 samples a single point of the texture, so the vertex colour sets
        // the shade.
        consumer.addVertex(pose, x, y, z).setColor(color).setUv(0.5F, 0.5F).setLight(FULL_BRIGHT);
    }

    /**
     * Builds six faces of four vertices each, 24 in all, in the same face layout that
     * buildFilledBox uses.
     */
    private static void cuboid(PoseStack.Pose pose, VertexConsumer consumer, float minX, float minY, float minZ,
                               float maxX, float maxY, float maxZ, int color) {
        vertex(pose, consumer, minX, minY, minZ, color);
        vertex(pose, consumer, maxX, minY, minZ, color);
        vertex(pose, consumer, maxX, minY, maxZ, color);
        vertex(pose, consumer, minX, minY, maxZ, color);

        vertex(pose, consumer, minX, maxY, minZ, color);
        vertex(pose, consumer, minX, maxY, maxZ, color);
        vertex(pose, consumer, maxX, maxY, maxZ, color);
        vertex(pose, consumer, maxX, maxY, minZ, color);

        vertex(pose, consumer, minX, minY, minZ, color);
        vertex(pose, consumer, minX, maxY, minZ, color);
        vertex(pose, consumer, maxX, maxY, minZ, color);
        vertex(pose, consumer, maxX, minY, minZ, color);

        vertex(pose, consumer, minX, minY, maxZ, color);
        vertex(pose, consumer, maxX, minY, maxZ, color);
        vertex(pose, consumer, maxX, maxY, maxZ, color);
        vertex(pose, consumer, minX, maxY, maxZ, color);

        vertex(pose, consumer, minX, minY, minZ, color);
        vertex(pose, consumer, minX, minY, maxZ, color);
        vertex(pose, consumer, minX, maxY, maxZ, color);
        vertex(pose, consumer, minX, maxY, minZ, color);

        vertex(pose, consumer, maxX, minY, minZ, color);
        vertex(pose, consumer, maxX, maxY, minZ, color);
        vertex(pose, consumer, maxX, maxY, maxZ, color);
        vertex(pose, consumer, maxX, minY, maxZ, color);
    }

}
