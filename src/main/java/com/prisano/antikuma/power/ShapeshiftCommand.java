/*
 * Registers a /shapeshift command, open only to certain players, that stores a chosen disguise in
 * the executing player's persistent data and broadcasts it to clients. Each subcommand turns its
 * arguments into a shape string, an optional four-piece armor suit and optional movement values,
 * then hands them to apply. apply first undoes earlier movement changes, then writes the keys,
 * adjusts movement and syncs. All state lives in the ten persistent-data keys listed by stateKeys.
 * tick re-applies movement on each call while a shape and a speed are stored, and clear restores
 * the saved speed and jump effect before removing every key.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.init.AntikumaSounds;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.SyncShapeshiftPacket;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class ShapeshiftCommand {
   /**
    * Mob names accepted by the mob subcommand; they are lowercase because input is lowercased
    * before the lookup, and each becomes a minecraft: id.
    */
   private static final Set<String> MOBS = Set.of("pig", "cow", "sheep", "chicken", "villager", "zombie", "skeleton", "creeper", "wolf", "cat", "fox", "horse");
   /**
    * Accepted values for the miraculous argument; each one forms the item tag forge:<name>_masks
    * used to find suits.
    */
   private static final Set<String> MIRACULOUS = Set.of("ladybug", "cat", "snake", "butterfly", "turtle", "peacock", "bee", "fox");
   private static final SuggestionProvider<CommandSourceStack> MOB_SUGGESTIONS = (context, builder) -> SharedSuggestionProvider.m_82970_(MOBS, builder);
   private static final SuggestionProvider<CommandSourceStack> MIRACULOUS_SUGGESTIONS = (context, builder) -> SharedSuggestionProvider.m_82970_(MIRACULOUS, builder);
   /**
    * Suggests suits for the miraculous already typed; getString throws IllegalArgumentException
    * while that argument is not yet in the context, and then no suggestions are offered.
    */
   private static final SuggestionProvider<CommandSourceStack> SUIT_SUGGESTIONS = (context, builder) -> {
      String miraculous;
      try {
         miraculous = StringArgumentType.getString(context, "miraculous");
      } catch (IllegalArgumentException exception) {
         return builder.buildFuture();
      }

      return SharedSuggestionProvider.m_82970_(suitNames(miraculous), builder);
   };

   private ShapeshiftCommand() {
   }

   /**
    * Brigadier literals match case-sensitively, so both the capitalised and the lowercase literal
    * are registered for each branch. The requires check rejects the whole tree for any source that
    * is not a permitted server player.
    */
   public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
      LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("shapeshift")
         .requires(
            source -> {
               Entity sourceEntity = source.m_81373_();
               return sourceEntity instanceof ServerPlayer player && canUse(player);
            }
         );
      root.then(Commands.m_82127_("clear").executes(ShapeshiftCommand::clear));
      root.then(mobBranch("Mob"));
      root.then(mobBranch("mob"));
      root.then(userBranch("User"));
      root.then(userBranch("user"));
      dispatcher.register(root);
   }

   /**
    * Permits a player only when the profile name equals one of three fixed names, ignoring case.
    */
   private static boolean canUse(ServerPlayer player) {
      String name = player.m_36316_().getName();
      return name.equalsIgnoreCase("example_user_one") || name.equalsIgnoreCase("example_user_two") || name.equalsIgnoreCase("example_user_three");
   }

   private static ArgumentBuilder<CommandSourceStack, ?> mobBranch(String literal) {
      return Commands.m_82127_(literal)
         .then(((RequiredArgumentBuilder<CommandSourceStack, String>)Commands.m_82129_("mob", StringArgumentType.word())
               .suggests(MOB_SUGGESTIONS))
            .executes(ShapeshiftCommand::mob));
   }

   /**
    * A username alone runs user, while a username followed by miraculous and suit runs suitedUser.
    * The suit argument is greedy, so it may contain spaces and must come last.
    */
   private static ArgumentBuilder<CommandSourceStack, ?> userBranch(String literal) {
      return Commands.m_82127_(literal)
         .then(
            ((RequiredArgumentBuilder)Commands.m_82129_("username", StringArgumentType.word())
                  .suggests(
                     (context, builder) -> SharedSuggestionProvider.m_82970_(
                           context.getSource().m_5982_(), builder
                        )
                  ))
               .executes(ShapeshiftCommand::user)
               .then(
                  Commands.m_82129_("miraculous", StringArgumentType.word())
                     .suggests(MIRACULOUS_SUGGESTIONS)
                     .then(Commands.m_82129_("suit", StringArgumentType.greedyString()).suggests(SUIT_SUGGESTIONS).executes(ShapeshiftCommand::suitedUser))
               )
         );
   }

   /**
    * Example: /shapeshift mob Cow lowercases to cow, passes the set check and stores shape
    * minecraft:cow with no suit. Speed and jump come from CoupleBreakerGallery for that id.
    * Unknown names send an error and return 0.
    */
   private static int mob(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
      ServerPlayer player = context.getSource().m_81375_();
      String mob = StringArgumentType.getString(context, "mob").toLowerCase(Locale.ROOT);
      if (!MOBS.contains(mob)) {
         context.getSource().m_81352_(Component.m_237113_("That mob is not available."));
         return 0;
      } else {
         ResourceLocation type = new ResourceLocation("minecraft", mob);
         apply(player, type.toString(), ShapeshiftCommand.SuitSet.EMPTY, CoupleBreakerGallery.commandSpeed(type), CoupleBreakerGallery.commandJump(type));
         return 1;
      }
   }

   private static int user(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
      ServerPlayer player = context.getSource().m_81375_();
      GameProfile target = profile(context);
      if (target == null) {
         return 0;
      } else {
         // A null speed makes apply skip movement, so a player disguise keeps the player's
         // restored speed and jump; the -1 jump is never written.
         apply(player, playerShape(target), ShapeshiftCommand.SuitSet.EMPTY, null, -1);
         return 1;
      }
   }

   private static int suitedUser(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
      ServerPlayer player = context.getSource().m_81375_();
      GameProfile target = profile(context);
      if (target == null) {
         return 0;
      } else {
         String miraculous = StringArgumentType.getString(context, "miraculous").toLowerCase(Locale.ROOT);
         String suitName = StringArgumentType.getString(context, "suit");
         if (!MIRACULOUS.contains(miraculous)) {
            context.getSource().m_81352_(Component.m_237113_("That Miraculous is not available."));
            return 0;
         } else {
            ShapeshiftCommand.SuitSet suit = findSuit(miraculous, suitName);
            if (suit == null) {
               context.getSource().m_81352_(Component.m_237113_("Suit not found for " + miraculous + "."));
               return 0;
            } else {
               // Suited disguises always use speed 0.15 and jump amplifier 4. The raw suit text is
               // passed on and normalized inside findSuit.
               apply(player, playerShape(target), suit, 0.15, 4);
               return 1;
            }
         }
      }
   }

   /**
    * Looks the name up through the server's profile lookup; an unknown name reports an error and
    * returns null, which both callers turn into result 0.
    */
   private static GameProfile profile(CommandContext<CommandSourceStack> context) {
      String username = StringArgumentType.getString(context, "username");
      Optional<GameProfile> profile = context.getSource().m_81377_().m_129927_().m_10996_(username);
      if (profile.isEmpty()) {
         context.getSource().m_81352_(Component.m_237113_("Minecraft user not found."));
         return null;
      } else {
         return profile.get();
      }
   }

   /**
    * Produces player:<uuid>:<name>. A UUID's text uses hyphens rather than colons, so chatName can
    * take the first colon after the prefix as the start of the name.
    */
   private static String playerShape(GameProfile profile) {
      return "player:" + profile.getId() + ":" + profile.getName();
   }

   /**
    * Succeeds whether or not a shape is stored; with none, it only broadcasts an empty packet and
    * plays the sound.
    */
   private static int clear(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
      ServerPlayer player = context.getSource().m_81375_();
      clear(player, true);
      context.getSource().m_288197_(() -> Component.m_237113_("Shapeshift cleared."), false);
      return 1;
   }

   private static void apply(ServerPlayer player, String shape, ShapeshiftCommand.SuitSet suit, Double speed, int jump) {
      // Restoring first puts back the saved speed and jump effect and removes their keys, so
      // applyMovement below captures the player's real values rather than those left by a previous
      // disguise.
      clearMovement(player);
      CompoundTag data = player.getPersistentData();
      data.m_128359_("NastiasCompletedShapeshiftShape", shape);
      // An empty suit removes the four armor keys instead of storing blanks, so switching to an
      // unsuited shape drops the old suit.
      put(data, "NastiasCompletedShapeshiftHead", suit.head);
      put(data, "NastiasCompletedShapeshiftChest", suit.chest);
      put(data, "NastiasCompletedShapeshiftLegs", suit.legs);
      put(data, "NastiasCompletedShapeshiftFeet", suit.feet);
      // Movement keys are written only when a speed is given. Without one they stay absent after
      // clearMovement, and tick then leaves movement alone.
      if (speed != null) {
         data.m_128347_("NastiasCompletedShapeshiftSpeed", speed);
         data.m_128405_("NastiasCompletedShapeshiftJump", jump);
         applyMovement(player);
      }

      // Broadcasts with the transition flag set, whereas syncAllTo and copy send without it. The
      // sound uses pitch 1.0, compared with 0.94 for clear.
      sync(player, true);
      player.m_9236_().m_5594_(null, player.m_20183_(), AntikumaSounds.SHAPESHIFT.get(), SoundSource.PLAYERS, 0.72F, 1.0F);
      player.m_213846_(Component.m_237113_("Shapeshifted."));
   }

   /**
    * Each call re-clamps the speed and refreshes the 60-tick jump effect before it drops below 20
    * ticks, which keeps the effect continuous while calls continue.
    */
   public static void tick(ServerPlayer player) {
      CompoundTag data = player.getPersistentData();
      // 8 = string tag, 99 = any numeric tag
      if (data.m_128425_("NastiasCompletedShapeshiftShape", 8) && data.m_128425_("NastiasCompletedShapeshiftSpeed", 99)) {
         applyMovement(player);
      }
   }

   /**
    * Sends the receiver one packet for each player in the server's list that has a stored shape,
    * with no transition flag.
    */
   public static void syncAllTo(ServerPlayer receiver) {
      MinecraftServer server = receiver.m_20194_();

      for (ServerPlayer player : server.m_6846_().m_11314_()) {
         CompoundTag data = player.getPersistentData();
         if (data.m_128425_("NastiasCompletedShapeshiftShape", 8)) {
            AntikumaNetwork.sendToPlayer(receiver, packet(player, false));
         }
      }
   }

   /**
    * Carries state from the old player entity to its replacement key by key, skipping absent keys.
    * The saved original speed and jump keys come along too, so a later clear restores them onto
    * the new entity. It broadcasts without transition only when a shape came across.
    */
   public static void copy(ServerPlayer original, ServerPlayer player) {
      CompoundTag oldData = original.getPersistentData();
      CompoundTag data = player.getPersistentData();

      for (String key : stateKeys()) {
         if (oldData.m_128441_(key)) {
            data.m_128365_(key, oldData.m_128423_(key).m_6426_());
         }
      }

      if (data.m_128425_("NastiasCompletedShapeshiftShape", 8)) {
         sync(player, false);
      }
   }

   /**
    * Returns a display name only for player disguises and null for any other shape. Example:
    * player:<uuid>:<name> splits at the colon after the UUID; a trailing colon or a name made only
    * of spaces gives null.
    */
   public static Component chatName(ServerPlayer player) {
      String shape = player.getPersistentData().m_128461_("NastiasCompletedShapeshiftShape");
      if (!shape.startsWith("player:")) {
         return null;
      } else {
         // shape is "player:<uuid>:<name>"; find the ':' before the name
         int separator = shape.indexOf(':', "player:".length());
         // The check separator + 1 < length ensures at least one character follows the colon.
         if (separator >= 0 && separator + 1 < shape.length()) {
            String name = shape.substring(separator + 1).trim();
            return !name.isEmpty() ? Component.m_237113_(name) : null;
         } else {
            return null;
         }
      }
   }

   private static void sync(ServerPlayer player, boolean transition) {
      AntikumaNetwork.sendToAll(packet(player, transition));
   }

   /**
    * Fields follow the key order shape, head, chest, legs, feet, after the player's id, and the
    * transition flag comes last.
    */
   private static SyncShapeshiftPacket packet(ServerPlayer player, boolean transition) {
      CompoundTag data = player.getPersistentData();
      return new SyncShapeshiftPacket(
         player.m_20148_(),
         data.m_128461_("NastiasCompletedShapeshiftShape"),
         data.m_128461_("NastiasCompletedShapeshiftHead"),
         data.m_128461_("NastiasCompletedShapeshiftChest"),
         data.m_128461_("NastiasCompletedShapeshiftLegs"),
         data.m_128461_("NastiasCompletedShapeshiftFeet"),
         transition
      );
   }

   /**
    * Restores movement, removes every state key, then broadcasts five empty strings so clients
    * drop the disguise; the sound plays only for a transition.
    */
   private static void clear(ServerPlayer player, boolean transition) {
      clearMovement(player);
      CompoundTag data = player.getPersistentData();

      for (String key : stateKeys()) {
         data.m_128473_(key);
      }

      AntikumaNetwork.sendToAll(new SyncShapeshiftPacket(player.m_20148_(), "", "", "", "", "", transition));
      if (transition) {
         player.m_9236_().m_5594_(null, player.m_20183_(), AntikumaSounds.SHAPESHIFT.get(), SoundSource.PLAYERS, 0.72F, 0.94F);
      }
   }

   /**
    * Original values are captured only on the first call after clearMovement, so repeated tick
    * calls never overwrite them with modified values. Tag type 6 is a double and type 3 is an int.
    */
   private static void applyMovement(ServerPlayer player) {
      CompoundTag data = player.getPersistentData();
      AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
      if (speed != null) {
         if (!data.m_128425_("NastiasCompletedShapeshiftOriginalSpeed", 6)) {
            data.m_128347_("NastiasCompletedShapeshiftOriginalSpeed", speed.m_22115_());
         }

         // Example: a stored speed of 0.5 becomes 0.3 and 0.01 becomes 0.035, while 0.15 passes
         // unchanged.
         double target = Mth.m_14008_(data.m_128459_("NastiasCompletedShapeshiftSpeed"), 0.035, 0.3);
         // Skips setting the base value when it is already within 1e-4 of the target, so tick does
         // not rewrite it on every call.
         if (Math.abs(speed.m_22115_() - target) > 1.0E-4) {
            speed.m_22100_(target);
         }
      }

      // remember the player's own jump boost once so it can be restored later
      if (!data.m_128425_("NastiasCompletedShapeshiftOriginalJump", 3)) {
         MobEffectInstance existing = player.m_21124_(MobEffects.f_19603_);
         // -1 marks that no jump effect was present, which clearMovement reads as nothing to
         // restore.
         data.m_128405_("NastiasCompletedShapeshiftOriginalJump", existing == null ? -1 : existing.m_19564_());
         data.m_128405_("NastiasCompletedShapeshiftOriginalJumpDuration", existing == null ? 0 : existing.m_19557_());
      }

      int jump = data.m_128451_("NastiasCompletedShapeshiftJump");
      MobEffectInstance current = player.m_21124_(MobEffects.f_19603_);
      // A negative amplifier removes any jump effect while the disguise lasts.
      if (jump < 0) {
         if (current != null) {
            player.m_21195_(MobEffects.f_19603_);
         }
      } else if (current == null || current.m_19564_() != jump || current.m_19557_() < 20) {
         player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 60, jump, false, false, false));
      }
   }

   /**
    * With no saved originals, this changes nothing on the player and only removes the movement
    * keys.
    */
   private static void clearMovement(ServerPlayer player) {
      CompoundTag data = player.getPersistentData();
      AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
      if (speed != null && data.m_128425_("NastiasCompletedShapeshiftOriginalSpeed", 6)) {
         speed.m_22100_(data.m_128459_("NastiasCompletedShapeshiftOriginalSpeed"));
      }

      if (data.m_128425_("NastiasCompletedShapeshiftOriginalJump", 3)) {
         // The disguise's effect is removed before the original is re-added. The original comes
         // back with the duration it had when captured, not reduced by the time spent disguised.
         player.m_21195_(MobEffects.f_19603_);
         int amplifier = data.m_128451_("NastiasCompletedShapeshiftOriginalJump");
         int duration = data.m_128451_("NastiasCompletedShapeshiftOriginalJumpDuration");
         if (amplifier >= 0 && duration > 0) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, duration, amplifier, false, false, false));
         }
      }

      // Removing the originals here forces the next applyMovement to capture fresh values.
      data.m_128473_("NastiasCompletedShapeshiftSpeed");
      data.m_128473_("NastiasCompletedShapeshiftJump");
      data.m_128473_("NastiasCompletedShapeshiftOriginalSpeed");
      data.m_128473_("NastiasCompletedShapeshiftOriginalJump");
      data.m_128473_("NastiasCompletedShapeshiftOriginalJumpDuration");
   }

   /**
    * From registry items in the forge:<miraculous>_masks tag whose path ends in _helmet, picks the
    * best-scoring helmet below 100 whose chestplate, leggings and boots also exist. Returns null
    * if no helmet qualifies. For example, a request for Ladybug Suit is matched as ladybugsuit.
    */
   private static ShapeshiftCommand.SuitSet findSuit(String miraculous, String requested) {
      String wanted = normalize(requested);
      TagKey<Item> tag = ItemTags.create(new ResourceLocation("forge", miraculous + "_masks"));
      return ForgeRegistries.ITEMS
         .getValues()
         .stream()
         .filter(item -> new ItemStack(item).m_204117_(tag))
         .map(ForgeRegistries.ITEMS::getKey)
         .filter(id -> id != null && id.m_135815_().endsWith("_helmet"))
         .sorted(Comparator.comparingInt(id -> suitScore(id, wanted)))
         .filter(id -> suitScore(id, wanted) < 100)
         .map(ShapeshiftCommand::suitFromHelmet)
         .filter(suit -> suit != null)
         .findFirst()
         .orElse(null);
   }

   /**
    * Example with helmet path ladybug_suit_helmet, whose clean name is ladybugsuit: wanted
    * ladybugsuit scores 0, ladybug scores 1 through the suit removal, lady scores 2 by
    * containment, and cat scores 100. An empty wanted string is contained in every name and scores
    * 2.
    */
   private static int suitScore(ResourceLocation helmet, String wanted) {
      // strip the "_helmet" suffix (7 characters)
      String base = helmet.m_135815_().substring(0, helmet.m_135815_().length() - 7);
      String clean = normalize(base);
      if (clean.equals(wanted)) {
         return 0;
      } else if (clean.replace("suit", "").equals(wanted)) {
         return 1;
      } else {
         return !clean.contains(wanted) && !wanted.contains(clean) ? 100 : 2;
      }
   }

   /**
    * Derives the other three pieces by swapping the suffix within the helmet's namespace, so
    * x:cat_suit_helmet gives x:cat_suit_chestplate, x:cat_suit_leggings and x:cat_suit_boots.
    * Returns null if any of them is unregistered, so findSuit moves on to the next helmet.
    */
   private static ShapeshiftCommand.SuitSet suitFromHelmet(ResourceLocation helmet) {
      String base = helmet.m_135815_().substring(0, helmet.m_135815_().length() - 7);
      ResourceLocation chest = new ResourceLocation(helmet.m_135827_(), base + "_chestplate");
      ResourceLocation legs = new ResourceLocation(helmet.m_135827_(), base + "_leggings");
      ResourceLocation feet = new ResourceLocation(helmet.m_135827_(), base + "_boots");
      return ForgeRegistries.ITEMS.containsKey(chest) && ForgeRegistries.ITEMS.containsKey(legs) && ForgeRegistries.ITEMS.containsKey(feet)
         ? new ShapeshiftCommand.SuitSet(helmet.toString(), chest.toString(), legs.toString(), feet.toString())
         : null;
   }

   /**
    * Lists helmet base names from the mask tag, sorted ignoring case; an unknown miraculous gives
    * an empty list. A name taken from this list and typed back as the suit matches its own helmet
    * with score 0.
    */
   private static List<String> suitNames(String miraculous) {
      if (!MIRACULOUS.contains(miraculous.toLowerCase(Locale.ROOT))) {
         return List.of();
      } else {
         TagKey<Item> tag = ItemTags.create(new ResourceLocation("forge", miraculous.toLowerCase(Locale.ROOT) + "_masks"));
         List<String> names = new ArrayList<>();

         for (Item item : ForgeRegistries.ITEMS.getValues()) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            if (id != null && id.m_135815_().endsWith("_helmet") && new ItemStack(item).m_204117_(tag)) {
               names.add(id.m_135815_().substring(0, id.m_135815_().length() - 7));
            }
         }

         names.sort(String::compareToIgnoreCase);
         return names;
      }
   }

   /**
    * Lowercases, then keeps only a-z and 0-9, so Lady-Bug Suit becomes ladybugsuit.
    */
   private static String normalize(String value) {
      return value.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
   }

   /**
    * A null or blank value removes the key rather than storing an empty string.
    */
   private static void put(CompoundTag data, String key, String value) {
      if (value != null && !value.isBlank()) {
         data.m_128359_(key, value);
      } else {
         data.m_128473_(key);
      }
   }

   /**
    * Every key this class stores; clear removes all of them and copy carries them over, so any new
    * key must be added here too.
    */
   private static List<String> stateKeys() {
      return List.of(
         "NastiasCompletedShapeshiftShape",
         "NastiasCompletedShapeshiftHead",
         "NastiasCompletedShapeshiftChest",
         "NastiasCompletedShapeshiftLegs",
         "NastiasCompletedShapeshiftFeet",
         "NastiasCompletedShapeshiftSpeed",
         "NastiasCompletedShapeshiftJump",
         "NastiasCompletedShapeshiftOriginalSpeed",
         "NastiasCompletedShapeshiftOriginalJump",
         "NastiasCompletedShapeshiftOriginalJumpDuration"
      );
   }

   /**
    * Holds the registry ids of the four armor pieces as strings; the blanks in EMPTY make put
    * remove the armor keys.
    */
   private record SuitSet(String head, String chest, String legs, String feet) {
      private static final ShapeshiftCommand.SuitSet EMPTY = new ShapeshiftCommand.SuitSet("", "", "", "");
   }
}
