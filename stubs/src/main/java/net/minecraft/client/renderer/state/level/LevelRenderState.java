// Stand-in for Minecraft's LevelRenderState (host): the frame's world state that render events read.
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
    public final CameraRenderState cameraRenderState = new CameraRenderState();
}
