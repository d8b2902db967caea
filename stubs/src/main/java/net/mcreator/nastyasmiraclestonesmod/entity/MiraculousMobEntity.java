// Stand-in base for the parent mod's miraculous villager/pillager mob forms: a Monster that runs its tick and right-click procedures.
package net.mcreator.nastyasmiraclestonesmod.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class MiraculousMobEntity extends Monster {
    public interface Tick {
        void execute(LevelAccessor world, double x, double y, double z, Entity entity);
    }

    public interface Interact {
        void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity);
    }

    public String animationprocedure = "empty";
    private final Tick tick;
    private final Interact interact;

    public MiraculousMobEntity(EntityType<? extends MiraculousMobEntity> type, Level world, Tick tick, Interact interact) {
        super(type, world);
        this.tick = tick;
        this.interact = interact;
    }

    public void setAnimation(String animation) {
        this.animationprocedure = animation;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (tick != null && !m_9236_().f_46443_) tick.execute(m_9236_(), m_20185_(), m_20186_(), m_20189_(), this);
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (interact != null && !m_9236_().f_46443_) interact.execute(m_9236_(), m_20185_(), m_20186_(), m_20189_(), this, player);
        return super.m_6071_(player, hand);
    }
}
