// Stand-in for the parent mod's variables: player variables (a capability on players) and map variables (SavedData).
package net.mcreator.nastyasmiraclestonesmod.network;

import java.util.*;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.common.capabilities.*;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber
public class NastyasMiracleStonesModModVariables {
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = CapabilityManager.get(new CapabilityToken<PlayerVariables>() {});
    /**
     * One PlayerVariables per player UUID and server: the server player, its client copy and a
     * respawned player share it, so syncing and cloning need no copying.
     */
    private static final Map<Object, Map<UUID, PlayerVariables>> SHARED = new WeakHashMap<>();

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (!(event.getObject() instanceof Player player)) return;
        // One object per server and UUID serves all of a player's entities in this stub; the
        // parent mod instead gives each player entity its own copy, copied on respawn and sent to
        // the client in messages.
        LazyOptional<PlayerVariables> instance = LazyOptional.of(() -> SHARED
                .computeIfAbsent(ServerLifecycleHooks.getCurrentServer(), server -> new HashMap<>())
                .computeIfAbsent(player.m_20148_(), uuid -> new PlayerVariables()));
        event.addCapability(new ResourceLocation("nastyas_miracle_stones_mod", "player_variables"), new ICapabilityProvider() {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                return cap == PLAYER_VARIABLES_CAPABILITY ? instance.cast() : LazyOptional.empty();
            }
        });
    }

    public static class PlayerVariables {
        public String main_miraculous = "";
        public boolean is_player_transformed = false;
        public double StressLevel = 0;
        public double number_of_times_powers_are_used = 0;
        public boolean AkumaWasCreated = false;
        public String cat_name_pref = "";
        public String butterfly_mask_pref = "";
        public String butterfly_weapon_pref = "";
        public String butterfly_akuma_pref = "";
        public double butterfly_particle_pref = 0;
        public String mirage_subtipe = "";
        public boolean shellter_shoot = false;
        public boolean lb_power_first_time = false;
        public String selected_sentimonster = "";
        public String villain_owner = "";
        public String selected_sentiplyer_uuid = "";
        public String akumatized_sentiplayer_uuid = "";
        public ItemStack villain_save_helmet = ItemStack.f_41583_;
        public ItemStack villain_save_chest = ItemStack.f_41583_;
        public ItemStack villain_save_leggins = ItemStack.f_41583_;
        public ItemStack villain_save_boots = ItemStack.f_41583_;
        public boolean MiraculousStealing = false;
        public boolean detransform_cooldown_for_key = false;

        /** Client and server share this object, so there is nothing to send. */
        public void syncPlayerVariables(Entity entity) {
        }
    }

    public static class MapVariables extends SavedData {
        public static final String DATA_NAME = "nastyas_miracle_stones_mod_mapvars";
        private static final MapVariables CLIENT = new MapVariables();
        public String MLB_dimmension = "";

        public static MapVariables load(CompoundTag tag) {
            MapVariables data = new MapVariables();
            data.MLB_dimmension = tag.m_128461_("MLB_dimmension");
            return data;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            tag.m_128359_("MLB_dimmension", MLB_dimmension);
            return tag;
        }

        /**
         * Only marks the data dirty for saving; the parent mod also sends map variables to
         * clients, which this stub never does.
         */
        public void syncData(LevelAccessor world) {
            m_77762_();
        }

        /** The overworld's copy on the server; a plain client-side copy otherwise. */
        public static MapVariables get(LevelAccessor world) {
            if (world instanceof ServerLevel level)
                return level.m_7654_().m_129783_().m_8895_().m_164861_(MapVariables::load, MapVariables::new, DATA_NAME);
            // No message fills this client copy from the server in this stub, unlike the parent
            // mod's.
            return CLIENT;
        }
    }
}
