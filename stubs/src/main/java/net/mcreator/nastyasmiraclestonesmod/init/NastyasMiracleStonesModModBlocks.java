// Stand-in for the parent mod's blocks: the Shell-ter blocks the add-on names.
package net.mcreator.nastyasmiraclestonesmod.init;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.*;

public class NastyasMiracleStonesModModBlocks {
    public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, "nastyas_miracle_stones_mod");
    public static final RegistryObject<Block> SHELLTER_BLOCK = REGISTRY.register("shellter_block", () -> new Block(BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Block> SHELLTER_DIRT = REGISTRY.register("shellter_dirt", () -> new Block(BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Block> SHELLTER_STONE = REGISTRY.register("shellter_stone", () -> new Block(BlockBehaviour.Properties.m_284310_()));
}
