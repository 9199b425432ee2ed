// Stand-in for Minecraft's TextureAtlasSprite (host): a sprite known by its texture id; no atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record TextureAtlasSprite(Identifier name) {
}
