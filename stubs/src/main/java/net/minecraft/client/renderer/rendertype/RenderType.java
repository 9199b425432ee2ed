// Stand-in for Minecraft's RenderType (host): a named way of drawing with a texture; two render
// types are equal when name and texture are, so vertices can be grouped by them.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public record RenderType(String name, Identifier texture) {
}
