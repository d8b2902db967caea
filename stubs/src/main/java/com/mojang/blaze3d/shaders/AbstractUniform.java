// Stand-in for Minecraft 1.20.1's AbstractUniform (SRG names): keeps the last value set.
package com.mojang.blaze3d.shaders;

import org.joml.Matrix4f;

public class AbstractUniform {
    private Object value;

    public void m_5985_(float x) {
        value = x;
    }

    public void m_5889_(float x, float y, float z) {
        value = new float[]{x, y, z};
    }

    public void m_5679_(Matrix4f matrix) {
        value = new Matrix4f(matrix);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
