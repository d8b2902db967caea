/*
 * Runs after every block entity's setChanged and pushes a block update for the nine miracle box
 * blocks of nastyas_miracle_stones_mod. Changes to their contents are then sent out, not just
 * saved.
 */
package com.prisano.antikuma.mixin;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockEntity.class)
public abstract class MiracleBoxSyncMixin {
    /**
     * Holds registry paths only; the namespace is checked separately, so a same-named block from
     * another mod is ignored.
     */
    private static final Set<String> ANTIKUMA$BOXES = Set.of(
            "miracle_box_classic", "miracle_box_ladybug", "miracle_box_cat",
            "miracle_box_butterfly", "miracle_box_fox", "miracle_box_bee",
            "miracle_box_turtle", "miracle_box_peacock", "mirage_miracle_box"
    );

    /**
     * TAIL runs after setChanged's own work, so the update carries the state as it stands after
     * the change.
     */
    @Inject(method = {"setChanged", "m_6596_"}, at = @At("TAIL"), remap = false)
    private void antikuma$syncMiracleBoxItems(CallbackInfo ci) {
        BlockEntity self = (BlockEntity) (Object) this;
        // Returns early when there is no level or its f_46443_ flag is set. This also keeps the
        // cost low, since this hook fires for every block entity.
        if (self.m_58904_() == null || self.m_58904_().f_46443_) return;
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(self.m_58900_().m_60734_());
        if (id == null || !"nastyas_miracle_stones_mod".equals(id.m_135827_()) || !ANTIKUMA$BOXES.contains(id.m_135815_())) return;
        // Passes the current block state as both old and new state with flag 2, so only an update
        // notice is sent and the block itself is not changed.
        self.m_58904_().m_7260_(self.m_58899_(), self.m_58900_(), self.m_58900_(), 2);
    }
}
