/*
 * Connects the addon's client side to Forge. On the mod bus it registers entity renderers, model
 * layers, extra render layers on player and vanilla mob renderers, a launch key, an item property
 * and particle providers. On the game bus, the nested ForgeEvents class advances per-tick client
 * modules, draws GUI and world effects, freezes input, patches imported screens and resets state.
 * Three static fields link the two halves: the key mapping, the last sent X-key hold state, and a
 * saved GUI scale. Login, logout and player clone clear per-player client state, so it does not
 * carry across sessions.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.init.AntikumaEntities;
import com.prisano.antikuma.init.CatNoirParticles;
import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.CatNoirHoldPacket;
import com.prisano.antikuma.network.LaunchAntikumaPacket;
import com.prisano.antikuma.power.AntikumaHit;
import com.prisano.antikuma.power.AntikumaLauncher;
import com.prisano.antikuma.power.MiraculerPower;
import com.prisano.antikuma.power.PetrifiedPower;
import com.prisano.antikuma.power.PrivateButterflySuit;
import com.prisano.antikuma.power.ScarletPower;
import com.prisano.antikuma.power.StrikeBackAccess;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.mcreator.nastyasmiraclestonesmod.client.gui.AkumaVillainMenuScreen;
import net.mcreator.nastyasmiraclestonesmod.client.gui.AmokSelectionMenuScreen;
import net.mcreator.nastyasmiraclestonesmod.client.gui.ButterflyPreferenceMainScreen;
import net.mcreator.nastyasmiraclestonesmod.client.gui.ButterflySuitPrefMenuScreen;
import net.mcreator.nastyasmiraclestonesmod.client.gui.VillainsPreferenceMenuScreen;
import net.mcreator.nastyasmiraclestonesmod.client.particle.PinkStarParticle;
import net.mcreator.nastyasmiraclestonesmod.client.particle.PinkblobParticle;
import net.mcreator.nastyasmiraclestonesmod.client.particle.RedLittleLightNoGravityParticle;
import net.mcreator.nastyasmiraclestonesmod.client.particle.RedOrbParticle;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds static hooks only; the private constructor prevents instances.
 */
public final class AntikumaClient {
    /**
     * Null until registerKeyMappings runs. onClientTick returns early while it is null, so no tick
     * work happens before registration: no effect ticks, no hold tracking and no GUI scale
     * restore.
     */
    private static KeyMapping launchKey;
    /**
     * The last X-key hold state sent to the server. A packet goes out only when the polled state
     * differs from this, and resetClientDisruptionState clears it so each session starts from
     * released.
     */
    private static boolean catPowerKeyDown;
    /**
     * The player's GUI scale, saved when the first akuma screen opens, or null when nothing is
     * saved. Being non-null marks a pending restore. It also stops a second akuma screen in the
     * same flow from overwriting the saved value with 4.
     */
    private static Integer previousAkumaGuiScale;

    private AntikumaClient() {
    }

    /**
     * Must be given the mod event bus. Each listener is bound by its event parameter type, so the
     * order of these calls does not decide which fires first.
     */
    public static void registerModBus(IEventBus bus) {
        bus.addListener(AntikumaClient::registerRenderers);
        bus.addListener(AntikumaClient::registerLayerDefinitions);
        bus.addListener(AntikumaClient::addPlayerLayers);
        bus.addListener(AntikumaClient::registerKeyMappings);
        bus.addListener(AntikumaClient::registerParticleProviders);
        bus.addListener(AntikumaClient::clientSetup);
        bus.addListener(GimmiWishFx::registerReloadListener);
    }

    /**
     * Binds each addon entity type to its renderer factory. The two thrown strike-back entities
     * reuse the vanilla ThrownItemRenderer with scale 4.0 and full brightness.
     */
    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(AntikumaEntities.HEARTFIXER_PROJECTILE.get(), HeartfixerProjectileRenderer::new);
        event.registerEntityRenderer(AntikumaEntities.HEARTFIXER_NPC.get(), HeartfixerNpcRenderer::new);
        event.registerEntityRenderer(AntikumaEntities.ANTIKUMA.get(), AntikumaRenderer::new);
        event.registerEntityRenderer(AntikumaEntities.CAT_NOIR_BLOCK.get(), CatNoirBlockRenderer::new);
        event.registerEntityRenderer(AntikumaEntities.CAT_NOIR_EFFECT_1.get(), CatNoirEffectOneRenderer::new);
        event.registerEntityRenderer(AntikumaEntities.CAT_NOIR_EFFECT_2.get(), CatNoirEffectTwoRenderer::new);
        event.registerEntityRenderer(AntikumaEntities.STRIKE_BACK.get(), StrikeBackRenderer::new);
        event.registerEntityRenderer(AntikumaEntities.STRIKE_BACK_CAT_EFFECT.get(), StrikeBackCatEffectRenderer::new);
        event.registerEntityRenderer(AntikumaEntities.STRIKE_BACK_GALETTE.get(), StrikeBackGaletteRenderer::new);
        event.registerEntityRenderer(AntikumaEntities.STRIKE_BACK_SHELLTER.get(),
                context -> new ThrownItemRenderer<>(context, 4.0F, true));
        event.registerEntityRenderer(AntikumaEntities.STRIKE_BACK_MIRAGE.get(),
                context -> new ThrownItemRenderer<>(context, 4.0F, true));
    }

    /**
     * Registers the layer definitions that the renderers and armor models later bake by location.
     * The Antikuma model has a body layer plus four colour layers.
     */
    private static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(AntikumaModel.LAYER_LOCATION, AntikumaModel::createBodyLayer);
        event.registerLayerDefinition(AntikumaModel.BLUE_LAYER, AntikumaModel::createBlueLayer);
        event.registerLayerDefinition(AntikumaModel.WHITE_LAYER, AntikumaModel::createWhiteLayer);
        event.registerLayerDefinition(AntikumaModel.PINK_LAYER, AntikumaModel::createPinkLayer);
        event.registerLayerDefinition(AntikumaModel.RED_LAYER, AntikumaModel::createRedLayer);
        event.registerLayerDefinition(CatNoirBlockModel.LAYER_LOCATION, CatNoirBlockModel::createBodyLayer);
        event.registerLayerDefinition(TimeStalkerArmorModel.LAYER_LOCATION, TimeStalkerArmorModel::createBodyLayer);
        event.registerLayerDefinition(KwamiBusterArmorModel.LAYER_LOCATION,
                KwamiBusterArmorModel::createBodyLayer);
        event.registerLayerDefinition(NemesisArmorModel.LAYER_LOCATION,
                NemesisArmorModel::createBodyLayer);
        event.registerLayerDefinition(MiraculerArmorModel.LAYER_LOCATION,
                MiraculerArmorModel::createBodyLayer);
        event.registerLayerDefinition(EphemeralArmorModel.LAYER_LOCATION,
                EphemeralArmorModel::createBodyLayer);
        event.registerLayerDefinition(HeartfixerArmorModel.LAYER_LOCATION,
                HeartfixerArmorModel::createBodyLayer);
    }

    /**
     * Adds layers in two passes: first to every player skin renderer, then to the renderers of
     * entity types whose id namespace is minecraft.
     */
    private static void addPlayerLayers(EntityRenderersEvent.AddLayers event) {
        for (String skin : event.getSkins()) {
            LivingEntityRenderer<? extends Player, ?> renderer = event.getSkin(skin);
            // getSkin is typed as a general LivingEntityRenderer, so only PlayerRenderer instances
            // get the four player layers.
            if (renderer instanceof PlayerRenderer playerRenderer) {
                playerRenderer.m_115326_(new CoupleBreakerHairLayer(playerRenderer));
                playerRenderer.m_115326_(new ShapeshiftWhiteLayer<>(playerRenderer));
                playerRenderer.m_115326_(new ShapeshiftArmorWhiteLayer(playerRenderer, event.getEntityModels(),
                        event.getContext().m_266367_()));
                // The teleport layer gets its own TimeStalkerArmorModel, baked from the definition
                // registered in registerLayerDefinitions, so that location must stay registered
                // there.
                playerRenderer.m_115326_(new TimeStalkerTeleportLayer(playerRenderer,
                        new TimeStalkerArmorModel(event.getEntityModels().m_171103_(TimeStalkerArmorModel.LAYER_LOCATION))));
            }
        }
        // Several vanilla entity types can share one renderer; layer each renderer only once.
        Set<LivingEntityRenderer<?, ?>> ephemeralLayers = Collections.newSetFromMap(new IdentityHashMap<>());
        // Walks every registered entity type but keeps only ids whose m_135827_ part equals
        // "minecraft", so types from other namespaces get no rose or white layer here.
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
            if (id != null && "minecraft".equals(id.m_135827_())) {
                addEphemeralMobLayer(event, type, ephemeralLayers);
            }
        }
    }

    /**
     * Adds the rose and white shapeshift layers to a living renderer at most once. Because layered
     * is an identity set, a renderer shared by two types passes add only for the first type and is
     * skipped for the second. Types whose renderer is missing or not a LivingEntityRenderer are
     * ignored.
     */
    private static void addEphemeralMobLayer(EntityRenderersEvent.AddLayers event, EntityType<?> type,
            Set<LivingEntityRenderer<?, ?>> layered) {
        EntityRenderer<?> renderer = event.getEntityRenderer(type);
        if (renderer instanceof LivingEntityRenderer living) {
            if (layered.add(living)) {
                living.m_115326_(new EphemeralMobRoseLayer<>(living));
                living.m_115326_(new ShapeshiftWhiteLayer<>(living));
            }
        }
    }

    private static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // Shift + J
        launchKey = new KeyMapping("key.antikuma_addon.launch_antikuma", KeyConflictContext.IN_GAME,
                KeyModifier.SHIFT, InputConstants.Type.KEYSYM, 74, "key.categories.antikuma_addon");
        // Stored statically so onClientTick can poll it. Registering it here also lists it in the
        // controls screen under the addon's category.
        event.register(launchKey);
    }

    /**
     * ItemProperties.register is queued through enqueueWork so it runs on the main thread after
     * parallel setup.
     */
    private static void clientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> ItemProperties.register(CatalystItems.MIRACULER_STICK.get(),
                AntikumaAddon.id("miraculer_orb"),
                (stack, level, entity, seed) -> {
            // The miraculer_orb property is the armed type's id as a float, or 0 when nothing is
            // armed, so model overrides can pick a look per type. For example, an armed type with
            // id 2 yields 2.0.
            MiraculerPower.Type type = MiraculerPower.armed(stack);
            return type == null ? 0.0F : type.id;
        }));
    }

    /**
     * The four cat noir particles reuse imported providers wrapped by bigger. The three peacock
     * feathers share one provider without that wrapping.
     */
    private static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(CatNoirParticles.CAT_NOIR_LIGHT.get(),
                set -> bigger(new RedLittleLightNoGravityParticle.RedLittleLightNoGravityParticleProvider(set)));
        event.registerSpriteSet(CatNoirParticles.CAT_NOIR_BLOB.get(),
                set -> bigger(new PinkblobParticle.PinkblobParticleProvider(set)));
        event.registerSpriteSet(CatNoirParticles.CAT_NOIR_STAR.get(),
                set -> bigger(new PinkStarParticle.PinkStarParticleProvider(set)));
        event.registerSpriteSet(CatNoirParticles.CAT_NOIR_ORB.get(),
                set -> bigger(new RedOrbParticle.RedOrbParticleProvider(set)));
        event.registerSpriteSet(CatNoirParticles.PEACOCK_FEATHER_1.get(),
                PeacockShapeshiftParticle.Provider::new);
        event.registerSpriteSet(CatNoirParticles.PEACOCK_FEATHER_2.get(),
                PeacockShapeshiftParticle.Provider::new);
        event.registerSpriteSet(CatNoirParticles.PEACOCK_FEATHER_3.get(),
                PeacockShapeshiftParticle.Provider::new);
    }

    /**
     * Wraps a provider so each particle it creates is passed through m_6569_ with 1.55. A null
     * from the inner provider is returned unchanged, so m_6569_ is only called on a real particle.
     */
    private static ParticleProvider<SimpleParticleType> bigger(ParticleProvider<SimpleParticleType> provider) {
        return (type, level, x, y, z, xSpeed, ySpeed, zSpeed) -> {
            var particle = provider.m_6966_(type, level, x, y, z, xSpeed, ySpeed, zSpeed);
            return particle == null ? null : particle.m_6569_(1.55F);
        };
    }

    /**
     * Game-bus listeners registered for the client dist only, so none of these handlers are loaded
     * on a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = "antikuma_addon", value = Dist.CLIENT)
    public static final class ForgeEvents {
        private ForgeEvents() {
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Work runs once per tick, in the END phase, and only after the key mapping exists.
            if (event.phase != TickEvent.Phase.END || launchKey == null) {
                return;
            }
            Minecraft minecraft = Minecraft.m_91087_();
            // These modules advance every tick, even while f_91080_ is non-null; only the launch
            // key handling below is skipped in that case.
            CatNoirScreenFx.clientTick();
            ShapeshiftClientState.tick();
            TimeStalkerTeleportFx.tick();
            MiraculerClientState.tick();
            NemesisFlightClient.tick();
            NemesisBeamClient.tick();
            NemesisStoneClient.tick();
            GimmiFinaleClient.tick();
            GimmiWishFx.tick();
            CoupleBreakerCamera.clientTick(minecraft);
            // Runs before the screen check; its own test treats an open screen as released, so
            // opening a screen mid-hold sends a release.
            updateCatPowerHold(minecraft);
            // Closing to no screen fires no opening event, so the saved GUI scale is restored here.
            if (minecraft.f_91080_ == null) {
                ForgeEvents.restoreAkumaGuiScale();
            }
            if (minecraft.f_91074_ == null || minecraft.f_91080_ != null) {
                return;
            }
            // Drains every queued press of launchKey through m_90859_ and sends one packet per
            // press. Before each send, the launcher is told to suppress a client action using the
            // level's m_46467_ value, or 0 when there is no level.
            while (launchKey.m_90859_()) {
                AntikumaLauncher.suppressClientAction1(minecraft.f_91073_ == null ? 0L :
                        minecraft.f_91073_.m_46467_());
                AntikumaNetwork.sendToServer(new LaunchAntikumaPacket());
            }
        }

        @SubscribeEvent
        public static void onRenderGui(RenderGuiEvent.Pre event) {
            // Runs before the vanilla HUD. The calls paint in this order, so later overlays cover
            // earlier ones.
            DisruptedScreenTint.render(event.getGuiGraphics());
            HeartfixerScreenFx.render(event.getGuiGraphics());
            TimeStalkerTeleportFx.renderGui(event.getGuiGraphics());
            MiraculerClientState.render(event.getGuiGraphics());
        }

        @SubscribeEvent
        public static void onRenderLevel(RenderLevelStageEvent event) {
            // Every level render stage is passed on unfiltered, so each callee receives all
            // stages.
            CoupleBreakerCamera.renderGlow(event);
            EphemeralSelectionRender.render(event);
            EphemeralMobSelectionRender.render(event);
            KwamiBusterLaserRender.render(event);
            NemesisBeamRender.render(event);
            NemesisTakeoffRender.render(event);
            GimmiWishFx.render(event);
            GimmiFinaleClient.render(event);
        }

        @SubscribeEvent
        public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
            GimmiOrbVisuals.applyCameraShake(event);
        }

        @SubscribeEvent
        public static void onRenderLivingPre(RenderLivingEvent.Pre<?, ?> event) {
            // Petrified entities are tinted grey by setting the shader colour to 0.66 on red,
            // green and blue before they render. This is skipped while NemesisStoneClient reports
            // a transition for that entity.
            if (PetrifiedRender.isPetrified(event.getEntity())
                    && !NemesisStoneClient.transitioning(event.getEntity())) {
                RenderSystem.setShaderColor(0.66F, 0.66F, 0.66F, 1.0F);
            }
        }

        @SubscribeEvent
        public static void onRenderLivingPost(RenderLivingEvent.Post<?, ?> event) {
            // Resets the shader colour to white after a petrified entity. The check ignores
            // transitioning, so it also runs when Pre skipped the tint; the colour ends white
            // either way.
            if (PetrifiedRender.isPetrified(event.getEntity())) {
                RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            }
        }

        @SubscribeEvent
        public static void onRenderNameTag(RenderNameTagEvent event) {
            // While the finale avatar is being drawn, every name tag is denied and the disguise
            // lookup is skipped.
            if (GimmiFinaleClient.drawingAvatar()) {
                event.setResult(net.minecraftforge.eventbus.api.Event.Result.DENY);
                return;
            }
            if (event.getEntity() instanceof Player player) {
                // A non-null name replaces the tag contents, so a disguised player shows the
                // command name. A null name leaves the normal tag.
                var name = CoupleBreakerPlayerDisguise.commandName(player);
                if (name != null) {
                    event.setContent(name);
                }
            }
        }

        @SubscribeEvent
        public static void onMovementInput(MovementInputUpdateEvent event) {
            // Only entities blocked by petrification or frozen by the finale are affected; all
            // others keep their input.
            if (!PetrifiedPower.blocks(event.getEntity())
                    && !GimmiFinaleClient.frozen(event.getEntity())) {
                return;
            }
            // Zeroes both float input fields and clears both boolean flags. This repeats on every
            // input update, so the entity stays still as long as either condition holds.
            event.getInput().f_108566_ = 0.0F;
            event.getInput().f_108567_ = 0.0F;
            event.getInput().f_108572_ = false;
            event.getInput().f_108573_ = false;
        }

        @SubscribeEvent
        public static void onScreenOpening(ScreenEvent.Opening event) {
            Minecraft minecraft = Minecraft.m_91087_();
            // A blocked local player cannot open a container screen. The opening is cancelled and
            // the GUI scale logic is skipped, since the screen does not change.
            if (minecraft.f_91074_ != null && PetrifiedPower.blocks(minecraft.f_91074_)
                    && event.getNewScreen() instanceof AbstractContainerScreen<?>) {
                event.setCanceled(true);
                return;
            }
            // Every opening not cancelled above goes through the scale logic, including non-akuma
            // screens, which trigger a restore.
            updateAkumaGuiScale(event.getNewScreen());
        }

        @SubscribeEvent
        public static void onScreenInit(ScreenEvent.Init.Post event) {
            // Adds page buttons to imported menu screens after they initialise. The sentimonster
            // and suit buttons appear only if the local player passes the matching access check.
            if (event.getScreen() instanceof AmokSelectionMenuScreen screen
                    && StrikeBackAccess.isAllowed(Minecraft.m_91087_().f_91074_)) {
                event.addListener(SentimonsterPage.nextPageButton(screen));
            }
            if (event.getScreen() instanceof AkumaVillainMenuScreen screen) {
                // Offsets a 176 by 166 panel within the screen. With f_96543_ 480 and f_96544_
                // 270, this gives left 152 and top 52.
                int left = (screen.f_96543_ - 176) / 2;
                int top = (screen.f_96544_ - 166) / 2;
                event.addListener(CatalystVillainScreen.nextPageButton(left, top));
            }
            if (event.getScreen() instanceof ButterflyPreferenceMainScreen screen) {
                int left = (screen.f_96543_ - 176) / 2;
                int top = (screen.f_96544_ - 166) / 2;
                event.addListener(ButterflyPrefsPage.nextPageButton(left, top));
            }
            if (event.getScreen() instanceof VillainsPreferenceMenuScreen screen) {
                event.addListener(HeartfixerPreferenceScreen.nextPageButton(screen));
            }
            if (event.getScreen() instanceof ButterflySuitPrefMenuScreen screen
                    && PrivateButterflySuit.isAllowed(Minecraft.m_91087_().f_91074_)) {
                int left = (screen.f_96543_ - 176) / 2;
                int top = (screen.f_96544_ - 166) / 2;
                // The suit button sits at offset 131, 130 inside that panel and is labelled with
                // the name PrivateButterflySuit returns for the player.
                event.addListener(MonolyxSuitButton.create(left + 131, top + 130,
                        PrivateButterflySuit.displayName(Minecraft.m_91087_().f_91074_)));
            }
        }

        @SubscribeEvent
        public static void onClientLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
            // Login and logout both run the full reset, so state from one server is not seen on
            // the next.
            resetClientDisruptionState();
        }

        @SubscribeEvent
        public static void onClientLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
            resetClientDisruptionState();
        }

        @SubscribeEvent
        public static void onClientPlayerClone(ClientPlayerNetworkEvent.Clone event) {
            // The disrupted, scarlet, petrified and stone state is cleared for the ids of both the
            // old and the new player object, whether those ids match or not.
            AntikumaHit.ClientState.setDisrupted(event.getOldPlayer().m_20148_(), false);
            AntikumaHit.ClientState.setDisrupted(event.getNewPlayer().m_20148_(), false);
            ScarletPower.ClientState.setScarlet(event.getOldPlayer().m_20148_(), false);
            ScarletPower.ClientState.setScarlet(event.getNewPlayer().m_20148_(), false);
            PetrifiedPower.ClientState.setPetrified(event.getOldPlayer().m_20148_(), false);
            PetrifiedPower.ClientState.setPetrified(event.getNewPlayer().m_20148_(), false);
            NemesisStoneClient.forget(event.getOldPlayer().m_20148_());
            NemesisStoneClient.forget(event.getNewPlayer().m_20148_());
            DisruptedScreenTint.resetRenderer();
            TimeStalkerTeleportFx.reset();
        }

        @SubscribeEvent
        public static void onEntityLeave(EntityLeaveLevelEvent event) {
            // Only when the level's m_5776_ is true is the entity's stone state forgotten, so its
            // entry does not outlive the entity there.
            if (event.getLevel().m_5776_()) {
                NemesisStoneClient.forget(event.getEntity().m_20148_());
            }
        }

        /**
         * Restores the saved GUI scale first, so logging out while an akuma screen is up still
         * returns the player's own scale. Clearing catPowerKeyDown makes the next hold be sent
         * again.
         */
        private static void resetClientDisruptionState() {
            HeartfixerScreenFx.reset();
            restoreAkumaGuiScale();
            AntikumaHit.ClientState.clear();
            ScarletPower.ClientState.clear();
            PetrifiedPower.ClientState.clear();
            PrivateButterflySuit.ClientState.setSelected(false);
            DisruptedScreenTint.resetRenderer();
            TimeStalkerTeleportFx.reset();
            CatNoirScreenFx.reset();
            CoupleBreakerCamera.reset();
            CoupleBreakerDisguiseRender.reset();
            CoupleBreakerPlayerDisguise.reset();
            ShapeshiftClientState.reset();
            EphemeralSelectionRender.reset();
            EphemeralMobSelectionRender.reset();
            KwamiBusterLaserRender.reset();
            NemesisTakeoffRender.reset();
            NemesisBeamClient.reset();
            NemesisStoneClient.reset();
            NemesisFlightClient.reset();
            MiraculerClientState.reset();
            GimmiWishFx.reset();
            GimmiFinaleClient.reset();
            catPowerKeyDown = false;
        }

        // Akuma screens are shown at GUI scale 4; the player's own scale is restored once they close.
        private static void updateAkumaGuiScale(Screen screen) {
            Minecraft minecraft = Minecraft.m_91087_();
            // Only the first akuma screen saves the scale. Moving between akuma screens, such as
            // from the villain menu to name selection, keeps the saved value and scale 4. If the
            // saved value is already 4, nothing is written, but the value is still saved, so a
            // later restore changes nothing.
            if (isAkumaFlowScreen(screen)) {
                if (previousAkumaGuiScale == null) {
                    previousAkumaGuiScale = minecraft.f_91066_.m_231928_().m_231551_();
                    if (previousAkumaGuiScale != 4) {
                        minecraft.f_91066_.m_231928_().m_231514_(4);
                    }
                }
            } else {
                // Any other screen restores the saved scale. Closing to no screen is handled on the
                // client tick, since no opening event fires for it.
                restoreAkumaGuiScale();
            }
        }

        /**
         * The saved value is cleared before the option is touched, so a repeat call returns early.
         * The option is written only if it differs: for example, saved 2 with current 4 writes 2.
         */
        private static void restoreAkumaGuiScale() {
            if (previousAkumaGuiScale == null) {
                return;
            }
            Minecraft minecraft = Minecraft.m_91087_();
            int scale = previousAkumaGuiScale;
            previousAkumaGuiScale = null;
            if (minecraft.f_91066_.m_231928_().m_231551_() != scale) {
                minecraft.f_91066_.m_231928_().m_231514_(scale);
            }
        }

        private static boolean isAkumaFlowScreen(Screen screen) {
            // CatalystVillainScreen is matched by type, including subclasses. The imported screens
            // are matched by exact class name, so their subclasses do not count.
            if (screen instanceof CatalystVillainScreen) {
                return true;
            }
            if (screen == null) {
                return false;
            }
            return switch (screen.getClass().getName()) {
                case "net.mcreator.nastyasmiraclestonesmod.client.gui.AkumaAcceptVictimChooseScreen",
                        "net.mcreator.nastyasmiraclestonesmod.client.gui.AkumaVillainMenuScreen",
                        "net.mcreator.nastyasmiraclestonesmod.client.gui.VillainNameSelectionScreen" -> true;
                default -> false;
            };
        }

        /**
         * Polls the raw X key through the window handle rather than a key mapping. down is forced
         * false when f_91074_ is null or f_91080_ is non-null.
         */
        private static void updateCatPowerHold(Minecraft minecraft) {
            // 88 = X key
            boolean down = minecraft.f_91074_ != null && minecraft.f_91080_ == null
                    && InputConstants.m_84830_(minecraft.m_91268_().m_85439_(), 88);
            if (down == catPowerKeyDown) {
                return;
            }
            catPowerKeyDown = down;
            // The new state is recorded even when f_91074_ is null, in which case nothing is sent.
            if (minecraft.f_91074_ != null) {
                // The second argument is true only while X is down and either shift key is held; a
                // release always sends false for both.
                AntikumaNetwork.sendToServer(new CatNoirHoldPacket(down, down && isShiftDown(minecraft)));
            }
        }

        private static boolean isShiftDown(Minecraft minecraft) {
            long window = minecraft.m_91268_().m_85439_();
            // 340 = left shift, 344 = right shift
            return InputConstants.m_84830_(window, 340)
                    || InputConstants.m_84830_(window, 344);
        }

    }

}
