// Stand-in for Minecraft's SpriteSet (host): the sprites a particle type lists in its JSON.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

public interface SpriteSet {
    TextureAtlasSprite get(RandomSource random);
}
