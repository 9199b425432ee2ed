// Stand-in for Minecraft's RenderTypes (host): the render type factories the renderers call.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private RenderTypes() {}

    public static RenderType entityCutout(Identifier texture) {
        return new RenderType("entity_cutout", texture);
    }

    public static RenderType textSeeThrough(Identifier texture) {
        return new RenderType("text_see_through", texture);
    }

    public static RenderType crumbling(Identifier texture) {
        return new RenderType("crumbling", texture);
    }
}
