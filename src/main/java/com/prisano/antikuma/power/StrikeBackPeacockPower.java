/*
 * Runs two peacock-themed effects for a StrikeBackEntity. touchAmoks turns at most one overlapping
 * amok entity or amok item into peacock feathers and calls absorbAmok on the strike. release sends
 * particles to nearby players and summons a ring of emotion mobs on the ground around the strike.
 * Both methods cast the strike's level to ServerLevel, so they must only run on the server.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.entity.StrikeBackEntity;

import java.util.Iterator;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEntities;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModItems;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModParticleTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;

public final class StrikeBackPeacockPower {
	private StrikeBackPeacockPower() {}

	public static void touchAmoks(StrikeBackEntity strike) {
		ServerLevel level = (ServerLevel) strike.m_9236_();
		// The strike's box is grown by 0.1 so entities that only touch it still match. The filter
		// accepts amok entities, and item entities whose stack is an amok item.
		Iterator<Entity> entityIterator = level.m_6249_(strike, strike.m_20191_().m_82400_(0.1), entity -> AmokTargeting.isAmok(entity) || entity instanceof ItemEntity item && AmokTargeting.isAmokItem(item.m_32055_())).iterator();
		// Only the first match is handled per call, so several overlapping amoks are consumed one
		// call at a time.
		if (entityIterator.hasNext()) {
			Entity amok = entityIterator.next();
			strike.absorbAmok();
			// An item entity keeps its count: a stack of 3 amok items becomes 3 feathers. Any
			// other amok drops one feather at its position and is removed.
			if (amok instanceof ItemEntity item)
				item.m_32045_(new ItemStack(NastyasMiracleStonesModModItems.PEACOCK_FEATHER.get(), item.m_32055_().m_41613_()));
			else {
				level.m_7967_(new ItemEntity(level, amok.m_20185_(), amok.m_20186_(), amok.m_20189_(), new ItemStack(NastyasMiracleStonesModModItems.PEACOCK_FEATHER.get())));
				amok.m_146870_();
			}
		}
	}

	public static void release(StrikeBackEntity strike) {
		ServerLevel level = (ServerLevel) strike.m_9236_();
		for (ServerPlayer player : level.m_6907_()) {
			// The value is compared with 128 squared, so players beyond 128 blocks by that measure
			// get no particles.
			if (player.m_20280_(strike) > 128.0 * 128.0) continue;
			// Both bursts are sent to each player separately and centred 20 blocks above the
			// strike, with a larger vertical spread (14) than horizontal (5).
			level.m_8624_(player, NastyasMiracleStonesModModParticleTypes.PEACOCK_PARTICLES_8.get(), true, strike.m_20185_(), strike.m_20186_() + 20.0, strike.m_20189_(), 100, 5.0, 14.0, 5.0, 0.1);
			level.m_8624_(player, NastyasMiracleStonesModModParticleTypes.SENTI_PARTICLES.get(), true, strike.m_20185_(), strike.m_20186_() + 20.0, strike.m_20189_(), 100, 5.0, 14.0, 5.0, 0.1);
		}

		// The base of 6 plus a random term from the strike's own random source sets how many mobs
		// are attempted.
		int emotionCount = 6 + strike.m_217043_().m_188503_(10);
		for (int i = 0; i < emotionCount; i++) {
			// Angles are spaced evenly around a full circle. With 8 mobs, i = 1 gives PI/4, which
			// is 45 degrees.
			double angle = Math.PI * 2.0 * i / emotionCount;
			// Each mob gets its own radius of 9 plus a random fraction of 5. A draw of 0.5 gives
			// 11.5 blocks.
			double distance = 9.0 + strike.m_217043_().m_188500_() * 5.0;
			double x = strike.m_20185_() + Math.cos(angle) * distance;
			double z = strike.m_20189_() + Math.sin(angle) * distance;
			BlockPos col = BlockPos.m_274561_(x, strike.m_20186_(), z);
			// A column that fails this check is skipped, but i still advances. Fewer mobs than
			// emotionCount can then appear, and the fixed sadness or anger at i = 0 or 1 can be
			// lost.
			if (!level.m_46805_(col)) continue;
			// The spawn height comes from the MOTION_BLOCKING_NO_LEAVES heightmap, so mobs stand
			// on the top solid surface and not on leaves.
			BlockPos surface = new BlockPos(col.m_123341_(), level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, col.m_123341_(), col.m_123343_()), col.m_123343_());
			// The first two spawns are always sadness and anger, the rest are random
			EntityType<? extends Mob> type = switch (i) {
				case 0 -> NastyasMiracleStonesModModEntities.SADNESS.get();
                case 1 -> NastyasMiracleStonesModModEntities.ANGER.get();
				// One of four types is drawn at random. The default branch covers index 3 and any
				// other value.
				default -> switch (strike.m_217043_().m_188503_(4)) {
	                case 0 -> NastyasMiracleStonesModModEntities.SADNESS.get();
					case 1 -> NastyasMiracleStonesModModEntities.ANGER.get();
					case 2 -> NastyasMiracleStonesModModEntities.EUPHORIA.get();
					default -> NastyasMiracleStonesModModEntities.HAPPINESS.get();
                };
			};
			Mob emotion = type.m_262496_(level, surface, MobSpawnType.MOB_SUMMONED);
			// The spawn call can return null, so particles appear only for mobs that actually
			// spawned, one block above their position.
			if (emotion != null) level.m_8767_(NastyasMiracleStonesModModParticleTypes.PEACOCK_PARTICLES_8.get(), emotion.m_20185_(), emotion.m_20186_() + 1.0, emotion.m_20189_(), 24, 1.0, 2.0, 1.0, 0.08);
		}
	}
}
