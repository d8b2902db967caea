/*
 * Spawns dust particles coloured by an AntikumaSkins.Skin. It can draw a line trail between two
 * points, a two-size burst, or a small cloud at an entity's mid-height. Every effect builds its
 * options through dust, so colour comes only from the skin's red, green and blue values.
 */
package com.prisano.antikuma.power;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public final class AntikumaParticles {
    private AntikumaParticles() {
    }

    public static void trail(ServerLevel level, Vec3 from, Vec3 to, AntikumaSkins.Skin skin) {
        Vec3 delta = to.m_82546_(from);
        // About three points per unit of length, with a floor of 2. For length 1.2, ceil(3.6) = 4,
        // giving five positions at t = 0, 0.25 … 1. Zero length still emits three points in one
        // spot.
        int points = Math.max(2, (int) Math.ceil(delta.m_82553_() * 3.0));
        DustParticleOptions main = dust(skin, 0.72F);
        DustParticleOptions small = dust(skin, 0.38F);

        for (int i = 0; i <= points; i++) {
            double t = (double) i / points;
            Vec3 pos = from.m_82549_(delta.m_82490_(t));
            level.m_8767_(main, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0.025, 0.025, 0.025, 0.0);
            // The smaller dust appears only at even indices.
            if ((i & 1) == 0) {
                level.m_8767_(small, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0.045, 0.04, 0.045, 0.0);
            }
        }
    }

    public static void burst(ServerLevel level, Vec3 pos) {
        // Draws the burst in the DEFAULT skin colour.
        burst(level, pos, AntikumaSkins.Skin.DEFAULT);
    }

    public static void burst(ServerLevel level, Vec3 pos, AntikumaSkins.Skin skin) {
        level.m_8767_(dust(skin, 1.1F), pos.f_82479_, pos.f_82480_, pos.f_82481_, 24, 0.30, 0.24, 0.30, 0.025);
        level.m_8767_(dust(skin, 0.48F), pos.f_82479_, pos.f_82480_, pos.f_82481_, 18, 0.38, 0.30, 0.38, 0.035);
    }

    public static void disruption(ServerLevel level, LivingEntity entity) {
        // The centre is 0.55 of m_20206_ above m_20182_.
        Vec3 pos = entity.m_20182_().m_82520_(0.0, entity.m_20206_() * 0.55, 0.0);
        level.m_8767_(dust(AntikumaSkins.Skin.DEFAULT, 0.55F), pos.f_82479_, pos.f_82480_, pos.f_82481_, 5, 0.23, 0.28, 0.23, 0.01);
    }

    private static DustParticleOptions dust(AntikumaSkins.Skin skin, float size) {
        return new DustParticleOptions(new Vector3f(skin.red(), skin.green(), skin.blue()), size);
    }
}
