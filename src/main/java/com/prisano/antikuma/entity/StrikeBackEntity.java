/*
 * A tamable, rideable animated creature that copies powers used against it and then uses them
 * itself. The absorb methods and the damage and effect hooks set a per-kind copied flag and, the
 * first time only, a bit in queuedPower. Each server tick, tickPowers starts at most one power,
 * writing its kind and start time into synced data. Release and end follow at fixed tick offsets,
 * and client animation controllers read the same data. Illusion copies vanish on touch or timeout,
 * goals follow the owner or wander through routes, and tickJump launches a scripted jump arc when
 * walking stalls.
 */
package com.prisano.antikuma.entity;

import com.prisano.antikuma.init.AntikumaEntities;
import com.prisano.antikuma.init.AntikumaSounds;
import com.prisano.antikuma.power.StrikeBackCatPower;
import com.prisano.antikuma.power.StrikeBackFoxPower;
import com.prisano.antikuma.power.StrikeBackLuckyCharm;
import com.prisano.antikuma.power.StrikeBackPeacockPower;
import com.prisano.antikuma.power.StrikeBackTurtlePower;

import java.util.EnumSet;

import net.mcreator.nastyasmiraclestonesmod.entity.MegaCataclysmEntity;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModAttributes;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEntities;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.mcreator.nastyasmiraclestonesmod.procedures.LolipopSentiPriShchielchkiePKMPoSushchnostiProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.MegaCataclysmPriRanieniiSushchnostiProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class StrikeBackEntity extends TamableAnimal implements GeoEntity {
    public static final float MODEL_SCALE = 7.937568F;
    /**
     * Animation names are looked up by string in the model's animation data, so the space and
     * capital letters must match it exactly; IDLE and WALK loop while POWER, JUMP and THROW play
     * once.
     */
    private static final RawAnimation IDLE  = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK  = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation POWER = RawAnimation.begin().thenPlay("power use");
    private static final RawAnimation JUMP  = RawAnimation.begin().thenPlay("Jump");
    private static final RawAnimation THROW = RawAnimation.begin().thenPlay("projectile throw");

    // Power kinds, also used as bits of queuedPower
    private static final byte CAT = 1, LADYBUG = 2, TURTLE = 4, FOX = 8, PEACOCK = 16;
    /**
     * POWER_START and JUMP_START hold the level time a power or jump began, with -1 meaning none;
     * keeping them and POWER_KIND in synced data lets the client-side animation controllers and
     * isThrowing work from the same values as the server.
     */
    private static final EntityDataAccessor<Boolean> ILLUSION = SynchedEntityData.m_135353_(StrikeBackEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Long> POWER_START = SynchedEntityData.m_135353_(StrikeBackEntity.class, EntityDataSerializers.f_244073_);
    private static final EntityDataAccessor<Byte> POWER_KIND = SynchedEntityData.m_135353_(StrikeBackEntity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Long> JUMP_START = SynchedEntityData.m_135353_(StrikeBackEntity.class, EntityDataSerializers.f_244073_);
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Set at most once per kind and saved with the entity; choosePower only picks kinds whose flag
     * is set.
     */
    private boolean copiedCat, copiedLadybug, copiedTurtle, copiedFox, copiedPeacock;
    /**
     * One-shot kind from forcePower, used before anything queued; 0 means nothing forced.
     */
    private byte forcedPower;
    /**
     * Level time at which tickIllusion makes an illusion vanish, set 2400 ticks ahead by
     * makeIllusion.
     */
    private long illusionExpiry;
    private final StrikeBackNavigation routes = new StrikeBackNavigation(this);
    /**
     * powerFired keeps the release step to one call per use; defenseRequested asks tickPowers to
     * use a power right away instead of waiting for nextIdleUse.
     */
    private boolean powerFired, defenseRequested;
    /**
     * Bitmask of newly copied kinds, each used once as soon as the creature is free; tickPowers
     * clears a kind's bit when it starts.
     */
    private byte queuedPower;
    private LivingEntity threat;
    /**
     * A nextIdleUse of 0 means no idle use is scheduled yet, which the absorb methods test before
     * setting one.
     */
    private long lastThreat, nextIdleUse, nextJump;
    /**
     * stuckTicks counts consecutive ticks of blocked or stalled walking; lastWalkPosition is last
     * tick's position for the stall test.
     */
    private int stuckTicks;
    private Vec3 lastWalkPosition;
    private StrikeBackJump.Arc jumpArc;

    public StrikeBackEntity(EntityType<? extends StrikeBackEntity> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.m_274367_(1.0F);
        this.f_21364_ = 0;
        this.m_21573_().m_7008_(true);
    }

    /**
     * SENTIMONSTERSITTING starts at 0.0, and canWalk needs it to stay 0.0 for any goal or
     * auto-jump to move the creature.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.m_21552_().m_22268_(Attributes.f_22276_, 500.0D).m_22268_(Attributes.f_22279_, 0.35D).m_22268_(Attributes.f_22277_, 96.0D).m_22268_(Attributes.f_22284_, 10.0D).m_22268_(Attributes.f_22278_, 1.0D).m_22268_(Attributes.f_22281_, 10.0D).m_22268_(NastyasMiracleStonesModModAttributes.SENTIMONSTERSIZE.get(), 1.0D).m_22268_(NastyasMiracleStonesModModAttributes.SENTIMONSTERSITTING.get(), 0.0D);
    }

    /**
     * Both start times default to -1, so a fresh entity is neither using a power nor jumping.
     */
    @Override protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(POWER_START, -1L);
        this.f_19804_.m_135372_(POWER_KIND, (byte)0);
        this.f_19804_.m_135372_(JUMP_START, -1L);
        this.f_19804_.m_135372_(ILLUSION, false);
    }

    public boolean hasCopiedCat() { return this.copiedCat; }
    public boolean hasCopiedTurtle() { return this.copiedTurtle; }
    public boolean hasCopiedPeacock() { return this.copiedPeacock; }
    public boolean isIllusion() { return this.f_19804_.m_135370_(ILLUSION); }

    /**
     * Wipes every copied, queued and forced power, so an illusion can never use a power;
     * tickPowers is not run for illusions in any case.
     */
    public void makeIllusion() {
        this.f_19804_.m_135381_(ILLUSION, true);
        this.illusionExpiry = this.m_9236_().m_46467_() + 2400L;
        this.copiedCat = this.copiedLadybug = this.copiedTurtle = this.copiedFox = this.copiedPeacock = false;
        this.forcedPower = this.queuedPower = 0;
        this.m_7105_(false);
        this.m_21816_(null);
    }

    /**
     * Returns true once the illusion has vanished, either because the level time reached
     * illusionExpiry or because some entity overlapping the box grown by 0.1 passes m_6084_; the
     * tick method stops right after a true result.
     */
    private boolean tickIllusion() {
        if (this.m_9236_().m_46467_() >= this.illusionExpiry || this.m_9236_().m_45933_(this, this.m_20191_().m_82406_(0.1D)).stream().anyMatch(Entity::m_6084_)) {
            StrikeBackFoxPower.vanish(this);
            return true;
        }
        return false;
    }

    /**
     * Unknown names throw IllegalArgumentException. The forced kind is used on the next server
     * tick that has no active power or jump, even if nothing has been copied, because tickPowers
     * tests forcedPower alongside the copied flags.
     */
    public void forcePower(String name) {
        this.forcedPower = switch (name) {
            case "cat" -> CAT;
            case "ladybug" -> LADYBUG;
            case "turtle" -> TURTLE;
            case "fox" -> FOX;
            case "peacock" -> PEACOCK;
            default -> throw new IllegalArgumentException(name);
        };
    }

    /**
     * Server side only, and ignored for illusions. Only the first call queues FOX; later calls
     * just refresh the threat and the idle schedule.
     */
    public void absorbMirage(LivingEntity attacker) {
        if (this.m_9236_().f_46443_ || this.isIllusion()) return;
        if (!this.copiedFox) {
            this.copiedFox = true;
            this.queuedPower |= FOX;
        }
        if (attacker != null && attacker != this) this.rememberThreat(attacker);
        if (this.nextIdleUse == 0L) this.nextIdleUse = this.m_9236_().m_46467_() + idleDelay();
    }

    /**
     * Same pattern as absorbMirage, but with no attacker, so no threat is recorded.
     */
    public void absorbAmok() {
        if (this.m_9236_().f_46443_ || this.isIllusion()) return;
        if (!this.copiedPeacock) {
            this.copiedPeacock = true;
            this.queuedPower |= PEACOCK;
        }
        if (this.nextIdleUse == 0L) this.nextIdleUse = this.m_9236_().m_46467_() + idleDelay();
    }

    /**
     * Gives 600 to 1200 ticks inclusive, since m_188503_(601) yields 0 to 600; for example, a roll
     * of 250 gives 850.
     */
    private int idleDelay() {
        return 600 + this.f_19796_.m_188503_(601);
    }

    /**
     * For turtle and fox the power animation covers the first 32 ticks and this turns true from
     * tick 32. tickPowers releases at tick 54 and ends the use at 67, so the throw animation spans
     * ticks 32 to 66.
     */
    public boolean isThrowing() {
        return this.isUsingPower() && (this.f_19804_.m_135370_(POWER_KIND) == TURTLE || this.f_19804_.m_135370_(POWER_KIND) == FOX)
            && this.m_9236_().m_46467_() - this.f_19804_.m_135370_(POWER_START) >= 32L;
    }

    public boolean isUsingCataclysm() { return this.isUsingPower() && this.f_19804_.m_135370_(POWER_KIND) == CAT; }
    public boolean isUsingPower() { return this.f_19804_.m_135370_(POWER_START) >= 0L; }
    public boolean isJumping() { return this.f_19804_.m_135370_(JUMP_START) >= 0L; }

    /**
     * The attacker is null when called from the effect hook; a null attacker leaves the current
     * threat unchanged.
     */
    public void absorbCataclysm(LivingEntity attacker) {
        if (this.m_9236_().f_46443_ || this.isIllusion()) return;
        if (!this.copiedCat) {
            this.copiedCat = true;
            this.queuedPower |= CAT;
        }
        if (attacker != null && attacker != this) this.rememberThreat(attacker);
        if (this.nextIdleUse == 0L) this.nextIdleUse = this.m_9236_().m_46467_() + idleDelay();
    }

    public void absorbLuckyCharm(LivingEntity attacker) {
        if (this.m_9236_().f_46443_ || this.isIllusion()) return;
        if (!this.copiedLadybug) {
            this.copiedLadybug = true;
            this.queuedPower |= LADYBUG;
        }
        if (attacker != null && attacker != this) this.rememberThreat(attacker);
        if (this.nextIdleUse == 0L) this.nextIdleUse = this.m_9236_().m_46467_() + idleDelay();
    }

    public void absorbShellter(LivingEntity attacker) {
        if (this.m_9236_().f_46443_ || this.isIllusion()) return;
        if (!this.copiedTurtle) {
            this.copiedTurtle = true;
            this.queuedPower |= TURTLE;
        }
        if (attacker != null && attacker != this) this.rememberThreat(attacker);
        if (this.nextIdleUse == 0L) this.nextIdleUse = this.m_9236_().m_46467_() + idleDelay();
    }

    /**
     * Records the attacker and the time. A defence use is requested only when nothing is queued,
     * at least one kind is copied, and a 25% roll passes. Every call then pushes nextIdleUse a
     * fresh 600 to 1200 ticks ahead, so ongoing attacks keep postponing idle uses.
     */
    public void rememberThreat(LivingEntity attacker) {
        if (this.m_9236_().f_46443_ || this.isIllusion() || attacker == this) return;
        this.threat = attacker;
        this.lastThreat = this.m_9236_().m_46467_();
        if (this.queuedPower == 0 && (this.copiedCat || this.copiedLadybug || this.copiedTurtle || this.copiedFox || this.copiedPeacock) && this.f_19796_.m_188501_() < 0.25F)
            this.defenseRequested = true;
        this.nextIdleUse = this.lastThreat + idleDelay();
    }

    /**
     * Any hit makes an illusion vanish without taking damage. A hit of the cat damage type, or a
     * direct hit from an attacker holding a cataclysm item, is copied and cancels the damage
     * entirely. Other hits still go to super, so lucky charm hits are copied and also deal damage.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (this.isIllusion()) {
            StrikeBackFoxPower.vanish(this);
            return false;
        }
        LivingEntity attacker = source.m_7639_() instanceof LivingEntity living ? living : null;
        if (source.m_276093_(StrikeBackCatPower.CAT_DAMAGE) || (attacker != null && source.m_7640_() == attacker && StrikeBackCatPower.isCataclysm(attacker.m_21205_()))) {
            this.absorbCataclysm(attacker);
            return false;
        }
        // Direct player hits neither copy the lucky charm nor set the threat, so a player hitting
        // it by hand never triggers a defence use.
        boolean playerMelee = attacker instanceof Player && source.m_7640_() == attacker;
        boolean luckyMelee = attacker != null && source.m_7640_() == attacker && StrikeBackLuckyCharm.isLuckyCharm(attacker.m_21205_());
        if (!playerMelee && luckyMelee) this.absorbLuckyCharm(attacker);
        boolean damaged = super.m_6469_(source, amount);
        // The threat is recorded whatever super returned, so a hit that dealt no damage still
        // counts.
        if (!playerMelee && !luckyMelee && attacker != null && attacker != this) this.rememberThreat(attacker);
        return damaged;
    }

    /**
     * Illusions refuse every effect. Both shellter effects are copied as turtle and cataclysmed as
     * cat, and none of the three is applied; all other effects go to super.
     */
    @Override public boolean m_7301_(MobEffectInstance effect) {
        if (this.isIllusion()) return false;
        if (effect.m_19544_() == NastyasMiracleStonesModModMobEffects.SHELLTER_CUBE.get() || effect.m_19544_() == NastyasMiracleStonesModModMobEffects.SHELLTER_SPHERE.get()) {
            this.absorbShellter(null);
            return false;
        }
        if (effect.m_19544_() == NastyasMiracleStonesModModMobEffects.CATACLYSMED.get()) {
            this.absorbCataclysm(null);
            return false;
        }
        return super.m_7301_(effect);
    }

    @Override public boolean m_142038_() { return this.isUsingPower() || super.m_142038_(); }

    /**
     * While a power runs, returns a fixed value per kind: peacock, fox, turtle and ladybug each
     * have their own, and cat gives 0.
     */
    @Override public int m_19876_() {
        if (!this.isUsingPower()) return super.m_19876_();
        return this.f_19804_.m_135370_(POWER_KIND) == PEACOCK ? 0x3366FF : this.f_19804_.m_135370_(POWER_KIND) == FOX ? 0xFF8C20
            : this.f_19804_.m_135370_(POWER_KIND) == TURTLE ? 0x30FF60 : this.f_19804_.m_135370_(POWER_KIND) == LADYBUG ? 0xFF2020 : 0;
    }

    /**
     * Stores the time left until the next idle use rather than the absolute time, clamped at 0.
     * The forced power, the threat and any power or jump in progress are not saved.
     */
    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("CopiedCat", this.copiedCat);
        tag.m_128379_("CopiedLadybug", this.copiedLadybug);
        tag.m_128379_("CopiedTurtle", this.copiedTurtle);
        tag.m_128379_("CopiedFox", this.copiedFox);
        tag.m_128379_("CopiedPeacock", this.copiedPeacock);
        tag.m_128379_("StrikeBackIllusion", this.isIllusion());
        tag.m_128356_("IllusionExpiry", this.illusionExpiry);
        tag.m_128344_("QueuedPower", this.queuedPower);
        tag.m_128405_("PowerIdleDelay", (int) Math.max(0L, this.nextIdleUse - this.m_9236_().m_46467_()));
    }

    /**
     * A saved idle delay is capped at 1200 ticks; when none was saved, a fresh random one is
     * drawn.
     */
    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.copiedCat = tag.m_128471_("CopiedCat");
        this.copiedLadybug = tag.m_128471_("CopiedLadybug");
        this.copiedTurtle = tag.m_128471_("CopiedTurtle");
        this.copiedFox = tag.m_128471_("CopiedFox");
        this.copiedPeacock = tag.m_128471_("CopiedPeacock");
        this.f_19804_.m_135381_(ILLUSION, tag.m_128471_("StrikeBackIllusion"));
        this.illusionExpiry = tag.m_128454_("IllusionExpiry");
        this.queuedPower = tag.m_128445_("QueuedPower");
        this.nextIdleUse = this.m_9236_().m_46467_() + (tag.m_128441_("PowerIdleDelay") ? Math.min(tag.m_128451_("PowerIdleDelay"), 1200) : idleDelay());
        // JUMP_START is not saved and restarts at -1, so the flag tickJump sets at jump start is
        // cleared here; otherwise a creature reloaded mid-jump would keep it with no jump running
        // to clear it.
        this.m_20242_(false);
    }

    /**
     * Goals share the routes navigator; the look-around goal at priority 3 is blocked while a
     * power or jump runs.
     */
    @Override protected void m_8099_() {
        this.f_21345_.m_25352_(1, new Goal() {
            private LivingEntity owner;
            private int teleportDelay;

            { this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
            @Override public boolean m_8036_() {
                this.owner = StrikeBackEntity.this.m_269323_();
                // m_20280_ is compared with squared distances: following starts beyond 36 blocks
                // (1296) and, in m_8045_, continues while beyond 24 (576), so it does not flicker
                // at one edge.
                return !StrikeBackEntity.this.isIllusion() && StrikeBackEntity.this.m_21824_() && this.owner != null && StrikeBackEntity.this.canWalk() && StrikeBackEntity.this.m_20280_(this.owner) > 1296.0D;
            }
            @Override public boolean m_8045_() {
                return StrikeBackEntity.this.m_21824_() && this.owner != null && this.owner.m_6084_() && StrikeBackEntity.this.canWalk() && StrikeBackEntity.this.m_20280_(this.owner) > 576.0D;
            }
            @Override public boolean m_183429_() { return true; }
            @Override public void m_8056_() { this.teleportDelay = 0; }
            @Override public void m_8037_() {
                // Beyond 72 blocks (5184) a teleport is tried at most once every 20 ticks. Success
                // skips walking for this tick; failure falls through to walking, and the next try
                // comes 20 ticks later.
                if (--this.teleportDelay <= 0 && StrikeBackEntity.this.m_20280_(this.owner) > 5184.0D) {
                    this.teleportDelay = 20;
                    if (StrikeBackEntity.this.teleportNear(this.owner)) return;
                }
                StrikeBackEntity.this.m_21563_().m_24960_(this.owner, 10.0F, 10.0F);
                StrikeBackEntity.this.routes.moveTo(this.owner.m_20182_(), 1.0D);
            }
            // Pointing the move control at the creature's own position with speed 0 stops leftover
            // walking after the goal ends.
            @Override public void m_8041_() {
                StrikeBackEntity.this.m_21566_().m_6849_(StrikeBackEntity.this.m_20185_(), StrikeBackEntity.this.m_20186_(), StrikeBackEntity.this.m_20189_(), 0.0D);
                StrikeBackEntity.this.routes.stop();
            }
        });
        this.f_21345_.m_25352_(2, new Goal() {
            private Vec3 destination;
            private int remaining, blockedTicks;

            { this.m_7021_(EnumSet.of(Flag.MOVE)); }
            @Override public boolean m_8036_() {
                // Roughly 1 in 40 checks start a wander, and the target must lie more than 2
                // blocks away (4 squared).
                if (!StrikeBackEntity.this.canWalk() || StrikeBackEntity.this.f_19796_.m_188503_(40) != 0) return false;
                this.destination = LandRandomPos.m_148488_(StrikeBackEntity.this, 16, 7);
                return this.destination != null && StrikeBackEntity.this.m_20238_(this.destination) > 4.0D;
            }
            @Override public boolean m_8045_() {
                // Gives up once 160 to 239 ticks have passed, after 120 consecutive ticks with
                // f_19862_ set, or within 2 blocks of the target.
                return StrikeBackEntity.this.canWalk() && this.remaining > 0 && this.blockedTicks < 120 && StrikeBackEntity.this.m_20238_(this.destination) > 4.0D;
            }
            @Override public boolean m_183429_() { return true; }
            @Override public void m_8056_() { this.remaining = 160 + StrikeBackEntity.this.f_19796_.m_188503_(80); this.blockedTicks = 0; }
            @Override public void m_8037_() {
                this.remaining--;
                this.blockedTicks = StrikeBackEntity.this.f_19862_ ? this.blockedTicks + 1 : 0;
                StrikeBackEntity.this.routes.moveTo(this.destination, 0.8D);
            }
            @Override public void m_8041_() {
                StrikeBackEntity.this.m_21566_().m_6849_(StrikeBackEntity.this.m_20185_(), StrikeBackEntity.this.m_20186_(), StrikeBackEntity.this.m_20189_(), 0.0D);
                StrikeBackEntity.this.routes.stop();
            }
        });
        this.f_21345_.m_25352_(3, new RandomLookAroundGoal(this) {
            @Override public boolean m_8036_() { return !StrikeBackEntity.this.isUsingPower() && !StrikeBackEntity.this.isJumping() && super.m_8036_(); }
            @Override public boolean m_8045_() { return !StrikeBackEntity.this.isUsingPower() && !StrikeBackEntity.this.isJumping() && super.m_8045_(); }
        });
    }

    /**
     * Besides the power, jump and two inherited checks, walking needs the sitting attribute at
     * exactly 0.0 and the owner, if any, not under SENTI_CONTROLE.
     */
    private boolean canWalk() {
        LivingEntity owner = this.m_269323_();
        return !this.isUsingPower() && !this.isJumping() && !this.m_20160_() && !this.m_21827_()
            && this.m_21133_(NastyasMiracleStonesModModAttributes.SENTIMONSTERSITTING.get()) == 0.0D
            && (owner == null || !owner.m_21023_(NastyasMiracleStonesModModMobEffects.SENTI_CONTROLE.get()));
    }

    /**
     * Tries 8 random points 20 to 28 blocks from the owner at the owner's height; for example, a
     * second roll of 0.5 gives radius 24. Each column is scanned from 4 above down to 8 below for
     * the first spot whose block beneath has a sturdy top face and where the moved box passes both
     * level checks. Returns false when all 8 fail.
     */
    private boolean teleportNear(LivingEntity owner) {
        for (int attempt = 0; attempt < 8; attempt++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            double radius = 20.0D + this.f_19796_.m_188500_() * 8.0D;
            BlockPos column = BlockPos.m_274561_(owner.m_20185_() + Math.cos(angle) * radius, owner.m_20186_(), owner.m_20189_() + Math.sin(angle) * radius);
            if (!this.m_9236_().m_46805_(column)) continue;
            for (int offset = 4; offset >= -8; offset--) {
                BlockPos feet = column.m_7918_(0, offset, 0), ground = feet.m_7495_();
                if (!this.m_9236_().m_8055_(ground).m_60783_(this.m_9236_(), ground, Direction.UP)) continue;
                double x = feet.m_123341_() + 0.5D, y = feet.m_123342_(), z = feet.m_123343_() + 0.5D;
                AABB bounds = this.m_20191_().m_82386_(x - this.m_20185_(), y - this.m_20186_(), z - this.m_20189_());
                if (!this.m_9236_().m_46832_(BlockPos.m_274561_(bounds.f_82288_, bounds.f_82289_, bounds.f_82290_), BlockPos.m_274561_(bounds.f_82291_, bounds.f_82292_, bounds.f_82293_))
                    || !this.m_9236_().m_45756_(this, bounds)) continue;
                // Navigation, motion and f_19789_ are cleared so the creature does not carry old
                // movement to the new spot.
                this.m_21573_().m_26573_();
                this.m_7678_(x, y, z, this.m_146908_(), this.m_146909_());
                this.m_20256_(Vec3.f_82478_);
                this.f_19789_ = 0.0F;
                return true;
            }
        }
        return false;
    }

    /**
     * Touching an illusion makes it vanish. Otherwise the server runs the mod procedure, and a
     * player passing m_21830_ is put onto the creature; the tick removes any player rider who does
     * not pass that check.
     */
    @Override public InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (this.isIllusion()) {
            StrikeBackFoxPower.vanish(this);
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        if (!this.m_9236_().f_46443_) {
            LolipopSentiPriShchielchkiePKMPoSushchnostiProcedure.execute(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), this, player);
            if (this.m_21830_(player)) player.m_20329_(this);
        }
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    /**
     * Everything after the rider check is server only. An illusion that vanishes stops here; a
     * remaining illusion skips mirage, amok and power handling but still runs tickJump. Block
     * contact for turtle is checked every 5 ticks, and only until turtle has been copied.
     */
    @Override public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && this.m_146895_() instanceof Player rider && !this.m_21830_(rider)) rider.m_8127_();
        if (this.m_9236_().f_46443_) return;
        if (this.isIllusion()) {
            if (this.tickIllusion()) return;
        } else StrikeBackFoxPower.touchMirages(this);
        if (!this.copiedTurtle && this.f_19797_ % 5 == 0) StrikeBackTurtlePower.touchBlocks(this);
        if (!this.copiedPeacock && !this.isIllusion()) StrikeBackPeacockPower.touchAmoks(this);
        if (!this.isIllusion()) this.tickPowers();
        this.tickJump();
    }

    /**
     * While a power runs, the creature is held still each tick: navigation stops, the move target
     * becomes its own position, and horizontal velocity is zeroed. Release happens once, at tick
     * 15 (54 for turtle and fox), and the use ends at tick 32 (67).
     */
    private void tickPowers() {
        long now = this.m_9236_().m_46467_();
        if (!this.m_6084_()) {
            this.f_19804_.m_135381_(POWER_START, -1L);
            return;
        } else if (this.isUsingPower()) {
            long age = now - this.f_19804_.m_135370_(POWER_START);
            this.m_21573_().m_26573_();
            this.m_21566_().m_6849_(this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0D);
            this.f_20885_ = this.f_20883_ = this.m_146908_();
            this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
            boolean throwing = this.f_19804_.m_135370_(POWER_KIND) == TURTLE || this.f_19804_.m_135370_(POWER_KIND) == FOX;
            int release = throwing ? 54 : 15;
            if (!this.powerFired && age >= release) {
                this.powerFired = true;
                if (this.f_19804_.m_135370_(POWER_KIND) == CAT) this.releaseCataclysm();
                else if (this.f_19804_.m_135370_(POWER_KIND) == TURTLE) StrikeBackTurtlePower.release(this, this.threat);
                else if (this.f_19804_.m_135370_(POWER_KIND) == FOX) StrikeBackFoxPower.release(this);
                else if (this.f_19804_.m_135370_(POWER_KIND) == PEACOCK) StrikeBackPeacockPower.release(this);
                else StrikeBackLuckyCharm.release(this);
            }
            int duration = 32 + (throwing ? 35 : 0);
            if (age >= duration) this.f_19804_.m_135381_(POWER_START, -1L);
        } else if (!this.isJumping() && (this.forcedPower != 0 || this.copiedCat || this.copiedLadybug || this.copiedTurtle || this.copiedFox || this.copiedPeacock)) {
            if (this.forcedPower != 0) {
                byte power = this.forcedPower;
                this.forcedPower = 0;
                this.startPower(power, now);
            } else if (this.queuedPower != 0) {
                // The lowest set bit wins: cat, ladybug, turtle, fox, then peacock. For example,
                // queuedPower 12 (turtle and fox) starts TURTLE and leaves 8.
                byte power = (this.queuedPower & CAT) != 0 ? CAT : (this.queuedPower & LADYBUG) != 0 ? LADYBUG : (this.queuedPower & TURTLE) != 0 ? TURTLE : (this.queuedPower & FOX) != 0 ? FOX : PEACOCK;
                this.queuedPower &= ~power;
                this.startPower(power, now);
            } else if (!this.defenseRequested || now - this.lastThreat > 200L || this.threat == null || !this.threat.m_6084_() || this.threat.m_9236_() != this.m_9236_() || this.defenseOrigin(this.threat).m_82557_(this.threat.m_20182_()) > 1024.0D) {
                if (now >= this.nextIdleUse) {
                    // The timer is reset before choosing, so a choice of 0 still waits a full
                    // delay.
                    this.nextIdleUse = now + idleDelay();
                    byte power = this.choosePower();
                    if (power != 0) this.startPower(power, now);
                }
            } else {
                this.defenseRequested = false;
                byte power = this.choosePower();
                if (power != 0) this.startPower(power, now);
            }
        }
    }

    /**
     * One roll serves cat (below 0.15) and peacock (0.15 to 0.25); otherwise one of the copied
     * ladybug, turtle and fox is picked evenly. With all three copied and choice 1, the ladybug
     * test fails and decrements choice to 0, so TURTLE is returned. With only cat and peacock
     * copied and a roll outside their bands, the result is 0.
     */
    private byte choosePower() {
        float roll = this.f_19796_.m_188501_();
        if (this.copiedCat && roll < 0.15F) return CAT;
        if (this.copiedPeacock && roll >= 0.15F && roll < 0.25F) return PEACOCK;
        int count = (this.copiedLadybug ? 1 : 0) + (this.copiedTurtle ? 1 : 0) + (this.copiedFox ? 1 : 0);
        if (count == 0) return 0;
        int choice = this.f_19796_.m_188503_(count);
        if (this.copiedLadybug && choice-- == 0) return LADYBUG;
        return this.copiedTurtle && choice-- == 0 ? TURTLE : FOX;
    }

    /**
     * Resets the release flag and the defence request and schedules the next idle use. A living
     * threat is turned toward: yaw = atan2(dz, dx) in degrees minus 90, so a threat straight along
     * +z gives 90 - 90 = 0.
     */
    private void startPower(byte power, long now) {
        this.powerFired = false;
        this.defenseRequested = false;
        this.f_19804_.m_135381_(POWER_KIND, power);
        this.f_19804_.m_135381_(POWER_START, now);
        this.nextIdleUse = now + idleDelay();
        if (this.threat != null && this.threat.m_6084_()) {
            Vec3 heading = this.threat.m_20182_().m_82546_(this.m_20182_());
            this.m_146922_((float) Math.toDegrees(Math.atan2(heading.f_82481_, heading.f_82479_)) - 90.0F);
            this.f_20885_ = this.f_20883_ = this.f_19859_ = this.m_146908_();
        }
        this.m_21573_().m_26573_();
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), AntikumaSounds.STRIKE_BACK_POWER_USE.get(), SoundSource.HOSTILE, 4.0F, 1.0F);
    }

    /**
     * Clamps the attacker's position into this bounding box, giving the box point nearest the
     * attacker. For example, an attacker at x = 10 against a box spanning 2 to 6 gives x = 6, so a
     * large body is measured from its surface.
     */
    private Vec3 defenseOrigin(LivingEntity attacker) {
        AABB bounds = this.m_20191_();
        return new Vec3(Mth.m_14008_(attacker.m_20185_(), bounds.f_82288_, bounds.f_82291_),
            Mth.m_14008_(attacker.m_20186_(), bounds.f_82289_, bounds.f_82292_),
            Mth.m_14008_(attacker.m_20189_(), bounds.f_82290_, bounds.f_82293_));
    }

    /**
     * The cast holds because tickPowers only runs on the server. The burst entity is positioned
     * and handed to the procedure, while the effect entity is the one added to the world.
     */
    private void releaseCataclysm() {
        ServerLevel world = (ServerLevel) this.m_9236_();
        MegaCataclysmEntity burst = NastyasMiracleStonesModModEntities.MEGA_CATACLYSM.get().m_20615_(world);
        if (burst == null) return;
        Vec3 origin = this.m_20182_();
        burst.m_7678_(origin.f_82479_, origin.f_82480_, origin.f_82481_, this.m_146908_(), 0.0F);
        StrikeBackCatEffectEntity effect = AntikumaEntities.STRIKE_BACK_CAT_EFFECT.get().m_20615_(world);
        if (effect != null) {
            effect.m_7678_(origin.f_82479_, origin.f_82480_ + 0.1D, origin.f_82481_, this.m_146908_(), 0.0F);
            world.m_7967_(effect);
        }
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("nastyas_miracle_stones_mod", "cataclysm_use"));
        if (sound != null) world.m_5594_(null, this.m_20183_(), sound, SoundSource.HOSTILE, 4.0F, 1.0F);
        // cat_power_r is set only for the duration of the procedure; the finally block removes it
        // even if the procedure throws.
        CompoundTag data = this.getPersistentData();
        data.m_128379_("cat_power_r", true);
        try {
            MegaCataclysmPriRanieniiSushchnostiProcedure.execute(world, origin.f_82479_, origin.f_82480_, origin.f_82481_, burst, this);
        } finally {
            data.m_128473_("cat_power_r");
        }
    }

    /**
     * A running jump ends when the creature dies, when StrikeBackJump.TICKS have elapsed, or when
     * f_19862_ is set, and its state is fully reset. When the creature cannot walk, the stuck
     * counter is cleared so old stalls never trigger a jump.
     */
    private void tickJump() {
        long now = this.m_9236_().m_46467_();
        if (this.isJumping()) {
            if (!this.m_6084_() || now - this.f_19804_.m_135370_(JUMP_START) >= StrikeBackJump.TICKS || this.f_19862_) {
                this.f_19804_.m_135381_(JUMP_START, -1L);
                this.jumpArc = null;
                this.m_20242_(false);
                this.m_20256_(Vec3.f_82478_);
                this.f_19789_ = 0.0F;
            }
            return;
        }
        if (!this.canWalk()) {
            this.stuckTicks = 0;
            this.lastWalkPosition = this.m_20182_();
            return;
        }
        double targetX = this.m_21566_().m_25000_() - this.m_20185_(), targetZ = this.m_21566_().m_25002_() - this.m_20189_();
        // Walking means the move control has a speed and its target is over 2 blocks away
        // horizontally (4 squared). Stalled means moving less than 0.05 blocks (0.0025 squared)
        // since last tick.
        boolean walking = this.m_21566_().m_24999_() > 0.0D && targetX * targetX + targetZ * targetZ > 4.0D;
        boolean stalled = walking && this.lastWalkPosition != null && this.m_20182_().m_82557_(this.lastWalkPosition) < 0.0025D;
        this.stuckTicks = this.f_19862_ && walking || stalled || this.m_20069_() ? this.stuckTicks + 1 : 0;
        this.lastWalkPosition = this.m_20182_();
        // A jump needs 12 stuck ticks, an expired cooldown, and m_20096_ or m_20069_ to hold.
        if (now < this.nextJump || this.stuckTicks < 12 || !this.m_20096_() && !this.m_20069_()) return;
        // Aim goes toward the move target, else toward the owner, else along m_20154_.
        Vec3 direction = walking ? new Vec3(targetX, 0.0D, targetZ) : this.m_269323_() != null ? this.m_269323_().m_20182_().m_82546_(this.m_20182_()) : this.m_20154_();
        this.jumpArc = StrikeBackJump.find(this, direction);
        // Failed searches retry after 40 ticks and successful jumps wait 160, and either way the
        // stuck count starts over.
        this.nextJump = now + (this.jumpArc == null ? 40 : 160);
        this.stuckTicks = 0;
        if (this.jumpArc == null) return;
        this.m_21573_().m_26573_();
        Vec3 heading = this.jumpArc.end().m_82546_(this.jumpArc.start());
        this.m_146922_((float) Math.toDegrees(Math.atan2(heading.f_82481_, heading.f_82479_)) - 90.0F);
        this.f_20885_ = this.f_20883_ = this.f_19859_ = this.m_146908_();
        this.f_19804_.m_135381_(JUMP_START, now);
        this.m_20242_(true);
        this.m_20256_(Vec3.f_82478_);
    }

    @Override public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    /**
     * During a power, only vertical velocity is kept and zero input is passed on. During a jump,
     * the server moves the creature to the arc point for the elapsed fraction; for example, half
     * of TICKS gives position(0.5). A rider steers with its own yaw, half its pitch, and its input
     * values.
     */
    @Override public void m_7023_(Vec3 movement) {
        if (this.isUsingPower()) {
            this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
            super.m_7023_(Vec3.f_82478_);
            return;
        } else if (this.isJumping()) {
            if (!this.m_9236_().f_46443_ && this.jumpArc != null) {
                double progress = Mth.m_14008_((this.m_9236_().m_46467_() - this.f_19804_.m_135370_(JUMP_START)) / (double) StrikeBackJump.TICKS, 0.0D, 1.0D);
                Vec3 motion = this.jumpArc.position(progress).m_82546_(this.m_20182_());
                this.m_6478_(MoverType.SELF, motion);
            }
            this.m_20256_(Vec3.f_82478_);
            this.f_19789_ = 0.0F;
            return;
        }
        LivingEntity rider = this.m_6688_();
        if (rider == null) {
            super.m_7023_(movement);
            return;
        }
        this.m_146922_(rider.m_146908_());
        this.f_19859_ = this.f_20883_ = this.f_20885_ = this.m_146908_();
        this.m_146926_(rider.m_146909_() * 0.5F);
        this.m_7910_((float) this.m_21133_(Attributes.f_22279_));
        super.m_7023_(new Vec3(rider.f_20900_, 0.0D, rider.f_20902_));
    }

    @Override public LivingEntity m_6688_() { return this.m_146895_() instanceof LivingEntity rider ? rider : null; }
    @Override public AgeableMob m_142606_(ServerLevel level, AgeableMob other) { return null; }
    @Override public boolean m_6898_(ItemStack stack) { return false; }
    @Override public boolean m_6785_(double distance) { return false; }
    @Override public boolean m_6783_(double distance) { return distance < 512.0D * 512.0D; }
    @Override public AABB m_6921_() { return this.m_20191_().m_82377_(11.0D, 2.0D, 11.0D); }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }

    /**
     * The movement controller blends over 6 ticks and plays walk when limb swing exceeds 0.025.
     * For turtle and fox, POWER plays for the first 32 ticks and THROW after. forceAnimationReset
     * on stop makes each new use restart its animation from the beginning.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 6, state -> !this.isUsingPower() && !this.isJumping()
            ? state.setAndContinue(state.getLimbSwingAmount() > 0.025F ? WALK : IDLE) : PlayState.STOP));
        controllers.add(new AnimationController<>(this, "power", 0, state -> {
            if (this.isUsingPower() && !this.isThrowing()) return state.setAndContinue(POWER);
            state.getController().forceAnimationReset();
            return PlayState.STOP;
        }));
        controllers.add(new AnimationController<>(this, "throw", 0, state -> {
            if (this.isThrowing()) return state.setAndContinue(THROW);
            state.getController().forceAnimationReset();
            return PlayState.STOP;
        }));
        controllers.add(new AnimationController<>(this, "jump", 0, state -> {
            if (!this.isJumping()) {
                state.getController().forceAnimationReset();
                return PlayState.STOP;
            }
            state.getController().setAnimationSpeed(0.46875D);
            return state.setAndContinue(JUMP);
        }));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
