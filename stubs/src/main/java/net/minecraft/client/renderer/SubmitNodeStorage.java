// Stand-in for Minecraft's SubmitNodeStorage (host): keeps each submitted custom geometry with a copy
// of the pose it was submitted under; executeAll runs them, lowest order first, each writing into
// the buffer of its render type, then forgets them.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.rendertype.RenderType;

public class SubmitNodeStorage implements SubmitNodeCollector {
    private record Node(int order, PoseStack.Pose pose, RenderType renderType, CustomGeometryRenderer renderer) {}

    private final List<Node> nodes = new ArrayList<>();

    @Override
    public OrderedSubmitNodeCollector order(int order) {
        return (poseStack, renderType, renderer) -> nodes.add(new Node(order, poseStack.last().copy(), renderType, renderer));
    }

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        order(0).submitCustomGeometry(poseStack, renderType, renderer);
    }

    public void executeAll(Map<RenderType, BufferBuilder> buffers) {
        List<Node> sorted = new ArrayList<>(nodes);
        sorted.sort(Comparator.comparingInt(Node::order));
        nodes.clear();
        for (Node node : sorted) {
            node.renderer().render(node.pose(), buffers.computeIfAbsent(node.renderType(), type -> new BufferBuilder()));
        }
    }
}
