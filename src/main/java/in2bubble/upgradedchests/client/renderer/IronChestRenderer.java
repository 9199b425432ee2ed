package in2bubble.upgradedchests.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.ChestRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.blockentity.state.ChestRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.Vec3;

/**
 * Draws an upgraded chest as three boxes, body, lid and latch, in vanilla chest proportions, with
 * the texture of its chest type. The lid and latch swing about the back hinge by the block
 * entity's openness. Subclasses use the protected constructor to pass their own textures.
 */
public class IronChestRenderer<T extends ChestBlockEntity> implements BlockEntityRenderer<T, ChestRenderState> {
    /** Chest textures are 64x64, laid out as vanilla chest textures: lid and latch at v 0, body at v 19. */
    private static final float TEXTURE_SIZE = 64.0F;
    /** The lid hinge runs along x at this height and depth, in pixels. */
    private static final float HINGE_Y = 9.0F;
    private static final float HINGE_Z = 1.0F;

    private final Identifier singleTexture;
    private final Identifier leftTexture;
    private final Identifier rightTexture;

    public IronChestRenderer(BlockEntityRendererProvider.Context context) {
        this(context, texture("iron"), texture("iron_left"), texture("iron_right"));
    }

    protected IronChestRenderer(
            BlockEntityRendererProvider.Context context,
            Identifier singleTexture,
            Identifier leftTexture,
            Identifier rightTexture) {
        this.singleTexture = singleTexture;
        this.leftTexture = leftTexture;
        this.rightTexture = rightTexture;
    }

    /**
     * upgraded_chests:textures/entity/chest/NAME.png
     */
    protected static Identifier texture(String name) {
        return Identifier.fromNamespaceAndPath("upgraded_chests", "textures/entity/chest/" + name + ".png");
    }

    @Override
    public ChestRenderState createRenderState() {
        return new ChestRenderState();
    }

    @Override
    public void extractRenderState(
            T chest,
            ChestRenderState state,
            float partialTick,
            Vec3 cameraPosition,
            ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderState.extractBase(chest, state, breakProgress);
        state.type = chest.getBlockState().getValue(ChestBlock.TYPE);
        state.facing = chest.getBlockState().getValue(ChestBlock.FACING);
        state.open = chest.getOpenNess(partialTick);
    }

    @Override
    public void submit(ChestRenderState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState cameraState) {
        pose.pushPose();
        // The boxes are built with the front facing south, which the vanilla transform turns to the
        // chest's facing.
        pose.mulPose(ChestRenderer.modelTransformation(state.facing));
        // Cubic ease-out as vanilla chests: open 0.5 lifts the lid 0.875 of its 90 degrees.
        float eased = 1.0F - (float) Math.pow(1.0F - state.open, 3.0);
        float lidAngle = -eased * (float) (Math.PI / 2.0);
        Identifier texture = state.type == ChestType.LEFT ? this.leftTexture
                : state.type == ChestType.RIGHT ? this.rightTexture
                : this.singleTexture;
        collector.submitCustomGeometry(pose, RenderTypes.entityCutout(texture),
                (entry, consumer) -> renderChest(entry, consumer, state.type, state.lightCoords, lidAngle));
        pose.popPose();
    }

    /**
     * A single chest is 14 px wide (x 1 to 15) with the latch in the middle. A half of a double
     * chest is 15 px wide and reaches its partner's side, where its half of the latch sits: a left
     * half has its partner to the west (x 0), a right half to the east (x 16).
     */
    private static void renderChest(PoseStack.Pose pose, VertexConsumer consumer, ChestType type, int light, float lidAngle) {
        float minX = type == ChestType.LEFT ? 0.0F : 1.0F;
        float maxX = type == ChestType.RIGHT ? 16.0F : 15.0F;
        float latchMinX = type == ChestType.LEFT ? 0.0F : type == ChestType.RIGHT ? 15.0F : 7.0F;
        float latchMaxX = type == ChestType.SINGLE ? 9.0F : latchMinX + 1.0F;
        box(pose, consumer, light, 0.0F, minX, 0.0F, 1.0F, maxX, 10.0F, 15.0F, 0.0F, 19.0F);
        box(pose, consumer, light, lidAngle, minX, 9.0F, 1.0F, maxX, 14.0F, 15.0F, 0.0F, 0.0F);
        box(pose, consumer, light, lidAngle, latchMinX, 7.0F, 15.0F, latchMaxX, 11.0F, 16.0F, 0.0F, 0.0F);
    }

    /**
     * Emits the six faces of a box in pixels, turned by angle about the hinge, with the usual box
     * unwrap from texture offset (u, v): top and bottom in the first d rows, then west, north, east
     * and south side by side.
     */
    private static void box(PoseStack.Pose pose, VertexConsumer consumer, int light, float angle,
                            float x0, float y0, float z0, float x1, float y1, float z1, float u, float v) {
        float w = x1 - x0;
        float h = y1 - y0;
        float d = z1 - z0;
        face(pose, consumer, light, angle, new float[][]{{x1, y1, z0}, {x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}},
                u + d, v + d, u + d + w, v + d + h, 0.0F, 0.0F, -1.0F);
        face(pose, consumer, light, angle, new float[][]{{x0, y1, z1}, {x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}},
                u + 2 * d + w, v + d, u + 2 * d + 2 * w, v + d + h, 0.0F, 0.0F, 1.0F);
        face(pose, consumer, light, angle, new float[][]{{x1, y1, z1}, {x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}},
                u + d + w, v + d, u + 2 * d + w, v + d + h, 1.0F, 0.0F, 0.0F);
        face(pose, consumer, light, angle, new float[][]{{x0, y1, z0}, {x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}},
                u, v + d, u + d, v + d + h, -1.0F, 0.0F, 0.0F);
        face(pose, consumer, light, angle, new float[][]{{x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}},
                u + d, v, u + d + w, v + d, 0.0F, 1.0F, 0.0F);
        face(pose, consumer, light, angle, new float[][]{{x0, y0, z1}, {x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}},
                u + d + w, v, u + d + 2 * w, v + d, 0.0F, -1.0F, 0.0F);
    }

    /**
     * The corners run top-left, down, across, up, paired with the uv corners in the same order.
     */
    private static void face(PoseStack.Pose pose, VertexConsumer consumer, int light, float angle, float[][] corners,
                             float u0, float v0, float u1, float v1, float nx, float ny, float nz) {
        float[][] uv = {{u0, v0}, {u0, v1}, {u1, v1}, {u1, v0}};
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float normalY = ny * cos - nz * sin;
        float normalZ = ny * sin + nz * cos;
        for (int i = 0; i < 4; i++) {
            float dy = corners[i][1] - HINGE_Y;
            float dz = corners[i][2] - HINGE_Z;
            // Pixels to block units: 16 becomes 1.0.
            consumer.addVertex(pose, corners[i][0] / 16.0F, (HINGE_Y + dy * cos - dz * sin) / 16.0F, (HINGE_Z + dy * sin + dz * cos) / 16.0F)
                    .setColor(255, 255, 255, 255)
                    .setUv(uv[i][0] / TEXTURE_SIZE, uv[i][1] / TEXTURE_SIZE)
                    .setOverlay(OverlayTexture.NO_OVERLAY)
                    .setLight(light)
                    .setNormal(pose, nx, normalY, normalZ);
        }
    }
}
