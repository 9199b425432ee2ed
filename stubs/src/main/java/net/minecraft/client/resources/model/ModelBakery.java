// Stand-in for Minecraft's ModelBakery (host): the ten block-breaking crack render types.
package net.minecraft.client.resources.model;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public final class ModelBakery {
    public static final List<RenderType> DESTROY_TYPES = IntStream.range(0, 10)
            .mapToObj(i -> RenderTypes.crumbling(Identifier.fromNamespaceAndPath("minecraft", "textures/block/destroy_stage_" + i + ".png")))
            .toList();

    private ModelBakery() {}
}
