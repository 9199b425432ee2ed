// Stand-in for Minecraft's ModelFeatureRenderer (host): only its crumbling overlay record.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
    /** How far a block is broken (0 to 9); the stand-in never draws cracks, so none is made. */
    public record CrumblingOverlay(int progress) {
    }
}
