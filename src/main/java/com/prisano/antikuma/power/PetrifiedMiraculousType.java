/*
 * Identifies which miraculous an item stack, a transformed mob or a player carries, and links each
 * kind to its active item in the miracle stones mod and to that mod's matching detransformation
 * procedure. Items are matched through the forge all_miraculouses tag and their registry path,
 * mobs through a fixed table of entity paths, and players through head-slot mask tags and then the
 * mod's stored main miraculous. detransform checks the same mask tag that active checks first, so
 * a player found only through the stored-variable fallback is sent down the plain forced
 * detransform instead of a specific procedure.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.compat.NastiaCompat;

import java.util.Locale;
import java.util.Map;

import net.mcreator.nastyasmiraclestonesmod.network.NastyasMiracleStonesModModVariables;
import net.mcreator.nastyasmiraclestonesmod.procedures.BeeDetransformationPriIstiechieniiEffiektaProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.ButterflyTransformationPriIstiechieniiEffiektaProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.CatDetransfromationPriIstiechieniiEffiektaProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.FoxDetransformationPriIstiechieniiEffiektaProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.LadybugDetransformationPriIstiechieniiEffiektaProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.MeiShiDetransformationPriIstiechieniiEffiektaProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.PeacockDetransformationProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.SnakeDetransformationPriIstiechieniiEffiektaProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.SpiderDetransformationPriIstiechieniiEffiektaProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.ToadDetransformationPriIstiechieniiEffiektaProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.TurtleDetransformationPriIstiechieniiEffiektaProcedure;
import net.mcreator.nastyasmiraclestonesmod.procedures.WolfDetransformaProcedure;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public enum PetrifiedMiraculousType {
	/**
	 * Each constant pairs a display label with the registry path of its active miraculous item;
	 * the paths follow no single naming pattern, so each one is spelled out.
	 */
	LADYBUG("Ladybug", "ladybug_miraculous_active"),
	CAT("Cat", "cat_miraculous_active"),
	BUTTERFLY("Butterfly", "active_butterfly_miraculous"),
	FOX("Fox", "active_fox_miraculous"),
	BEE("Bee", "active_bee_miraculous"),
	TURTLE("Turtle", "active_turtle_miraculous"),
	PEACOCK("Peacock", "active_peacock_miraculous"),
	SNAKE("Snake", "active_snake_miraculous"),
	SPIDER("Spider", "active_spider_miraculous"),
	TOAD("Toad", "active_toad_miraculous"),
	WOLF("Wolf", "wolf_miraculous_active"),
	SPIRIT("Spirit", "spirit_miraculous");

	/** Nastya's transformed mob entity paths, mapped to the miraculous each one carries. */
	private static final Map<String, PetrifiedMiraculousType> MOB_FORMS = Map.ofEntries(
			Map.entry("villagebug", LADYBUG),
			Map.entry("villagebug_sword", LADYBUG),
			Map.entry("shadyllager_bug", LADYBUG),
			Map.entry("shadyllager", LADYBUG),
			Map.entry("emerald_noir", CAT),
			Map.entry("pillage_walker", CAT),
			Map.entry("villag_fly", BUTTERFLY),
			Map.entry("monarchger", BUTTERFLY),
			Map.entry("foxerald", FOX),
			Map.entry("vulpillager", FOX),
			Map.entry("beellager", BEE),
			Map.entry("waspillager", BEE),
			Map.entry("jademerald", TURTLE),
			Map.entry("pillage_shock", TURTLE),
			Map.entry("traderpaon", PEACOCK),
			Map.entry("plumeger", PEACOCK));

	public final String label;
	/**
	 * Path under the nastyas_miracle_stones_mod namespace, resolved by normalItem at call time.
	 */
	public final String itemPath;

	PetrifiedMiraculousType(String label, String itemPath) {
		this.label = label;
		this.itemPath = itemPath;
	}

	public ItemStack normalItem() {
		// A null registry lookup gives the empty stack rather than null, so callers test for an
		// empty stack.
		Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("nastyas_miracle_stones_mod", itemPath));
		return item == null ? ItemStack.f_41583_ : new ItemStack(item);
	}

	/**
	 * Returns null for an empty stack, a stack outside the all_miraculouses tag, or an
	 * unregistered item. Otherwise the first constant in declaration order whose lowercased name
	 * appears anywhere in the item path wins: ladybug_miraculous_active contains "ladybug" and
	 * gives LADYBUG. Because this is a substring test, declaration order decides any path that
	 * contains two constant names.
	 */
	public static PetrifiedMiraculousType ofItem(ItemStack stack) {
		if (stack.m_41619_() || !stack.m_204117_(ItemTags.create(new ResourceLocation("forge", "all_miraculouses"))))
			return null;
		ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
		if (id == null)
			return null;
		for (PetrifiedMiraculousType type : values()) {
			if (id.m_135815_().contains(type.name().toLowerCase(Locale.ROOT)))
				return type;
		}
		return null;
	}

	/**
	 * The miraculous currently active on an entity, or null if none.
	 * <p>
	 * A mob answers from its own entity type; a player answers from the mask worn on the head,
	 * falling back to the main miraculous recorded in Nastya's player variables.
	 */
	public static PetrifiedMiraculousType active(LivingEntity wearer) {
		// A mob counts only when its type is in the miracle stones mod namespace and its path is a
		// MOB_FORMS key. The table covers only ladybug, cat, butterfly, fox, bee, turtle and
		// peacock forms, so every other mob gives null.
		if (!(wearer instanceof Player)) {
			ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(wearer.m_6095_());
			return id != null && id.m_135827_().equals("nastyas_miracle_stones_mod") ? MOB_FORMS.get(id.m_135815_()) : null;
		}

		// Let the helmet's mask tag identify which miraculous is physically present.
		ItemStack helmet = wearer.m_6844_(EquipmentSlot.HEAD);
		// Mask tags are tried in declaration order, so a helmet carrying two mask tags reports the
		// earlier constant.
		for (PetrifiedMiraculousType type : values()) {
			if (helmet.m_204117_(ItemTags.create(new ResourceLocation("forge", type.maskTag()))))
				return type;
		}

		// No matching mask: fall back to the state Nastya already determined.
		if (!NastiaCompat.isAnyMiraculousActive(wearer)) return null;
		// The stored name is compared to constant names ignoring case. When the capability is
		// absent, orElse supplies a string that matches no constant, and the method returns null.
		String main = wearer.getCapability(NastyasMiracleStonesModModVariables.PLAYER_VARIABLES_CAPABILITY)
				.map(variables -> variables.main_miraculous)
				.orElse("");
		for (PetrifiedMiraculousType type : values()) {
			if (type.name().equalsIgnoreCase(main))
				return type;
		}
		return null;
	}

	/**
	 * Builds the forge tag path that both active and detransform use: SPIRIT gives meishi_masks,
	 * and every other constant gives its lowercased name plus _masks, so WOLF gives wolf_masks.
	 */
	private String maskTag() {
		return (this == SPIRIT ? "meishi" : name().toLowerCase(Locale.ROOT)) + "_masks";
	}

	/**
	 * Make <em>player</em> detransform with the matching Nastya detransformation procedure when
	 * this miraculous's mask is worn; otherwise force a plain detransform.
	 */
	public void detransform(ServerPlayer player) {
		// The specific procedure runs only while this constant's own mask is on the head;
		// otherwise the compat layer's forced detransform is used and nothing else happens.
		if (!player.m_6844_(EquipmentSlot.HEAD).m_204117_(ItemTags.create(new ResourceLocation("forge", maskTag())))) {
			NastiaCompat.forceDetransform(player);
			return;
		}
		Level level = player.m_9236_();
		// Each procedure takes the level and the player's current coordinates along with the
		// player.
		double x = player.m_20185_(), y = player.m_20186_(), z = player.m_20189_();
		// There is one case per constant and no default, so a constant added without its own case
		// does nothing once the mask check passes.
		switch (this) {
			case LADYBUG -> LadybugDetransformationPriIstiechieniiEffiektaProcedure.execute(level, x, y, z, player);
			case CAT -> CatDetransfromationPriIstiechieniiEffiektaProcedure.execute(level, x, y, z, player);
			case BUTTERFLY -> ButterflyTransformationPriIstiechieniiEffiektaProcedure.execute(level, x, y, z, player);
			case FOX -> FoxDetransformationPriIstiechieniiEffiektaProcedure.execute(level, x, y, z, player);
			case BEE -> BeeDetransformationPriIstiechieniiEffiektaProcedure.execute(level, x, y, z, player);
			case TURTLE -> TurtleDetransformationPriIstiechieniiEffiektaProcedure.execute(level, x, y, z, player);
			case PEACOCK -> PeacockDetransformationProcedure.execute(level, x, y, z, player);
			case SNAKE -> SnakeDetransformationPriIstiechieniiEffiektaProcedure.execute(level, x, y, z, player);
			case SPIDER -> SpiderDetransformationPriIstiechieniiEffiektaProcedure.execute(level, x, y, z, player);
			case TOAD -> ToadDetransformationPriIstiechieniiEffiektaProcedure.execute(level, x, y, z, player);
			case WOLF -> WolfDetransformaProcedure.execute(level, x, y, z, player);
			case SPIRIT -> MeiShiDetransformationPriIstiechieniiEffiektaProcedure.execute(level, x, y, z, player);
		}
	}

	/** True for the pillager-style transformed mob forms. */
	public static boolean isPillagerForm(ResourceLocation id) {
		if (id == null)
			return false;
		// Only the path is compared and the namespace is ignored. The eight paths listed are all
		// keys of MOB_FORMS, and a null id gives false.
		return switch (id.m_135815_()) {
			case "shadyllager_bug", "shadyllager", "pillage_walker", "monarchger", "vulpillager", "waspillager",
					"pillage_shock", "plumeger" -> true;
			default -> false;
		};
	}
}
