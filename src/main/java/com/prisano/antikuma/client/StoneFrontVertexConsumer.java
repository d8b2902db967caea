/*
 * Vertex consumer that drops the incoming colours and texture coordinates and instead draws a thin
 * band of flat colour where each quad crosses a horizontal level. Each vertex keeps only its
 * position and normal. Once four vertices arrive, the quad is clipped above lower and below upper,
 * and what remains goes to the delegate as triangles.
 */
package com.prisano.antikuma.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;

public final class StoneFrontVertexConsumer implements VertexConsumer {
    private final VertexConsumer delegate;
    private final double lower;
    private final double upper;
    private final List<Point> quad = new ArrayList<>(4);
    private Point current;

    public StoneFrontVertexConsumer(
            VertexConsumer delegate,
            double bottom,
            float height,
            float progress
    ) {
        this.delegate = delegate;
        // The band is centred on the height reached by progress, which is clamped to 0..1. For
        // example, bottom 64, height 1.8 and progress 0.5 give surface 64.9, thickness max(0.025,
        // 0.0252) = 0.0252, and a band from 64.8748 to 64.9252.
        double surface = bottom + height * Mth.m_14036_(progress, 0.0F, 1.0F);
        double thickness = Math.max(0.025D, height * 0.014D);
        this.lower = surface - thickness;
        this.upper = surface + thickness;
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        // Starts a new vertex with an upward normal, which it keeps if m_5601_ is never called for
        // it.
        current = new Point(x, y, z, 0.0F, 1.0F, 0.0F);
        return this;
    }

    @Override public VertexConsumer m_6122_(int red, int green, int blue, int alpha) { return this; }
    @Override public VertexConsumer m_7421_(float u, float v) { return this; }
    @Override public VertexConsumer m_7122_(int u, int v) { return this; }
    @Override public VertexConsumer m_7120_(int u, int v) { return this; }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        // A normal that arrives before any position is dropped.
        if (current != null) {
            current = new Point(current.x, current.y, current.z, x, y, z);
        }
        return this;
    }

    @Override
    public void m_5752_() {
        if (current == null) {
            return;
        }
        // Vertices are grouped in fours in arrival order, and quad is cleared only after the
        // fourth, so calls must come in whole quads.
        quad.add(current);
        current = null;
        if (quad.size() != 4) {
            return;
        }
        // Clipping twice leaves the part of the quad inside the band, up to six points. Fewer than
        // three points means the quad missed the band, and nothing is drawn.
        List<Point> band = clip(clip(quad, lower, true), upper, false);
        if (band.size() >= 3) {
            // Fans out from the first point and sends each triangle as four vertices, repeating
            // the last one, so the output stays in groups of four.
            for (int index = 1; index < band.size() - 1; index++) {
                emit(band.get(0));
                emit(band.get(index));
                emit(band.get(index + 1));
                emit(band.get(index + 1));
            }
        }
        quad.clear();
    }

    @Override public void m_7404_(int red, int green, int blue, int alpha) { }
    @Override public void m_141991_() { }

    private void emit(Point point) {
        // Every emitted vertex gets the same fixed colour, texture coordinates, overlay and light
        // values, along with its clipped position and normal.
        delegate.m_5483_(point.x, point.y, point.z)
                .m_6122_(112, 238, 222, 225)
                .m_7421_(0.0F, 0.0F)
                .m_7122_(0, 10)
                .m_85969_(15728880)
                .m_5601_(point.nx, point.ny, point.nz)
                .m_5752_();
    }

    /**
     * Clips a polygon against one horizontal plane, keeping points at or above boundary when above
     * is true and at or below it otherwise. Each edge that crosses the plane adds the crossing
     * point. The division never hits zero, because a crossing needs the two ys to lie on opposite
     * sides. For example, previous y 0, next y 2 and boundary 0.5 give fraction 0.25.
     */
    private static List<Point> clip(List<Point> input, double boundary, boolean above) {
        List<Point> result = new ArrayList<>(input.size() + 2);
        if (input.isEmpty()) {
            return result;
        }
        Point previous = input.get(input.size() - 1);
        boolean previousInside = above ? previous.y >= boundary : previous.y <= boundary;
        for (Point next : input) {
            boolean nextInside = above ? next.y >= boundary : next.y <= boundary;
            if (previousInside != nextInside) {
                double fraction = (boundary - previous.y) / (next.y - previous.y);
                result.add(previous.lerp(next, fraction));
            }
            if (nextInside) {
                result.add(next);
            }
            previous = next;
            previousInside = nextInside;
        }
        return result;
    }

    private record Point(double x, double y, double z, float nx, float ny, float nz) {
        /**
         * Interpolates only the position; the result keeps this point's normal.
         */
        private Point lerp(Point other, double amount) {
            return new Point(
                    x + (other.x - x) * amount,
                    y + (other.y - y) * amount,
                    z + (other.z - z) * amount,
                    nx,
                    ny,
                    nz
            );
        }
    }
}
