// Stand-in helpers shared by the parent mod's procedures: variables, suits, releases and area effects.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import java.util.Locale;

import net.mcreator.nastyasmiraclestonesmod.NastyasMiracleStonesModMod;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModParticleTypes;
import net.mcreator.nastyasmiraclestonesmod.network.NastyasMiracleStonesModModVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.registries.ForgeRegistries;

public final class ParentPowers {
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    private ParentPowers() {
    }

    /** The entity's player variables; a fresh unattached set for entities without them. */
    public static NastyasMiracleStonesModModVariables.PlayerVariables vars(Entity entity) {
        return entity.getCapability(NastyasMiracleStonesModModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(new NastyasMiracleStonesModModVariables.PlayerVariables());
    }

    /** The transformed holder's main miraculous in lower case, or "" when not transformed. */
    public static String power(Entity entity) {
        NastyasMiracleStonesModModVariables.PlayerVariables vars = vars(entity);
        return vars.is_player_transformed ? vars.main_miraculous.toLowerCase(Locale.ROOT) : "";
    }

    /** Ends a transformation of the parent mod. */
    public static void detransform(Entity entity) {
        detransform(entity, NastyasMiracleStonesModMod.MODID);
    }

    /** Takes off the worn suit pieces of that mod namespace and ends the transformation. */
    public static void detransform(Entity entity, String namespace) {
        if (!(entity instanceof LivingEntity living)) return;
        for (EquipmentSlot slot : ARMOR) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(living.m_6844_(slot).m_41720_());
            if (id != null && id.m_135827_().equals(namespace)) living.m_8061_(slot, ItemStack.f_41583_);
        }
        NastyasMiracleStonesModModVariables.PlayerVariables vars = vars(entity);
        vars.is_player_transformed = false;
        vars.syncPlayerVariables(entity);
    }

    /** Spawns the creature above the position, tamed to a player user, and uses up one of the used stack (if any). */
    public static void release(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack, EntityType<?> type) {
        if (!(world instanceof ServerLevel level) || entity == null) return;
        Entity spirit = type.m_262496_(level, BlockPos.m_274561_(x, y + 1, z), MobSpawnType.MOB_SUMMONED);
        if (spirit instanceof TamableAnimal tame && entity instanceof Player player) tame.m_21828_(player);
        if (itemstack != null) itemstack.m_41774_(1);
    }

    /** Puts the parent mod's effect with that path (100 ticks) on every player within 4 blocks, except the given entity. */
    public static void affect(LevelAccessor world, double x, double y, double z, String effect, Entity except) {
        MobEffect type = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(NastyasMiracleStonesModMod.MODID, effect));
        if (type == null) return;
        for (Player player : world.m_6443_(Player.class, new AABB(x - 4, y - 4, z - 4, x + 4, y + 4, z + 4), Player::m_6084_))
            if (player != except) player.m_7292_(new MobEffectInstance(type, 100, 0));
    }

    /** A few red sparks around the entity (server side). */
    public static void sparks(Entity entity) {
        if (entity.m_9236_() instanceof ServerLevel level)
            level.m_8767_(NastyasMiracleStonesModModParticleTypes.REDSPARK.get(), entity.m_20185_(), entity.m_20186_() + 1, entity.m_20189_(), 4, 0.4, 0.4, 0.4, 0.02);
    }

    /** Replaces the held stack by the item whose id has the given words replaced (pairs: from, to). */
    public static void swap(Entity entity, ItemStack itemstack, String... pairs) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(itemstack.m_41720_());
        if (!(entity instanceof LivingEntity living) || id == null) return;
        String path = id.m_135815_();
        for (int i = 0; i + 1 < pairs.length; i += 2) path = path.replace(pairs[i], pairs[i + 1]);
        Item other = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id.m_135827_(), path));
        if (other == null) return;
        living.m_21008_(living.m_21205_() == itemstack ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND, new ItemStack(other));
    }

    /** Gives the item to a player; what does not fit is dropped at the player. */
    public static void give(Entity entity, Item item) {
        if (entity instanceof Player player) ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(item));
    }

    /** Gives the parent mod's item with that registry path, if there is one. */
    public static void give(Entity entity, String path) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(NastyasMiracleStonesModMod.MODID, path));
        if (item != null) give(entity, item);
    }
}
