/*
 * Provides a netherite-material armour item drawn with a MiraculerArmorModel that is baked once
 * and reused, using a single fixed texture. Before each return the model is told which slot is
 * being drawn. Only the chestplate runs VillainEffectsProcedure, on armour ticks where
 * world.f_46443_ is false.
 */
package com.prisano.antikuma.item;

import com.prisano.antikuma.client.MiraculerArmorModel;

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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class MiraculerArmorItem extends ArmorItem {

    public MiraculerArmorItem(Type type, Properties properties) {
        // Every piece uses ArmorMaterials.NETHERITE; Type is the sole per-piece input and drives
        // onArmorTick's check.
        super(ArmorMaterials.NETHERITE, type, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private MiraculerArmorModel model;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
                if (model == null) {
                    // Fetched through Minecraft.m_91087_() from MiraculerArmorModel.LAYER_LOCATION
                    // at the first render call, then cached in the field above.
                    model = new MiraculerArmorModel(Minecraft.m_91087_().m_167973_().m_171103_(MiraculerArmorModel.LAYER_LOCATION));
                }
                // The one model answers for all slots, so the slot is set on every call before it
                // is handed back.
                model.selectSlot(slot);
                return model;
            }
        });
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // One fixed texture, whatever the slot or layer type.
        return "antikuma_addon:textures/item/miraculer.png";
    }

    @Override
    public void onArmorTick(ItemStack itemstack, Level world, Player entity) {
        // The effects need both a false world.f_46443_ and a chestplate Type from m_266204_().
        if (!world.f_46443_ && m_266204_() == Type.CHESTPLATE) {
            VillainEffectsProcedure.execute(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
        }
    }
}
