// Stand-in for Mojang's RenderPipeline (host): only its name; nothing is drawn.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
