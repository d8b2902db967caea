/*
 * Reads the slot-group stack handlers of a living entity's Curios inventory through reflection, so
 * this code runs whether or not Curios is installed. Each failure path yields an empty list:
 * Curios not loaded, no inventory capability, or a reflection or linkage error, which is logged as
 * a warning. On success the list is a new ArrayList; the empty results are immutable, so callers
 * should not add to what they receive.
 */
package com.prisano.antikuma.compat;

import com.prisano.antikuma.AntikumaAddon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.items.IItemHandlerModifiable;

/** Guarded reflective access to Curios. */
public final class WornMiraculouses {
    private WornMiraculouses() {}

    public static List<IItemHandlerModifiable> slots(LivingEntity wearer) {
        // Checking the mod list first means Class.forName is not attempted when Curios is absent,
        // so no warning is logged in the normal case.
        if (!ModList.get().isLoaded("curios")) return List.of();
        try {
            Class<?> api = Class.forName("top.theillusivec4.curios.api.CuriosApi");
            // Static API method, hence the null receiver; the cast assumes it returns a
            // LazyOptional.
            LazyOptional<?> optional = (LazyOptional<?>) api.getMethod("getCuriosInventory", LivingEntity.class)
                    .invoke(null, wearer);
            Object inventory = optional.resolve().orElse(null);
            if (inventory == null) return List.of();

            Class<?> inventoryApi = Class.forName("top.theillusivec4.curios.api.type.capability.ICuriosItemHandler");
            Class<?> slotApi = Class.forName("top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler");
            // Only the map's values, one stacks handler per slot group, are used; the keys are
            // ignored.
            Map<?, ?> groups = (Map<?, ?>) inventoryApi.getMethod("getCurios").invoke(inventory);

            List<IItemHandlerModifiable> result = new ArrayList<>();
            for (Object group : groups.values()) {
                Object stacks = slotApi.getMethod("getStacks").invoke(group);
                // Handlers that are not IItemHandlerModifiable are skipped silently rather than
                // failing the whole lookup.
                if (stacks instanceof IItemHandlerModifiable handler) result.add(handler);
            }
            return result;
        } catch (ReflectiveOperationException | LinkageError exception) {
            AntikumaAddon.LOGGER.warn("Could not read worn Miraculouses", exception);
            return List.of();
        }
    }
}
