// Stand-in for the parent mod's ShellterBlockProjectileEntity: the Turtle shield's Shell-ter projectile; a hit runs the Shell-ter procedure.
package net.mcreator.nastyasmiraclestonesmod.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.mcreator.nastyasmiraclestonesmod.procedures.ShellterBlockProjectileKoghdaSnariadPopadaietVBlokProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.EntityHitResult;

public class ShellterBlockProjectileEntity extends AbstractArrow implements ItemSupplier {
    public static final ItemStack PROJECTILE_ITEM = ItemStack.f_41583_;

    public ShellterBlockProjectileEntity(EntityType<? extends ShellterBlockProjectileEntity> type, Level world) {
        super(type, world);
    }

    @Override
    public ItemStack m_7846_() {
        return PROJECTILE_ITEM;
    }

    @Override
    protected ItemStack m_7941_() {
        return ItemStack.f_41583_;
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        Entity target = hit.m_82443_();
        ShellterBlockProjectileKoghdaSnariadPopadaietVBlokProcedure.execute(this.m_9236_(), target.m_20185_(), target.m_20186_(), target.m_20189_(), target, this);
    }
}
