/*
 * Declares the mod's one custom block, registered lazily through a Forge DeferredRegister under
 * the "antikuma_addon" namespace.
 */
package com.prisano.antikuma.init;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class AntikumaBlocks {
    /**
     * Nothing is added to the game until this register is attached to the mod event bus; entries
     * are then created when the block registry fires.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "antikuma_addon");

    /**
     * The supplier builds the Block only at registration time, so get() on this handle is valid
     * only after that point.
     */
    public static final RegistryObject<Block> MIRACULOUS_CAT_NOIR_BLOCK = BLOCKS.register("miraculous_cat_noir_block", () -> new Block(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283927_)
            .m_60913_(-1.0F, 3600000.0F)
            .m_222994_()
            .m_60955_()));

    private AntikumaBlocks() {
    }
}
