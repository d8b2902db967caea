// Stand-in for Minecraft 1.20.1's ItemEntity (SRG names): a dropped stack that falls, ages and is picked up by players.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_146922_(f_19796_.m_188501_() * 360.0F);
        m_20334_(f_19796_.m_188500_() * 0.2D - 0.1D, 0.2D, f_19796_.m_188500_() * 0.2D - 0.1D);
        m_32045_(stack);
    }

    public ItemStack m_32055_() { return stack; }

    public void m_32045_(ItemStack stack) { this.stack = stack; }

    public void m_32060_() { pickupDelay = 10; }

    public void m_32010_(int delay) { pickupDelay = delay; }

    @Override
    public void m_8119_() {
        if (stack.m_41619_()) {
            m_146870_();
            return;
        }
        if (stack.m_41720_().onEntityItemUpdate(stack, this)) return;
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        Vec3 motion = m_20184_();
        if (!m_20068_()) motion = motion.m_82520_(0.0D, -0.04D, 0.0D);
        m_20256_(motion);
        m_6478_(MoverType.SELF, motion);
        // Ground drag is a fixed 0.588; Minecraft uses block friction times 0.98 and bounces items
        // on landing.
        double drag = m_20096_() ? 0.588D : 0.98D;
        Vec3 after = m_20184_();
        m_20334_(after.f_82479_ * drag, after.f_82480_ * 0.98D, after.f_82481_ * drag);
        if (m_9236_().f_46443_) return;
        // Items despawn at a fixed 6000 ticks and never merge; Forge uses the item's lifespan and
        // Minecraft merges nearby items.
        if (++age >= 6000) {
            m_146870_();
            return;
        }
        if (pickupDelay == 0) {
            // No pickup event is posted, unlike Forge.
            for (Player player : m_9236_().m_6907_()) {
                if (!player.m_6084_() || player.m_5833_() || !player.m_20191_().m_82377_(1.0D, 0.5D, 1.0D).m_82381_(m_20191_())) continue;
                player.m_150109_().m_36054_(stack);
                if (stack.m_41619_()) {
                    m_146870_();
                    return;
                }
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", age);
        tag.m_128405_("PickupDelay", pickupDelay);
        if (!stack.m_41619_()) tag.m_128365_("Item", stack.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        age = tag.m_128451_("Age");
        if (tag.m_128441_("PickupDelay")) pickupDelay = tag.m_128451_("PickupDelay");
        if (tag.m_128441_("Item")) stack = ItemStack.m_41712_(tag.m_128469_("Item"));
        if (stack.m_41619_()) m_146870_();
    }
}
