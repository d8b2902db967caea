// Stand-in for the parent mod's ShootShellterProcedure: fires a Shell-ter projectile.
package net.mcreator.nastyasmiraclestonesmod.procedures;

import net.mcreator.nastyasmiraclestonesmod.entity.ShellterBlockProjectileEntity;
import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModEntities;
import net.mcreator.nastyasmiraclestonesmod.network.NastyasMiracleStonesModModVariables;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class ShootShellterProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
        if (!(world instanceof ServerLevel level) || entity == null) return;
        ShellterBlockProjectileEntity shell = NastyasMiracleStonesModModEntities.SHELLTER_BLOCK_PROJECTILE.get().m_20615_(level);
        if (shell == null) return;
        Vec3 look = entity.m_20154_();
        shell.m_5602_(entity);
        shell.m_6034_(x, y + 1.5, z);
        shell.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 1.5F, 0);
        level.m_7967_(shell);
        NastyasMiracleStonesModModVariables.PlayerVariables vars = ParentPowers.vars(entity);
        vars.shellter_shoot = false;
        vars.syncPlayerVariables(entity);
    }
}
