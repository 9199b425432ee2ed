// Stand-in for Minecraft's BufferBuilder (host): keeps every vertex it is given, for tests to read.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    private final List<Vertex> vertices = new ArrayList<>();

    public List<Vertex> vertices() {
        return vertices;
    }

    private Vertex current() {
        return vertices.get(vertices.size() - 1);
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        Vertex v = new Vertex();
        v.x = x;
        v.y = y;
        v.z = z;
        vertices.add(v);
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        current().color = alpha << 24 | red << 16 | green << 8 | blue;
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        current().u = u;
        current().v = v;
        return this;
    }

    @Override
    public VertexConsumer setOverlay(int overlay) {
        current().overlay = overlay;
        return this;
    }

    @Override
    public VertexConsumer setLight(int light) {
        current().light = light;
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        current().nx = x;
        current().ny = y;
        current().nz = z;
        return this;
    }

    /** One vertex as written: position after the pose, ARGB colour, uv, overlay, light, normal. */
    public static final class Vertex {
        public float x, y, z, u, v, nx, ny, nz;
        public int color, overlay, light;
    }
}
