/*
 * Routes player melee hits on a StrikeBackEntity according to the target and the held item.
 * Illusion copies vanish through the fox helper, and the hit is cancelled. Items in the
 * forge:cataclysms tag are absorbed and consumed, and the hit is cancelled. Lucky charm items
 * trigger the entity's charm absorption, and any other hit records the attacker as a threat. The
 * listener runs at LOW priority, so higher-priority listeners see the event first.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.entity.StrikeBackEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "antikuma_addon")
public final class StrikeBackCatPower {
    public static final int RELEASE_TICKS = 15;
    public static final int ANIMATION_TICKS = 32;
    public static final int THREAT_TICKS = 200;
    public static final ResourceKey<DamageType> CAT_DAMAGE =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("nastyas_miracle_stones_mod", "cataclysm_damage"));

    private static final TagKey<Item> CATACLYSMS =
            ItemTags.create(new ResourceLocation("forge", "cataclysms"));

    private StrikeBackCatPower() {
    }

    public static boolean isCataclysm(ItemStack stack) {
        return stack.m_204117_(CATACLYSMS);
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void attack(AttackEntityEvent event) {
        // Hits on any other entity are left untouched.
        if (!(event.getTarget() instanceof StrikeBackEntity strike)) return;
        // Cancelling stops the hit from dealing damage to an illusion that has just been removed.
        if (strike.isIllusion()) {
            StrikeBackFoxPower.vanish(strike);
            event.setCanceled(true);
            return;
        }
        // The weapon is the stack read from the attacker; an empty hand simply falls through to
        // the threat branch.
        ItemStack weapon = event.getEntity().m_21205_();
        if (isCataclysm(weapon)) {
            absorb(strike, event.getEntity(), weapon);
            // Cancelling keeps a cataclysm item from also damaging the entity; the lucky charm and
            // threat branches leave the hit to proceed.
            event.setCanceled(true);
        } else if (StrikeBackLuckyCharm.isLuckyCharm(weapon)) {
            strike.absorbLuckyCharm(event.getEntity());
        } else {
            strike.rememberThreat(event.getEntity());
        }
    }

    /**
     * Shared entry point for cataclysm absorption, usable outside the attack listener as long as
     * the weapon stack belongs to the attacker.
     */
    public static void absorb(StrikeBackEntity strike, LivingEntity attacker, ItemStack weapon) {
        // Returns on the client-side level, so the item is consumed and the sound is played only
        // once.
        if (strike.m_9236_().f_46443_) return;
        strike.absorbCataclysm(attacker);
        // Takes one item from the stack; a stack of 1 becomes empty.
        weapon.m_41774_(1);
        if (attacker instanceof Player player) {
            // For players, the inventory change is pushed out so the client shows the reduced
            // count right away.
            player.m_150109_().m_6596_();
            player.f_36095_.m_38946_();
        }
        // The sound comes from the other mod's registry at call time; the null check skips the
        // sound when it cannot be resolved.
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("nastyas_miracle_stones_mod", "cataclysm_use"));
        if (sound != null) strike.m_9236_().m_6263_(null, strike.m_20185_(), strike.m_20186_(), strike.m_20189_(), sound, SoundSource.HOSTILE, 2, 1);
    }
}
