// Stand-in for Minecraft's BufferBuilder (host): keeps the position and normal of every vertex it is
// given, for tests to read; colour, uv, overlay and light are taken and dropped.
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
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer setOverlay(int overlay) {
        return this;
    }

    @Override
    public VertexConsumer setLight(int light) {
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        current().nx = x;
        current().ny = y;
        current().nz = z;
        return this;
    }

    /** One vertex as written: position after the pose, and normal. */
    public static final class Vertex {
        public float x, y, z, nx, ny, nz;
    }
}
