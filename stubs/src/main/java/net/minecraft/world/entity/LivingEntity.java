// Stand-in for Minecraft 1.20.1's LivingEntity (SRG names): health, attributes, effects, equipment, plain travel.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float speed;
    private boolean dead;
    protected boolean fallFlying;
    protected int fallFlyTicks;
    private LivingEntity lastHurtByMob;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;

    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public float f_20900_, f_20901_, f_20902_;
    public boolean f_20911_;
    public InteractionHand f_20912_;
    public int f_20913_, f_20916_, f_20917_, f_20919_;
    public float f_20920_, f_20921_;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22301_(type) ? DefaultAttributes.m_22297_(type) : m_21183_().m_22265_();
        this.attributes = new AttributeMap(supplier);
        this.health = m_21233_();
        this.f_20883_ = this.f_20885_ = m_146908_();
    }

    /**
     * This builder lacks armor toughness and Forge's added attributes, which vanilla's version
     * includes.
     */
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_);
    }

    // ---- ticking ----

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        f_20920_ = f_20921_;
        if (f_20916_ > 0) f_20916_--;
        if (!m_9236_().f_46443_) tickEffects();
        tickUseItem();
        if (m_21224_()) {
            // Here removal also runs on the client, while vanilla removes the dead entity only on
            // the server.
            if (++f_20919_ >= 20 && !(this instanceof Player) && !m_213877_()) m_142687_(RemovalReason.KILLED);
        } else {
            m_8107_();
        }
        tickFallFlying();
        if (f_20911_) {
            if (++f_20913_ >= 6) {
                f_20913_ = 0;
                f_20911_ = false;
            }
        }
        f_20921_ = f_20913_ / 6.0F;
        double dx = m_20185_() - f_19854_, dz = m_20189_() - f_19856_;
        f_267362_.m_267566_(Math.min((float) Math.sqrt(dx * dx + dz * dz) * 4.0F, 1.0F), 0.4F);
    }

    public void m_8107_() {
        if (!m_9236_().f_46443_) m_6140_();
        if (!(this instanceof Player) && m_20202_() == null) m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
        if (!m_9236_().f_46443_) m_6138_();
    }

    protected void m_6140_() {}

    public void m_7023_(Vec3 input) {
        Vec3 motion = m_20184_();
        double sq = input.m_82556_();
        if (sq > 1.0E-7D) {
            Vec3 dir = (sq > 1.0D ? input.m_82541_() : input).m_82490_(m_6113_());
            double sin = Math.sin(Math.toRadians(m_146908_())), cos = Math.cos(Math.toRadians(m_146908_()));
            motion = motion.m_82520_(dir.f_82479_ * cos - dir.f_82481_ * sin, dir.f_82480_, dir.f_82481_ * cos + dir.f_82479_ * sin);
        }
        if (!m_20068_() && !f_19794_) motion = motion.m_82520_(0.0D, -0.08D, 0.0D);
        m_20256_(motion);
        m_6478_(MoverType.SELF, motion);
        // Ground drag is fixed at 0.546, which is vanilla's value only for blocks with friction
        // 0.6. Block friction, fluids and vanilla's ground speed scaling are not modelled.
        double drag = m_20096_() ? 0.546D : 0.91D;
        Vec3 after = m_20184_();
        m_20334_(after.f_82479_ * drag, after.f_82480_ * 0.98D, after.f_82481_ * drag);
    }

    protected void m_6138_() {
        for (Entity other : m_9236_().m_6249_(this, m_20191_(), Entity::m_6094_)) m_7324_(other);
    }

    protected void m_7324_(Entity other) {
        double dx = other.m_20185_() - m_20185_(), dz = other.m_20189_() - m_20189_();
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 0.01D) return;
        other.m_5997_(dx / len * 0.05D, 0.0D, dz / len * 0.05D);
    }

    public float m_6113_() { return speed; }

    public void m_7910_(float speed) { this.speed = speed; }

    @Override
    public void m_5616_(float yHeadRot) { this.f_20885_ = yHeadRot; }

    // ---- health and damage ----

    public float m_21223_() { return health; }

    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }

    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    public boolean m_21224_() { return health <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    @Override
    public boolean m_6087_() { return !m_213877_(); }

    @Override
    public boolean m_6094_() { return m_6084_(); }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        boolean invulnerable = m_20147_() || this instanceof Player player && player.m_150110_().f_35934_;
        if (invulnerable && !source.m_276093_(DamageTypes.FELL_OUT_OF_WORLD)) return false;
        if (m_9236_().f_46443_ || m_21224_()) return false;
        // Here damage skips armor, effects and Forge's hurt and damage events, and these timers
        // never block repeat hits. Vanilla sets 20 invulnerability ticks and, within them, applies
        // only damage above the last hit.
        f_20916_ = f_20917_ = 10;
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) lastHurtByMob = living;
        m_21153_(health - amount);
        Entity direct = source.m_7640_();
        if (direct != null && direct != this) m_147240_(0.4D, direct.m_20185_() - m_20185_(), direct.m_20189_() - m_20189_());
        if (m_21224_()) m_6667_(source);
        return true;
    }

    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (dead) return;
        // Here death gives no loot, experience or kill credit, unlike vanilla.
        dead = true;
        if (health > 0.0F) health = 0.0F;
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // Unlike vanilla, jump boost does not lower this and no LivingFallEvent fires. For
        // example, a 5.5-block fall gives ceil(2.5) = 3.
        int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    public void m_147240_(double strength, double x, double z) {
        if (MinecraftForge.EVENT_BUS.post(new LivingKnockBackEvent(this, (float) strength, x, z))) return;
        strength *= 1.0D - m_21133_(Attributes.f_22278_);
        if (strength <= 0.0D) return;
        f_19812_ = true;
        Vec3 motion = m_20184_();
        Vec3 push = new Vec3(x, 0.0D, z).m_82541_().m_82490_(strength);
        m_20334_(motion.f_82479_ / 2.0D - push.f_82479_,
                m_20096_() ? Math.min(0.4D, motion.f_82480_ / 2.0D + strength) : motion.f_82480_,
                motion.f_82481_ / 2.0D - push.f_82481_);
    }

    public LivingEntity m_21188_() { return lastHurtByMob; }

    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_(), to = other.m_146892_();
        if (to.m_82554_(from) > 128.0D) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    // ---- attributes ----

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }

    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.m_22146_(attribute);
        return instance == null ? attribute.m_22082_() : instance.m_22135_();
    }

    // ---- effects ----

    public boolean m_7292_(MobEffectInstance effect) {
        // Unlike vanilla, no Forge effect events fire here and the effect's attribute modifiers
        // are never applied. A weaker or shorter instance is dropped instead of being kept hidden.
        if (!m_7301_(effect)) return false;
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old != null && old.m_19564_() > effect.m_19564_()) return false;
        if (old != null && old.m_19564_() == effect.m_19564_() && old.m_19557_() >= effect.m_19557_()) return false;
        activeEffects.put(effect.m_19544_(), new MobEffectInstance(effect));
        return true;
    }

    public boolean m_7301_(MobEffectInstance effect) { return true; }

    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }

    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }

    public boolean m_21195_(MobEffect effect) { return activeEffects.remove(effect) != null; }

    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }

    public boolean m_21219_() {
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }

    private void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            // Here expiry fires no Forge event and runs no effect-removal hook, unlike vanilla.
            if (!instance.m_19552_(this, () -> {})) activeEffects.remove(instance.m_19544_(), instance);
        }
    }

    // ---- equipment and items ----

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack == null ? ItemStack.f_41583_ : stack); }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public boolean m_6162_() { return false; }

    public MobType m_6336_() { return MobType.f_21640_; }

    public boolean m_21254_() { return m_6117_() && useItem.m_41780_() == UseAnim.BLOCK; }

    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41720_().m_8105_(stack));
        if (MinecraftForge.EVENT_BUS.post(event) || event.getDuration() <= 0) return;
        useItem = stack;
        useItemRemaining = event.getDuration();
    }

    public boolean m_6117_() { return !useItem.m_41619_(); }

    public ItemStack m_21211_() { return useItem; }

    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    private void tickUseItem() {
        if (useItem.m_41619_()) return;
        if (useItem != m_21205_() && useItem != m_21206_()) {
            m_5810_();
            return;
        }
        useItem.m_41731_(m_9236_(), this, useItemRemaining);
        // Here running out only clears the use, while vanilla finishes the item (eating, drinking)
        // and fires the finish event.
        if (--useItemRemaining <= 0) m_5810_();
    }

    // ---- fall flying ----

    public boolean m_21255_() { return fallFlying; }

    private void tickFallFlying() {
        if (!fallFlying) return;
        ItemStack chest = m_6844_(EquipmentSlot.CHEST);
        boolean keep = !m_20096_() && m_20202_() == null && chest.m_41720_().canElytraFly(chest, this)
                && chest.m_41720_().elytraFlightTick(chest, this, ++fallFlyTicks);
        if (!keep && !m_9236_().f_46443_) fallFlying = false;
    }

    // ---- saving ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Effects and equipment are saved as compounds keyed by name, not vanilla's lists.
        // Attributes, hurt and death timers and fall-flying state are not saved here.
        tag.m_128350_("Health", health);
        CompoundTag effects = new CompoundTag();
        for (MobEffectInstance instance : activeEffects.values()) {
            ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(instance.m_19544_());
            if (id == null) continue;
            CompoundTag one = new CompoundTag();
            one.m_128405_("Duration", instance.m_19557_());
            one.m_128405_("Amplifier", instance.m_19564_());
            effects.m_128365_(id.toString(), one);
        }
        tag.m_128365_("ActiveEffects", effects);
        CompoundTag items = new CompoundTag();
        for (Map.Entry<EquipmentSlot, ItemStack> entry : equipment.entrySet()) {
            if (!entry.getValue().m_41619_()) items.m_128365_(entry.getKey().name(), entry.getValue().m_41739_(new CompoundTag()));
        }
        tag.m_128365_("Equipment", items);
        PlayerTeam team = m_9236_().m_6188_().m_83500_(m_6302_());
        if (team != null) tag.m_128359_("Team", team.m_5758_());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
        if (tag.m_128441_("ActiveEffects")) {
            activeEffects.clear();
            CompoundTag effects = tag.m_128469_("ActiveEffects");
            for (String key : effects.m_128431_()) {
                MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(key));
                CompoundTag one = effects.m_128469_(key);
                if (effect != null) activeEffects.put(effect, new MobEffectInstance(effect, one.m_128451_("Duration"), one.m_128451_("Amplifier")));
            }
        }
        if (tag.m_128441_("Equipment")) {
            CompoundTag items = tag.m_128469_("Equipment");
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                m_8061_(slot, items.m_128441_(slot.name()) ? ItemStack.m_41712_(items.m_128469_(slot.name())) : ItemStack.f_41583_);
            }
        }
        if (tag.m_128441_("Team")) {
            Scoreboard scoreboard = m_9236_().m_6188_();
            PlayerTeam team = scoreboard.m_83489_(tag.m_128461_("Team"));
            if (team != null) scoreboard.m_6546_(m_6302_(), team);
        }
    }
}
