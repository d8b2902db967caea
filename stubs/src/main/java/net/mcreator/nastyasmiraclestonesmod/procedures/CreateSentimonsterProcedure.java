// Stand-in for the parent mod's CreateSentimonsterProcedure: creates the selected sentimonster.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import java.util.HashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public class CreateSentimonsterProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, HashMap guistate) {
        if (!(world instanceof ServerLevel level) || entity == null || guistate == null) return;
        ResourceLocation id = ResourceLocation.m_135820_(ParentPowers.vars(entity).selected_sentimonster);
        EntityType<?> type = id == null ? null : ForgeRegistries.ENTITY_TYPES.getValue(id);
        Entity senti = type == null ? null : type.m_262496_(level, BlockPos.m_274561_(x, y, z), MobSpawnType.MOB_SUMMONED);
        if (senti == null) return;
        Object name = guistate.get("textin:name");
        if (name instanceof String text && !text.isEmpty()) senti.m_6593_(Component.m_237113_(text));
        if (senti instanceof TamableAnimal tame && entity instanceof Player player) tame.m_21828_(player);
    }
}
