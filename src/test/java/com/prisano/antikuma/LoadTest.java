/*
 * Checks that loading the mod left every declared registration in place: registry entries, default
 * attributes, the network channel, commands, and on the client the renderers, key mapping, item
 * property and reload listener. registered and entries read each holder class's static
 * RegistryObject fields by reflection. A new field is therefore checked with no test change, and
 * an entry in the mod namespace with no matching field breaks the count.
 */
package com.prisano.antikuma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prisano.antikuma.init.AntikumaBlocks;
import com.prisano.antikuma.init.AntikumaEffects;
import com.prisano.antikuma.init.AntikumaEntities;
import com.prisano.antikuma.init.AntikumaSounds;
import com.prisano.antikuma.init.CatNoirParticles;
import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.mojang.brigadier.tree.CommandNode;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

import standin.host.Host;

class LoadTest extends HostTest {
    @Test
    void startRegistersEverythingTheModDeclares() throws ReflectiveOperationException {
        // Every declared entry is in its registry under its id, and the namespace holds nothing else.
        registered(AntikumaBlocks.class, ForgeRegistries.BLOCKS);
        // The same check runs for each holder class against the registry its entries belong in.
        registered(AntikumaEntities.class, ForgeRegistries.ENTITY_TYPES);
        registered(AntikumaEffects.class, ForgeRegistries.MOB_EFFECTS);
        registered(CatNoirParticles.class, ForgeRegistries.PARTICLE_TYPES);
        registered(AntikumaSounds.class, ForgeRegistries.SOUND_EVENTS);
        registered(CatalystItems.class, ForgeRegistries.ITEMS);
        // These two entity types must have default attributes; a failure names the type.
        for (EntityType<?> living : new EntityType<?>[] {AntikumaEntities.STRIKE_BACK.get(),
                AntikumaEntities.HEARTFIXER_NPC.get()})
            assertTrue(DefaultAttributes.m_22301_(living), "attributes of " + living);

        // The channel holds every packet (common setup ran).
        SimpleChannel channel = SimpleChannel.all().stream()
                .filter(c -> c.name().equals(AntikumaAddon.id("main"))).findFirst().orElseThrow();
        assertSame(AntikumaNetwork.CHANNEL, channel);
        // The packet count is fixed at 64, so adding or removing a packet means changing this
        // number.
        assertEquals(64, channel.registered());

        // The Forge-bus subscribers received RegisterCommandsEvent.
        CommandNode<CommandSourceStack> root = server.m_129892_().m_82094_().getRoot();
        // Both spellings of strikeback are expected as separate root nodes.
        for (String name : new String[] {"shapeshift", "pref_nm", "NC", "strikeback", "Strikeback"})
            assertNotNull(root.getChild(name), name);
        // These four names sit under the summon node, not at the root.
        for (String name : new String[] {"wish_orb", "nemesis_launch", "gimmi_npc", "heartfixer_npc"})
            assertNotNull(root.getChild("summon").getChild(name), name);

        // Client registrations: a renderer per entity type, the key, the item property, the reload listener.
        for (RegistryObject<?> type : entries(AntikumaEntities.class))
            assertNotNull(Host.minecraft.m_91290_().renderers().get(type.get()), "renderer for " + type.getId());
        assertNotNull(KeyMapping.byName("key.antikuma_addon.launch_antikuma"));
        // On a fresh stick the miraculer_orb property reads 0.0, and the call succeeds with null
        // level and entity.
        assertEquals(0.0F, ItemProperties.m_117829_(CatalystItems.MIRACULER_STICK.get(), AntikumaAddon.id("miraculer_orb"))
                .m_142187_(new ItemStack(CatalystItems.MIRACULER_STICK.get()), null, null, 0));
        RegisterClientReloadListenersEvent reload = new RegisterClientReloadListenersEvent();
        // Posting a fresh event on every mod bus gathers the listeners the mod adds. Exactly one
        // is expected, and it is then run against the client resource manager so that a failure
        // while loading shows up here.
        FMLJavaModLoadingContext.allModBuses().forEach(bus -> bus.post(reload));
        assertEquals(1, reload.listeners.size());
        ((ResourceManagerReloadListener) reload.listeners.get(0)).m_6213_(Host.minecraft.m_91098_());
    }

    /**
     * Fails if holder declares no entries or any entry's object maps back to an id other than its
     * own. Also fails if the registry's count of keys in the mod namespace differs from the field
     * count. For example, five fields and six namespace keys fail.
     */
    private static <T> void registered(Class<?> holder, IForgeRegistry<T> registry) throws IllegalAccessException {
        var entries = entries(holder);
        assertTrue(entries.size() > 0, holder.getSimpleName());
        for (RegistryObject<?> entry : entries)
            assertEquals(entry.getId(), registry.getKey(cast(entry.get())), entry.getId().toString());
        assertEquals(entries.size(), registry.getKeys().stream()
                .filter(id -> id.m_135827_().equals(AntikumaAddon.MOD_ID)).count(), holder.getSimpleName());
    }

    /**
     * Collects static fields whose declared type is exactly RegistryObject; a field declared with
     * another type is not collected. setAccessible lets private fields be read, and get(null)
     * works because the fields are static.
     */
    private static java.util.List<RegistryObject<?>> entries(Class<?> holder) throws IllegalAccessException {
        java.util.List<RegistryObject<?>> entries = new java.util.ArrayList<>();
        for (Field field : holder.getDeclaredFields())
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == RegistryObject.class) {
                field.setAccessible(true);
                entries.add((RegistryObject<?>) field.get(null));
            }
        return entries;
    }

    /**
     * Unchecked cast that lets a RegistryObject<?> value be passed to IForgeRegistry<T>.getKey; a
     * wrong type would only fail inside the registry.
     */
    @SuppressWarnings("unchecked")
    private static <T> T cast(Object value) {
        return (T) value;
    }
}
