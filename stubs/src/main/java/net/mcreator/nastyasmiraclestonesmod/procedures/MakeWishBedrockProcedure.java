// Stand-in for the parent mod's MakeWishBedrockProcedure: Gimmi's bedrock wish.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.entity.GimmiEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class MakeWishBedrockProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        Entity gimmi = GimmiEntity.nearest(world, x, y, z);
        if (gimmi != null) gimmi.m_146870_();
        Block bedrock = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft", "bedrock"));
        if (bedrock != null) world.m_7731_(BlockPos.m_274561_(x, y - 1, z), bedrock.m_49966_(), 3);
    }
}
