/*
 * Entry point for the mod. Its constructor attaches each deferred register and two listeners to
 * the mod event bus, and on the client it also passes that bus to the client setup code. Network
 * registration is delayed until common setup, and id() builds resource locations in this mod's
 * namespace.
 */
package com.prisano.antikuma;

import com.prisano.antikuma.client.AntikumaClient;
import com.prisano.antikuma.init.AntikumaBlocks;
import com.prisano.antikuma.init.AntikumaEffects;
import com.prisano.antikuma.init.AntikumaEntities;
import com.prisano.antikuma.init.AntikumaSounds;
import com.prisano.antikuma.init.CatNoirParticles;
import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(AntikumaAddon.MOD_ID)
public final class AntikumaAddon {
    public static final String MOD_ID = "antikuma_addon";
    public static final Logger LOGGER = LogUtils.getLogger();

    public AntikumaAddon() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Deferred registers are attached in the constructor so they are on the bus before it
        // dispatches registry events.
        AntikumaBlocks.BLOCKS.register(modBus);
        AntikumaEntities.ENTITY_TYPES.register(modBus);
        AntikumaEffects.MOB_EFFECTS.register(modBus);
        CatNoirParticles.PARTICLE_TYPES.register(modBus);
        AntikumaSounds.SOUND_EVENTS.register(modBus);
        CatalystItems.ITEMS.register(modBus);
        modBus.addListener(this::commonSetup);
        modBus.addListener(AntikumaEntities::registerAttributes);

        // The nested supplier keeps client-only classes from being loaded on a dedicated server.
        DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> () -> AntikumaClient.registerModBus(modBus));
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork moves network registration onto the main thread, because common setup may
        // run in parallel with other mods.
        event.enqueueWork(AntikumaNetwork::register);
    }

    public static ResourceLocation id(String path) {
        return new ResourceLocation(MOD_ID, path);
    }
}
