/*
 * Defines a netherite-material armor piece that renders with a custom TimeStalkerArmorModel on the
 * client, uses one texture for every slot, and runs VillainEffectsProcedure on armor ticks while
 * worn. The client model is created on the first render request and then reused. onArmorTick acts
 * only for the chestplate piece, and only when level.f_46443_ is false.
 */
package com.prisano.antikuma.item;

import com.prisano.antikuma.client.TimeStalkerArmorModel;

import java.util.function.Consumer;

import net.mcreator.nastyasmiraclestonesmod.procedures.VillainEffectsProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class TimeStalkerArmorItem extends ArmorItem {
    public TimeStalkerArmorItem(Type type, Properties properties) {
        super(ArmorMaterials.NETHERITE, type, properties);
    }
    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Each initializeClient call creates one anonymous extension, and its model field caches
        // the model so it is built on the first render request only.
        consumer.accept(new IClientItemExtensions() {
            private TimeStalkerArmorModel model;
            @Override public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
                if (model == null) model = new TimeStalkerArmorModel(Minecraft.m_91087_().m_167973_().m_171103_(TimeStalkerArmorModel.LAYER_LOCATION));
                // Players get selectSlot(null), while every other living entity passes the real
                // slot; the same cached instance is reconfigured on each call before it is
                // returned.
                model.selectSlot(entity instanceof Player ? null : slot);
                return model;
            }
        });
    }
    /**
     * The same texture path is returned whatever the stack, entity, slot or layer type.
     */
    @Override public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) { return "antikuma_addon:textures/item/time_stalker.png"; }
    @Override public void onArmorTick(ItemStack stack, Level level, Player player) {
        // Only the chestplate triggers the procedure, so wearing other pieces alone does nothing
        // here; the player's x, y and z are passed along with the player.
        if (!level.f_46443_ && this.m_266204_() == Type.CHESTPLATE) VillainEffectsProcedure.execute(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
    }
}
