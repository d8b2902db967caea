/*
 * Handles the shellter (turtle) side of a StrikeBackEntity. A top-priority impact listener catches
 * shellter projectiles that hit a strike and makes it vanish (if an illusion) or absorb them.
 * touchBlocks absorbs when the strike touches shellter blocks. release throws a
 * StrikeBackShellterEntity from a rotated hand offset toward ground at least 40 blocks away.
 * createShellter converts a one-block spherical shell of tagged blocks into shellter variants,
 * using the three tag keys shared by this class.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.entity.StrikeBackEntity;
import com.prisano.antikuma.entity.StrikeBackShellterEntity;
import com.prisano.antikuma.init.AntikumaEntities;

import net.mcreator.nastyasmiraclestonesmod.entity.ShellterBlockProjectileEntity;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "antikuma_addon")
public final class StrikeBackTurtlePower {
	public static final int RELEASE_TICKS = 22;
	public static final int ANIMATION_TICKS = 35;
	/**
	 * The offset is relative to the strike and is rotated by its body angle in handPosition before
	 * use.
	 */
	private static final Vec3 THROW_HAND = new Vec3(-6.18966, 22.050955, 28.295628);
	/**
	 * These three tags decide which blocks createShellter converts and which shellter variant each
	 * one becomes.
	 */
	private static final TagKey<Block> REPLACEABLE = BlockTags.create(new ResourceLocation("forge", "shellter_replaceable"));
	private static final TagKey<Block> DIRT = BlockTags.create(new ResourceLocation("forge", "shellter_dirt"));
	private static final TagKey<Block> STONE = BlockTags.create(new ResourceLocation("forge", "shellter_stone"));

	private StrikeBackTurtlePower() {}

	/**
	 * HIGHEST priority lets this handler cancel the impact before other listeners react to it.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void impact(ProjectileImpactEvent event) {
		if (!(event.getEntity() instanceof ShellterBlockProjectileEntity) && !(event.getEntity() instanceof StrikeBackShellterEntity)) return;
		// Only entity hits on a strike are intercepted. Block hits and hits on other entities keep
		// their normal handling.
		if (event.getRayTraceResult() instanceof EntityHitResult hit && hit.m_82443_() instanceof StrikeBackEntity strike) {
			// State changes happen only when f_46443_ is false. The cancel below runs either way,
			// so the projectile's own impact logic is skipped on both sides.
			if (!strike.m_9236_().f_46443_) {
				Entity owner = event.getProjectile().m_19749_();
				// The projectile's owner is passed on only when it is a LivingEntity, otherwise
				// null.
				if (strike.isIllusion()) StrikeBackFoxPower.vanish(strike);
				else strike.absorbShellter(owner instanceof LivingEntity living ? living : null);
				// The projectile is removed so it cannot strike again after being absorbed.
				event.getEntity().m_146870_();
			}
			event.setCanceled(true);
		}
	}

	public static void touchBlocks(StrikeBackEntity strike) {
		// Every block position covered by the box (grown by 0.08) is visited. The exact box test
		// below filters out corner blocks that the rounded range includes but the box does not
		// reach.
		AABB box = strike.m_20191_().m_82400_(0.08);
		for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_), BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))) {
			if (!strike.m_9236_().m_46805_(pos)) continue;
			BlockState state = strike.m_9236_().m_8055_(pos);
			if ((state.m_60713_(NastyasMiracleStonesModModBlocks.SHELLTER_BLOCK.get()) || state.m_60713_(NastyasMiracleStonesModModBlocks.SHELLTER_DIRT.get())
					|| state.m_60713_(NastyasMiracleStonesModModBlocks.SHELLTER_STONE.get())) && box.m_82381_(new AABB(pos))) {
				// The method returns right after absorbing, so one call absorbs at most once.
				strike.absorbShellter(null);
				return;
			}
		}
	}

	public static Vec3 handPosition(StrikeBackEntity strike) {
		// The offset is rotated by the negated value of f_20883_, converted to radians, then added
		// to the strike's position.
		return strike.m_20182_().m_82549_(THROW_HAND.m_82524_(-(float) Math.toRadians(strike.f_20883_)));
	}

	public static void release(StrikeBackEntity strike, LivingEntity target) {
		ServerLevel level = (ServerLevel) strike.m_9236_();
		Vec3 from = handPosition(strike);
		// If the target is null, fails its m_6084_ check or is in another level, the aim falls
		// back to 32 blocks along the strike's facing vector.
		Vec3 to = target != null && target.m_6084_() && target.m_9236_() == level ? target.m_20182_() : strike.m_20182_().m_82549_(strike.m_20154_().m_82490_(32.0));
		Vec3 horizontal = to.m_82546_(strike.m_20182_()).m_82542_(1.0, 0.0, 1.0);
		// Targets closer than 40 blocks are pushed out to 40 blocks
		if (horizontal.m_82556_() < 1600.0) {
			horizontal = horizontal.m_82556_() > 0.01 ? horizontal.m_82541_().m_82490_(40.0) : strike.m_20154_().m_82542_(1.0, 0.0, 1.0).m_82541_().m_82490_(40.0);
			to = strike.m_20182_().m_82549_(horizontal);
		}
		BlockPos col = BlockPos.m_274446_(to);
		// If the landing column fails this check, nothing is thrown.
		if (!level.m_46805_(col)) return;
		// The aim point is lowered to 0.25 below the heightmap top, so it sits just inside the
		// surface block.
		to = new Vec3(to.f_82479_, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, col.m_123341_(), col.m_123343_()) - 0.25, to.f_82481_);

		StrikeBackShellterEntity projectile = AntikumaEntities.STRIKE_BACK_SHELLTER.get().m_20615_(level);
		if (projectile == null) return;
		projectile.m_5602_(strike);
		projectile.m_146884_(from);
		Vec3 vector = to.m_82546_(from);
		projectile.m_6686_(vector.f_82479_, vector.f_82480_, vector.f_82481_, 1.8F, 0.0F);
		level.m_7967_(projectile);

		// The sound is looked up when the method runs. If it is not registered, the throw happens
		// silently.
		SoundEvent laserSound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("nastyas_miracle_stones_mod", "laser"));
		if (laserSound != null) level.m_6263_(null, from.f_82479_, from.f_82480_, from.f_82481_, laserSound, SoundSource.HOSTILE, 4.0F, 1.0F);
	}

	public static void createShellter(ServerLevel level, Vec3 site, double throwHeight, int outer) {
		BlockPos center = BlockPos.m_274446_(site);
		// For outer = 5, boundary is 4 and excluded is 3. The loop scans a 9-block cube and keeps
		// positions whose squared distance is above 9 and at most 16.
		int boundary = outer - 1;
		int excluded = boundary - 1;
		for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-boundary, -boundary, -boundary), center.m_7918_(boundary, boundary, boundary))) {
			double distance = pos.m_123331_(center);
			// Only the one-block-thick spherical shell is converted
			if (distance > boundary * boundary || distance <= excluded * excluded || !level.m_46805_(pos)) continue;
			BlockState state = level.m_8055_(pos);
			// Replaceable blocks are converted at any height. Dirt and stone are converted only
			// below throwHeight, and all other blocks are left as they are.
			Block block = state.m_204336_(REPLACEABLE) ? NastyasMiracleStonesModModBlocks.SHELLTER_BLOCK.get()
					: pos.m_123342_() < throwHeight && state.m_204336_(DIRT) ? NastyasMiracleStonesModModBlocks.SHELLTER_DIRT.get()
					: pos.m_123342_() < throwHeight && state.m_204336_(STONE) ? NastyasMiracleStonesModModBlocks.SHELLTER_STONE.get() : null;
			if (block != null) level.m_7731_(pos, block.m_49966_(), 3);
		}
		SoundEvent shellterSound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("nastyas_miracle_stones_mod", "shellter"));
		if (shellterSound != null) level.m_5594_(null, center, shellterSound, SoundSource.HOSTILE, 10.0F, 1.0F);
	}
}
