// Stand-in for Minecraft's LevelRenderer (host): draws the client level as seen from a camera. Each
// block entity with a registered renderer is extracted and submitted (its pose moved to the block,
// camera-relative), RenderLevelStageEvent.AfterOpaqueFeatures is posted, and then every submitted
// custom geometry runs, writing into one buffer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public class LevelRenderer {
    private final Minecraft minecraft;
    private final SubmitNodeStorage submitNodeStorage = new SubmitNodeStorage();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> renderers = new HashMap<>();

    public LevelRenderer(Minecraft minecraft, Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> providers) {
        this.minecraft = minecraft;
        BlockEntityRendererProvider.Context context = new BlockEntityRendererProvider.Context();
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
    }

    public Map<RenderType, BufferBuilder> renderLevel(Vec3 camera, float partialTick) {
        LevelRenderState state = new LevelRenderState();
        state.cameraRenderState.pos = camera;
        PoseStack poseStack = new PoseStack();
        // Every block entity in the level is submitted here, with no frustum or distance culling,
        // whereas Minecraft renders only those in visible sections.
        for (BlockEntity blockEntity : minecraft.level.getBlockEntities()) {
            submitBlockEntity(blockEntity, camera, partialTick, poseStack, state.cameraRenderState);
        }
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterOpaqueFeatures(state, poseStack));
        Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();
        submitNodeStorage.executeAll(buffers);
        return buffers;
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity, S extends BlockEntityRenderState> void submitBlockEntity(
            T blockEntity, Vec3 camera, float partialTick, PoseStack poseStack, CameraRenderState cameraState) {
        BlockEntityRenderer<T, S> renderer = (BlockEntityRenderer<T, S>) renderers.get(blockEntity.getType());
        if (renderer == null) return;
        S renderState = renderer.createRenderState();
        // The break progress is always null here, so no cracks are drawn, whereas Minecraft passes
        // the crumbling overlay of a block being mined.
        renderer.extractRenderState(blockEntity, renderState, partialTick, camera, null);
        BlockPos pos = blockEntity.getBlockPos();
        poseStack.pushPose();
        poseStack.translate(pos.getX() - camera.x, pos.getY() - camera.y, pos.getZ() - camera.z);
        renderer.submit(renderState, poseStack, submitNodeStorage, cameraState);
        poseStack.popPose();
    }
}
