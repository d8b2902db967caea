// Stand-in for Minecraft 1.20.1's DefaultAttributes (SRG names): suppliers per entity type, vanilla and Forge-registered.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        AttributeSupplier mob = Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.25D).m_22265_();
        SUPPLIERS.put(EntityType.f_20532_, Player.m_36340_().m_22265_());
        SUPPLIERS.put(EntityType.f_20501_, Mob.m_21552_().m_22268_(Attributes.f_22277_, 35.0D).m_22268_(Attributes.f_22279_, 0.23D).m_22268_(Attributes.f_22281_, 3.0D).m_22268_(Attributes.f_22284_, 2.0D).m_22265_());
        SUPPLIERS.put(EntityType.f_20511_, Mob.m_21552_().m_22268_(Attributes.f_22276_, 16.0D).m_22268_(Attributes.f_22279_, 0.35D).m_22268_(Attributes.f_22281_, 5.0D).m_22265_());
        SUPPLIERS.put(EntityType.f_20566_, Mob.m_21552_().m_22268_(Attributes.f_22276_, 40.0D).m_22268_(Attributes.f_22279_, 0.3D).m_22268_(Attributes.f_22281_, 7.0D).m_22268_(Attributes.f_22277_, 64.0D).m_22265_());
        SUPPLIERS.put(EntityType.f_20492_, Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.5D).m_22268_(Attributes.f_22277_, 48.0D).m_22265_());
        SUPPLIERS.put(EntityType.f_20460_, Mob.m_21552_().m_22268_(Attributes.f_22276_, 100.0D).m_22268_(Attributes.f_22279_, 0.25D).m_22268_(Attributes.f_22278_, 1.0D).m_22268_(Attributes.f_22281_, 15.0D).m_22265_());
        SUPPLIERS.put(EntityType.f_20494_, mob);
        SUPPLIERS.put(EntityType.f_20513_, Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.35D).m_22268_(Attributes.f_22276_, 24.0D).m_22268_(Attributes.f_22281_, 5.0D).m_22268_(Attributes.f_22277_, 32.0D).m_22265_());
        // Each listed type shares one generic supplier (speed 0.25, follow range 16), unlike the
        // game, where a cow, for one, has max health 10 and speed 0.2.
        for (String id : new String[] {"zoglin", "cow", "pig", "sheep", "chicken", "skeleton", "creeper", "wolf", "cat", "fox", "horse"}) {
            EntityType<?> type = EntityType.m_20632_("minecraft:" + id).orElse(null);
            if (type != null) SUPPLIERS.put(cast(type), mob);
        }
    }

    @SuppressWarnings("unchecked")
    private static EntityType<? extends LivingEntity> cast(EntityType<?> type) { return (EntityType<? extends LivingEntity>) type; }

    /** Stand-in hook: the map the host hands to EntityAttributeCreationEvent, so mod suppliers land here. */
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> forgeSuppliers() { return SUPPLIERS; }

    public static AttributeSupplier m_22297_(EntityType<?> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) throw new IllegalStateException("No attribute supplier for " + type.m_20675_());
        return supplier;
    }

    public static boolean m_22301_(EntityType<?> type) { return SUPPLIERS.containsKey(type); }
}
