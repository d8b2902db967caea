// Stand-in base for the parent mod's right-click items: using one runs its procedure with the used stack.
package net.mcreator.nastyasmiraclestonesmod.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class ProcedureItem extends Item {
    public interface Use {
        void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack);
    }

    private final Use use;

    public ProcedureItem(Use use) {
        super(new Item.Properties().m_41487_(1));
        this.use = use;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player entity, InteractionHand hand) {
        InteractionResultHolder<ItemStack> result = super.m_7203_(world, entity, hand);
        use.execute(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity, result.m_19095_());
        return result;
    }
}
