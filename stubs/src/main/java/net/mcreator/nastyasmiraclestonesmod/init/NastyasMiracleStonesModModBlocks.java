// Stand-in for the parent mod's blocks: the Shell-ter blocks and the miracle box the add-on names.
package net.mcreator.nastyasmiraclestonesmod.init;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.*;

public class NastyasMiracleStonesModModBlocks {
    public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, "nastyas_miracle_stones_mod");
    public static final RegistryObject<Block> SHELLTER_BLOCK = REGISTRY.register("shellter_block", () -> new Block(BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Block> SHELLTER_DIRT = REGISTRY.register("shellter_dirt", () -> new Block(BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Block> SHELLTER_STONE = REGISTRY.register("shellter_stone", () -> new Block(BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Block> MIRACLE_BOX_CAT = REGISTRY.register("miracle_box_cat", MiracleBox::new);

    /** A miracle box: its block entity holds the stored items. */
    private static final class MiracleBox extends Block implements EntityBlock {
        MiracleBox() {
            super(BlockBehaviour.Properties.m_284310_());
        }

        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return new BlockEntity(null, pos, state);
        }
    }
}
