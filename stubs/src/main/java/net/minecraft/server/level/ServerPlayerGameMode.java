// Stand-in for Minecraft 1.20.1's ServerPlayerGameMode (SRG names): game type and item/block use with Forge events.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType m_9290_() { return gameType; }

    public boolean m_143473_(GameType type) {
        if (type == gameType) return false;
        gameType = type;
        boolean flyer = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        player.m_150110_().f_35936_ = flyer;
        player.m_150110_().f_35934_ = flyer;
        if (!flyer) player.m_150110_().f_35935_ = false;
        else if (type == GameType.SPECTATOR) player.m_150110_().f_35935_ = true;
        player.m_6885_();
        return true;
    }

    public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (gameType == GameType.SPECTATOR) return InteractionResult.PASS;
        if (player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        int count = stack.m_41613_();
        InteractionResultHolder<ItemStack> result = stack.m_41682_(level, player, hand);
        ItemStack after = result.m_19095_();
        // The real method also compares damage and use duration and restores the count in creative
        // mode. This stub checks only identity and count.
        if (after == stack && after.m_41613_() == count) return result.m_19089_();
        if (result.m_19089_() == InteractionResult.FAIL) return result.m_19089_();
        player.m_21008_(hand, after.m_41619_() ? ItemStack.f_41583_ : after);
        return result.m_19089_();
    }

    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (gameType == GameType.SPECTATOR) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, hit.m_82425_(), hit);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        // Never uses the block or item here, unlike the real method, which goes on to both.
        return InteractionResult.PASS;
    }
}
