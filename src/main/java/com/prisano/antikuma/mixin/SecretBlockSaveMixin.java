/*
 * Calls SecretRestoration.begin just before BlockSaveProcedure runs. It pairs with
 * SecretBlockLoadMixin, which calls restore before BlockLoadProcedure. The HEAD handler never
 * cancels; it only decides whether begin is called.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.SecretRestoration;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModGameRules;
import net.mcreator.nastyasmiraclestonesmod.procedures.BlockSaveProcedure;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Перед {@link BlockSaveProcedure} начинает снимок {@link SecretRestoration},
 * если включено восстановление блоков и на сущности нет маски Ladybug.
 */
@Mixin(value = BlockSaveProcedure.class, remap = false)
public abstract class SecretBlockSaveMixin {

    /**
     * The forge:ladybug_masks item tag is created once and tested against the entity's HEAD
     * equipment stack.
     */
    private static final TagKey<Item> LADYBUG_MASKS = ItemTags.create(
        new ResourceLocation("forge", "ladybug_masks"));

    @Inject(method = "execute", at = @At("HEAD"), remap = false)
    private static void antikuma$startSecretSnapshot(LevelAccessor level, Entity entity, CallbackInfo ci) {
        // A null entity, a level that is not a ServerLevel, or m_46207_ returning false for the
        // BLOCK_RESTORING game rule each skip the snapshot.
        if (entity == null || !(level instanceof ServerLevel serverLevel)
            || !serverLevel.m_46469_().m_46207_(NastyasMiracleStonesModModGameRules.BLOCK_RESTORING)) {
            return;
        }
        // A non-living entity passes this test and still starts a snapshot. Only a living entity
        // whose HEAD stack is in LADYBUG_MASKS is excluded.
        if (entity instanceof LivingEntity living
            && living.m_6844_(EquipmentSlot.HEAD).m_204117_(LADYBUG_MASKS)) {
            return;
        }
        // begin receives the same m_7654_ value that SecretBlockLoadMixin later passes to restore.
        SecretRestoration.begin(serverLevel.m_7654_());
    }
}
