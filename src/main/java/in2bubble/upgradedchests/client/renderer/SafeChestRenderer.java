/*
 * Draws safe chests from a JSON box model read through the client resource manager. The
 * constructor parses the geometry once. extractRenderState then copies the facing and the
 * interpolated openness into a SafeChestRenderState, and submit queues custom geometry that walks
 * every element and emits up to six quads per box. Elements in the door group are swung about the
 * geometry's door pivot by an eased angle derived from that openness. When the safe is being
 * mined, the same geometry is submitted a second time with a destroy-stage render type. Positions
 * are kept in sixteenths of a block and UVs in texture pixels, and both are normalised only when
 * each vertex is written.
 */
package in2bubble.upgradedchests.client.renderer;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import in2bubble.upgradedchests.block.entity.SafeChestBlockEntity;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.ChestRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.phys.Vec3;

public class SafeChestRenderer<T extends SafeChestBlockEntity> implements BlockEntityRenderer<T, SafeChestRenderState> {
    /**
     * The public constructor uses these two defaults, so they decide how the plain safe looks.
     */
    private static final Identifier DEFAULT_TEXTURE =
        Identifier.fromNamespaceAndPath("upgraded_chests", "textures/block/safe_chest.png");
    private static final Identifier DEFAULT_GEOMETRY =
        Identifier.fromNamespaceAndPath("upgraded_chests", "safe/forest_safe_geometry.json");
    /**
     * Elements whose group equals this name form the door and get the open-angle swing on top of
     * their own element rotation; any other group stays fixed.
     */
    private static final String DOOR_GROUP = "02_door_pivot_left";

    private final Identifier texture;
    private final Identifier geometryId;
    /**
     * Parsed once per renderer instance and read on every draw; nothing in this class modifies it
     * after loading.
     */
    private final Geometry geometry;

    public SafeChestRenderer(final BlockEntityRendererProvider.Context context) {
        this(context, DEFAULT_TEXTURE, DEFAULT_GEOMETRY);
    }

    /**
     * Subclasses call this with their own texture and geometry ids; the geometry resource must
     * exist when the renderer is built.
     */
    protected SafeChestRenderer(
        final BlockEntityRendererProvider.Context context,
        final Identifier texture,
        final Identifier geometryId
    ) {
        this.texture = texture;
        this.geometryId = geometryId;
        // Loading here makes a missing or unreadable geometry file fail as soon as the renderer is
        // constructed rather than partway through a frame.
        this.geometry = this.loadGeometry();
    }

    @Override
    public SafeChestRenderState createRenderState() {
        return new SafeChestRenderState();
    }

    @Override
    public void extractRenderState(
        final T safe,
        final SafeChestRenderState state,
        final float partialTick,
        final Vec3 cameraPosition,
        final ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        // extractBase fills the shared base fields, including the lightCoords and breakProgress
        // that submit reads later.
        BlockEntityRenderState.extractBase(safe, state, breakProgress);
        // getValue requires the safe's block state to carry the chest FACING property.
        state.facing = safe.getBlockState().getValue(ChestBlock.FACING);
        // Sampling at partialTick makes the door move smoothly between ticks; the easing in submit
        // expects 0 when closed and 1 when fully open.
        state.open = safe.getOpenNess(partialTick);
    }

    @Override
    public void submit(
        final SafeChestRenderState state,
        final PoseStack pose,
        final SubmitNodeCollector collector,
        final CameraRenderState cameraState) {
        // The push and pop pair keeps the facing transform local to this safe, so the next
        // renderer sees an unchanged pose stack.
        pose.pushPose();
        // Reuse the vanilla chest transform so the safe faces the same way as vanilla chests.
        pose.mulPose(ChestRenderer.modelTransformation(state.facing.getOpposite()));
        // Cubic ease-out makes the door cover most of its swing early: an openness of 0.5 gives 1
        // - 0.5^3 = 0.875, which is 91.875 degrees; an openness of 1 gives the full 105 degrees.
        final float eased = 1.0F - (float) Math.pow(1.0F - state.open, 3.0);
        final float doorAngle = eased * 105.0F;

        // The lambda captures the state and doorAngle, so the vertices are produced when the
        // collector runs the callback, not at this line.
        collector.submitCustomGeometry(
            pose,
            RenderTypes.entityCutout(this.texture),
            (entry, consumer) -> this.renderGeometry(entry, consumer, state.lightCoords, doorAngle)
        );

        // breakProgress is null unless the block is being mined, and in that case only the normal
        // pass is submitted.
        if (state.breakProgress != null) {
            // Clamps the progress into the DESTROY_TYPES index range: with N types, any progress
            // above N-1 draws the last stage and a negative one draws stage 0.
            final int stage = Math.max(
                0,
                Math.min(ModelBakery.DESTROY_TYPES.size() - 1, state.breakProgress.progress())
            );
            // order(1) queues the crack overlay separately from the main pass. It uses the same
            // vertices and door angle, so the cracks follow the door as it swings.
            collector.order(1).submitCustomGeometry(
                pose,
                ModelBakery.DESTROY_TYPES.get(stage),
                (entry, consumer) -> this.renderGeometry(entry, consumer, state.lightCoords, doorAngle)
            );
        }

        pose.popPose();
    }

    private void renderGeometry(
        final PoseStack.Pose pose,
        final VertexConsumer consumer,
        final int light,
        final float doorAngle) {
        // Later elements get a larger outward push along their normal (element 0 by 0.0002 pixels,
        // element 4 by 0.001), so coplanar faces of overlapping boxes do not flicker against each
        // other.
        for (int elementIndex = 0; elementIndex < this.geometry.elements.size(); elementIndex++) {
            final Element element = this.geometry.elements.get(elementIndex);
            final float depthBias = (elementIndex + 1) * 0.0002F;

            final float[] min = element.from;
            final float[] max = element.to;

            // Each corner list pairs by index with the uv corners in emitFace (u0,v0; u0,v1;
            // u1,v1; u1,v0), so reordering the corners here flips or rotates that face's texture.
            this.emitFace(pose, consumer, light, element, "north",
                new float[][]{{max[0], max[1], min[2]}, {max[0], min[1], min[2]}, {min[0], min[1], min[2]}, {min[0], max[1], min[2]}},
                0.0F, 0.0F, -1.0F, doorAngle, depthBias);
            this.emitFace(pose, consumer, light, element, "south",
                new float[][]{{min[0], max[1], max[2]}, {min[0], min[1], max[2]}, {max[0], min[1], max[2]}, {max[0], max[1], max[2]}},
                0.0F, 0.0F, 1.0F, doorAngle, depthBias);
            this.emitFace(pose, consumer, light, element, "east",
                new float[][]{{max[0], max[1], max[2]}, {max[0], min[1], max[2]}, {max[0], min[1], min[2]}, {max[0], max[1], min[2]}},
                1.0F, 0.0F, 0.0F, doorAngle, depthBias);
            this.emitFace(pose, consumer, light, element, "west",
                new float[][]{{min[0], max[1], min[2]}, {min[0], min[1], min[2]}, {min[0], min[1], max[2]}, {min[0], max[1], max[2]}},
                -1.0F, 0.0F, 0.0F, doorAngle, depthBias);
            this.emitFace(pose, consumer, light, element, "up",
                new float[][]{{min[0], max[1], min[2]}, {min[0], max[1], max[2]}, {max[0], max[1], max[2]}, {max[0], max[1], min[2]}},
                0.0F, 1.0F, 0.0F, doorAngle, depthBias);
            this.emitFace(pose, consumer, light, element, "down",
                new float[][]{{min[0], min[1], max[2]}, {min[0], min[1], min[2]}, {max[0], min[1], min[2]}, {max[0], min[1], max[2]}},
                0.0F, -1.0F, 0.0F, doorAngle, depthBias);
        }
    }

    private void emitFace(
        final PoseStack.Pose pose,
        final VertexConsumer consumer,
        final int light,
        final Element element,
        final String side,
        final float[][] corners,
        final float nx,
        final float ny,
        final float nz,
        final float doorAngle,
        final float depthBias) {
        // Faces are looked up by side name; a missing face or a face without uv emits nothing, so
        // a JSON element can leave hidden sides out.
        final Face face = element.faces.get(side);
        if (face == null || face.uv == null) {
            return;
        }

        // face.uv is read as [u0, v0, u1, v1] in texture pixels.
        final float[][] uv = {
            {face.uv[0], face.uv[1]},
            {face.uv[0], face.uv[3]},
            {face.uv[2], face.uv[3]},
            {face.uv[2], face.uv[1]}
        };

        // The normal is a direction, so it gets the element's rotation without the origin shift
        // and, for door parts, the same swing as the corners; this keeps lighting and depth bias
        // aligned with the moved face.
        float[] normal = rotateVector(new float[]{nx, ny, nz}, element.rotation);
        if (DOOR_GROUP.equals(element.group)) {
            normal = rotateY(normal, doorAngle);
        }

        for (int i = 0; i < 4; i++) {
            // The element's own rotation about its origin is applied first and the door swing
            // about the pivot second, so the door turns the already-posed part as a whole.
            float[] point = rotatePoint(corners[i], element.origin, element.rotation);
            if (DOOR_GROUP.equals(element.group)) {
                point = rotatePointY(point, this.geometry.doorPivot, doorAngle);
            }

            // The bias is added in pixel units before dividing by 16 converts to block units; for
            // example, a corner at x = 16 lands at 1.0, the far edge of the block.
            consumer.addVertex(
                pose,
                (point[0] + normal[0] * depthBias) / 16.0F,
                (point[1] + normal[1] * depthBias) / 16.0F,
                (point[2] + normal[2] * depthBias) / 16.0F
            )
                .setColor(255, 255, 255, 255)
                .setUv(uv[i][0] / this.geometry.textureWidth, uv[i][1] / this.geometry.textureHeight)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(pose, normal[0], normal[1], normal[2]);
        }
    }

    /**
     * Rotates about the element's origin in the order X, Y, Z, using angles in degrees.
     */
    private static float[] rotatePoint(final float[] point, final float[] origin, final float[] rotation) {
        float[] out = new float[]{point[0] - origin[0], point[1] - origin[1], point[2] - origin[2]};
        out = rotateX(out, rotation[0]);
        out = rotateY(out, rotation[1]);
        out = rotateZ(out, rotation[2]);
        return new float[]{out[0] + origin[0], out[1] + origin[1], out[2] + origin[2]};
    }

    /**
     * Uses the same X, Y, Z order as rotatePoint but with no translation, because normals are
     * directions.
     */
    private static float[] rotateVector(final float[] vector, final float[] rotation) {
        return rotateZ(rotateY(rotateX(vector, rotation[0]), rotation[1]), rotation[2]);
    }

    /**
     * Rotates only about the Y axis through the given pivot; this is the door hinge motion.
     */
    private static float[] rotatePointY(final float[] point, final float[] origin, final float degrees) {
        final float[] shifted = new float[]{point[0] - origin[0], point[1] - origin[1], point[2] - origin[2]};
        final float[] rotated = rotateY(shifted, degrees);
        return new float[]{rotated[0] + origin[0], rotated[1] + origin[1], rotated[2] + origin[2]};
    }

    private static float[] rotateX(final float[] p, final float degrees) {
        final double a = Math.toRadians(degrees);
        final double c = Math.cos(a);
        final double s = Math.sin(a);
        return new float[]{p[0], (float) (p[1] * c - p[2] * s), (float) (p[1] * s + p[2] * c)};
    }

    /**
     * A positive angle turns +X toward -Z: (1, 0, 0) rotated by 90 degrees becomes (0, 0, -1).
     */
    private static float[] rotateY(final float[] p, final float degrees) {
        final double a = Math.toRadians(degrees);
        final double c = Math.cos(a);
        final double s = Math.sin(a);
        return new float[]{(float) (p[0] * c + p[2] * s), p[1], (float) (-p[0] * s + p[2] * c)};
    }

    private static float[] rotateZ(final float[] p, final float degrees) {
        final double a = Math.toRadians(degrees);
        final double c = Math.cos(a);
        final double s = Math.sin(a);
        return new float[]{(float) (p[0] * c - p[1] * s), (float) (p[0] * s + p[1] * c), p[2]};
    }

    /**
     * Any failure, including the missing-resource exception thrown by orElseThrow, is rethrown as
     * a single IllegalStateException with the original as its cause; the reader is closed either
     * way.
     */
    private Geometry loadGeometry() {
        try (var reader = Minecraft.getInstance().getResourceManager().getResource(this.geometryId)
            .orElseThrow(() -> new IllegalStateException("Missing safe geometry: " + this.geometryId))
            .openAsReader()) {
            return new Gson().fromJson(reader, Geometry.class);
        } catch (final Exception exception) {
            throw new IllegalStateException("Unable to load the safe model", exception);
        }
    }

    /**
     * Maps the geometry JSON, using snake_case keys for the texture size and door pivot. The
     * texture sizes divide every UV, and door_pivot is an x, y, z point in pixels.
     */
    private static final class Geometry {
        @SerializedName("texture_width")
        float textureWidth;

        @SerializedName("texture_height")
        float textureHeight;

        @SerializedName("door_pivot")
        float[] doorPivot;

        List<Element> elements;
    }

    /**
     * One box in pixel units from its from and to corners. origin and rotation hold three values
     * each, and rotation is in degrees about X, Y and Z. faces is keyed by side names such as
     * north or up.
     */
    private static final class Element {
        String name;
        String group;
        float[] from;
        float[] to;
        float[] origin;
        float[] rotation;
        Map<String, Face> faces;
    }

    /**
     * Four texture-pixel coordinates giving one corner and the opposite corner of the face's
     * texture area.
     */
    private static final class Face {
        float[] uv;
    }
}
