// Stand-in for Minecraft 1.20.1's Player (SRG names): profile, inventory, abilities, attack/interact/drop with Forge events.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    /**
     * All parts start shown here; in Minecraft this is synced entity data that starts at 0.
     */
    private int modelCustomisation = 0x7F;
    public final AbstractContainerMenu f_36095_;
    public AbstractContainerMenu f_36096_;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        m_20084_(profile.getId());
        m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, yRot, 0.0F);
        this.f_36095_ = new AbstractContainerMenu(null, 0) {};
        for (int i = 0; i < inventory.m_6643_(); i++) f_36095_.f_38839_.add(new Slot(inventory, i, 0, 0));
        this.f_36096_ = f_36095_;
    }

    /**
     * Minecraft also adds attack speed and luck here.
     */
    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0D).m_22268_(Attributes.f_22279_, 0.1D);
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        cooldowns.m_41518_();
        if (!m_9236_().f_46443_) {
            // Closes the menu only on death; Minecraft closes it whenever the menu stops being
            // valid for the player.
            if (f_36096_ != f_36095_ && !m_6084_()) m_6915_();
            inventory.m_36068_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    public GameProfile m_36316_() { return gameProfile; }

    @Override
    public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    @Override
    public String m_6302_() { return gameProfile.getName(); }

    public Inventory m_150109_() { return inventory; }

    public Abilities m_150110_() { return abilities; }

    public ItemCooldowns m_36335_() { return cooldowns; }

    public void m_6885_() {}

    public boolean m_5833_() { return false; }

    public boolean m_7500_() { return false; }

    public void m_5661_(Component message, boolean actionBar) {}

    public void m_6915_() { f_36096_ = f_36095_; }

    public boolean m_36170_(PlayerModelPart part) { return (modelCustomisation & (1 << part.ordinal())) != 0; }

    /**
     * Minecraft gives swimming, fall-flying and spin-attack poses 0.4 instead of 1.62.
     */
    @Override
    public float m_20192_() { return m_20089_() == Pose.CROUCHING ? 1.27F : 1.62F; }

    /**
     * Minecraft also shrinks swimming, fall-flying and spin-attack poses to 0.6 by 0.6.
     */
    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return pose == Pose.CROUCHING ? EntityDimensions.m_20395_(0.6F, 1.5F) : super.m_6972_(pose);
    }

    // ---- equipment lives in the inventory ----

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (stack == null) stack = ItemStack.f_41583_;
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    // ---- fall flying ----

    public boolean m_36319_() {
        // Minecraft also refuses while the player has levitation.
        if (m_20096_() || m_21255_() || m_20069_()) return false;
        ItemStack chest = m_6844_(EquipmentSlot.CHEST);
        if (!chest.m_41720_().canElytraFly(chest, this)) return false;
        m_36320_();
        return true;
    }

    public void m_36320_() {
        fallFlying = true;
        fallFlyTicks = 0;
    }

    public void m_36321_() { fallFlying = false; }

    // ---- actions ----

    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        if (target == this || !target.m_6084_()) return;
        // Damage is the bare attribute; Minecraft also scales it by attack cooldown and adds
        // enchantment, critical, sweep and knockback effects.
        float damage = (float) m_21133_(Attributes.f_22281_);
        boolean hurt = target.m_6469_(new DamageSource(DamageTypes.PLAYER_ATTACK, this, this), damage);
        if (hurt && target instanceof LivingEntity living) {
            ItemStack stack = m_21205_();
            if (!stack.m_41619_()) stack.m_41720_().m_7579_(stack, living, this);
        }
    }

    public InteractionResult m_36157_(Entity target, InteractionHand hand) {
        if (m_5833_()) return InteractionResult.PASS;
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        return target.m_6096_(this, hand);
    }

    /** Drops the selected stack (one item, or all); a cancelled toss puts it back. */
    public boolean m_182294_(boolean all) {
        ItemStack removed = inventory.m_182403_(all);
        if (removed.m_41619_()) return false;
        if (m_36176_(removed, true) != null) return true;
        ItemStack selected = inventory.m_36056_();
        if (selected.m_41619_()) inventory.f_35974_.set(inventory.f_35977_, removed);
        else inventory.m_36054_(removed);
        return false;
    }

    /**
     * includeThrower is ignored and the throw has no random spread; Minecraft records the thrower
     * and jitters the direction.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
        item.m_32010_(40);
        Vec3 look = m_20154_();
        item.m_20334_(look.f_82479_ * 0.3D, look.f_82480_ * 0.3D + 0.1D, look.f_82481_ * 0.3D);
        if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(item, this))) return null;
        m_9236_().m_7967_(item);
        return item;
    }
}
