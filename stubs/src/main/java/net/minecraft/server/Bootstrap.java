// Stand-in for Minecraft 1.20.1's Bootstrap (SRG names): loads the vanilla constant holders so they register their entries.
package net.minecraft.server;

public final class Bootstrap {
    private static final String[] HOLDERS = {
        "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items", "net.minecraft.world.entity.EntityType",
        "net.minecraft.world.effect.MobEffects", "net.minecraft.sounds.SoundEvents", "net.minecraft.core.particles.ParticleTypes",
        "net.minecraft.world.item.enchantment.Enchantments", "net.minecraft.world.entity.ai.attributes.Attributes"
    };
    private static boolean done;

    private Bootstrap() {
    }

    public static synchronized void m_135870_() {
        if (done) return;
        done = true;
        for (String name : HOLDERS) {
            try {
                Class.forName(name, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException ignored) {
                // A holder the code never names has no stand-in.
            }
        }
    }
}
