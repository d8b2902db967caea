// Stand-in for Minecraft 1.20.1's Mob (SRG names): goals, navigation, move and look controls run from the AI step.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    private final LookControl lookControl;
    protected MoveControl f_21342_;
    private final PathNavigation navigation;
    protected int f_21364_;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;
    private boolean persistenceRequired, noAi, aggressive, baby;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.navigation = m_6037_(level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() { return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0D); }

    protected void m_8099_() {}

    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); }

    @Override
    public void m_8107_() {
        if (noAi) return;
        super.m_8107_();
    }

    @Override
    protected void m_6140_() {
        f_21345_.m_25373_();
        navigation.m_7638_();
        f_21342_.m_8126_();
        lookControl.m_8128_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && !m_213877_()) checkDespawn();
    }

    /**
     * Only the far rule is kept: the game also removes a mob at random beyond 32 blocks once it
     * has idled over 600 ticks, and clears monsters on Peaceful.
     */
    private void checkDespawn() {
        if (persistenceRequired || m_6095_().m_20674_() != MobCategory.MONSTER) return;
        double nearest = Double.MAX_VALUE;
        for (Player player : m_9236_().m_6907_()) nearest = Math.min(nearest, m_20280_(player));
        if (nearest != Double.MAX_VALUE && nearest > 16384.0D && m_6785_(nearest)) m_146870_();
    }

    public boolean m_6785_(double distanceToClosestPlayer) { return true; }

    public PathNavigation m_21573_() { return navigation; }

    public MoveControl m_21566_() { return f_21342_; }

    public LookControl m_21563_() { return lookControl; }

    public LivingEntity m_5448_() { return target; }

    public void m_6710_(LivingEntity target) { this.target = target; }

    public void m_21530_() { persistenceRequired = true; }

    public void m_21557_(boolean noAi) { this.noAi = noAi; }

    public boolean m_21525_() { return noAi; }

    public void m_21561_(boolean aggressive) { this.aggressive = aggressive; }

    public void m_6863_(boolean baby) { this.baby = baby; }

    @Override
    public boolean m_6162_() { return baby; }

    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }

    @Override
    public void m_7910_(float speed) {
        super.m_7910_(speed);
        f_20902_ = speed;
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (!m_6084_()) return InteractionResult.PASS;
        return m_6071_(player, hand);
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public <T extends Mob> T m_21406_(EntityType<T> type, boolean keepEquipment) {
        if (m_213877_()) return null;
        T converted = type.m_20615_(m_9236_());
        if (converted == null) return null;
        converted.m_7678_(m_20185_(), m_20186_(), m_20189_(), m_146908_(), m_146909_());
        converted.m_6863_(m_6162_());
        converted.m_21557_(m_21525_());
        converted.m_20331_(m_20147_());
        if (m_8077_()) {
            converted.m_6593_(m_7770_());
            converted.m_20340_(m_20151_());
        }
        if (persistenceRequired) converted.m_21530_();
        if (keepEquipment) {
            for (EquipmentSlot slot : EquipmentSlot.values()) converted.m_8061_(slot, m_6844_(slot).m_41777_());
        }
        m_9236_().m_7967_(converted);
        m_142687_(RemovalReason.DISCARDED);
        return converted;
    }

    /**
     * Saves no equipment, drop chances or left-handedness, which the game writes here; the game's
     * Mob also leaves IsBaby to subclasses.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        if (noAi) tag.m_128379_("NoAI", true);
        if (baby) tag.m_128379_("IsBaby", true);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        noAi = tag.m_128471_("NoAI");
        baby = tag.m_128471_("IsBaby");
    }
}
