/*
 * Provides a netherite-material armour item with a baked NemesisArmorModel, a texture chosen from
 * an age value on one branch, and elytra-style flight for the chestplate. When world.f_46443_ is
 * false, the helmet runs VillainEffectsProcedure on each armour tick. Flight needs the chestplate,
 * a false m_5833_() on the entity and a true NemesisFlight.wearingSuit. elytraFlightTick repeats
 * that same test on every flight tick.
 */
package com.prisano.antikuma.item;

import com.prisano.antikuma.client.NemesisActiveTextures;
import com.prisano.antikuma.client.NemesisArmorModel;
import com.prisano.antikuma.client.NemesisBeamClient;
import com.prisano.antikuma.power.NemesisFlight;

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

public final class NemesisArmorItem extends ArmorItem {

    public NemesisArmorItem(Type type, Properties properties) {
        super(ArmorMaterials.NETHERITE, type, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private NemesisArmorModel model;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
                if (model == null) {
                    // Baked from NemesisArmorModel.LAYER_LOCATION through Minecraft.m_91087_() on
                    // first use and kept for later calls.
                    model = new NemesisArmorModel(Minecraft.m_91087_().m_167973_().m_171103_(NemesisArmorModel.LAYER_LOCATION));
                }
                // The shared model is set to the current slot on every call before being returned.
                model.selectSlot(slot);
                return model;
            }
        });
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // Gives the fixed path when there is no entity or its level's f_46443_ is false. The
        // branch below calls Minecraft.m_91087_(), so it is only reached in the other case.
        if (entity == null || !entity.m_9236_().f_46443_) return "antikuma_addon:textures/item/nemesis.png";
        // The age comes from NemesisBeamClient for this entity's m_20148_() and the Minecraft
        // instance's m_91296_(). NemesisActiveTextures maps that age to a resource location, which
        // is returned as text.
        float age = NemesisBeamClient.age(entity.m_20148_(),
                Minecraft.m_91087_().m_91296_());
        return NemesisActiveTextures.texture(age).toString();
    }

    @Override
    public boolean canElytraFly(ItemStack stack, LivingEntity entity) {
        // Only the chestplate can grant flight; every other piece returns false before the entity
        // is checked.
        return m_266204_() == Type.CHESTPLATE && !entity.m_5833_() && NemesisFlight.wearingSuit(entity);
    }

    @Override
    public boolean elytraFlightTick(ItemStack stack, LivingEntity entity, int flightTicks) {
        // Reuses canElytraFly, so flight stops on the first tick where any part of that test
        // fails, for example when the suit check turns false mid-glide.
        return canElytraFly(stack, entity);
    }

    @Override
    public void onArmorTick(ItemStack itemstack, Level world, Player entity) {
        // Unlike the chestplate-driven suits, here the helmet runs the villain effects, and only
        // while world.f_46443_ is false.
        if (!world.f_46443_ && m_266204_() == Type.HELMET) {
            VillainEffectsProcedure.execute(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
        }
    }
}
