// Stand-in for Minecraft 1.20.1's TamableAnimal (SRG names): owner UUID, tame and sitting state.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private static final EntityDataAccessor<Boolean> DATA_TAME = SynchedEntityData.m_135353_(TamableAnimal.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER = SynchedEntityData.m_135353_(TamableAnimal.class, EntityDataSerializers.f_135041_);
    private boolean orderedToSit;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(DATA_TAME, false);
        f_19804_.m_135372_(DATA_OWNER, Optional.empty());
    }

    public boolean m_21824_() { return f_19804_.m_135370_(DATA_TAME); }

    public void m_7105_(boolean tame) { f_19804_.m_135381_(DATA_TAME, tame); }

    @Override
    public UUID m_21805_() { return f_19804_.m_135370_(DATA_OWNER).orElse(null); }

    public void m_21816_(UUID owner) { f_19804_.m_135381_(DATA_OWNER, Optional.ofNullable(owner)); }

    @Override
    public LivingEntity m_269323_() {
        UUID owner = m_21805_();
        if (owner == null) return null;
        for (Player player : m_9236_().m_6907_()) if (owner.equals(player.m_20148_())) return player;
        return null;
    }

    /**
     * Unlike the game, taming here fires no advancement trigger for the player.
     */
    public void m_21828_(Player player) {
        m_7105_(true);
        m_21816_(player.m_20148_());
    }

    public boolean m_21830_(LivingEntity entity) { return entity == m_269323_(); }

    public boolean m_21827_() { return orderedToSit; }

    public void m_21839_(boolean sit) { this.orderedToSit = sit; }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (m_21805_() != null) tag.m_128362_("Owner", m_21805_());
        tag.m_128379_("Sitting", orderedToSit);
    }

    /**
     * The game also turns an old name-based Owner string into a UUID and sets the sitting pose
     * from Sitting; this stub does neither.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) {
            m_21816_(tag.m_128342_("Owner"));
            m_7105_(true);
        } else {
            m_21816_(null);
            m_7105_(false);
        }
        orderedToSit = tag.m_128471_("Sitting");
    }
}
