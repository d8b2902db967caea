// Stand-in for Minecraft 1.20.1's SummonCommand (SRG names): /summon <entity> [<pos>] [<nbt>], built through createEntity.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class SummonCommand {
    private static final SimpleCommandExceptionType ERROR_FAILED = new SimpleCommandExceptionType(new LiteralMessage("Unable to summon entity"));
    private static final SimpleCommandExceptionType ERROR_DUPLICATE_UUID = new SimpleCommandExceptionType(new LiteralMessage("Unable to summon entity due to duplicate UUIDs"));
    private static final SimpleCommandExceptionType UNKNOWN = new SimpleCommandExceptionType(new LiteralMessage("Can't find element"));

    @SuppressWarnings("unchecked")
    private static final Class<Holder.Reference<EntityType<?>>> HOLDER = (Class<Holder.Reference<EntityType<?>>>) (Class<?>) Holder.Reference.class;

    /**
     * An unknown id fails with one fixed message and no suggestions here, while Minecraft's
     * resource argument names the id and the registry in its error.
     */
    private static final ArgumentType<Holder.Reference<EntityType<?>>> ENTITY = reader -> {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        ResourceLocation id = ResourceLocation.m_135820_(reader.getString().substring(start, reader.getCursor()));
        EntityType<?> type = id == null ? null : ForgeRegistries.ENTITY_TYPES.getValue(id);
        if (type == null) {
            reader.setCursor(start);
            throw UNKNOWN.createWithContext(reader);
        }
        return new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256939_, id), type);
    };

    private static final ArgumentType<CompoundTag> NBT = reader -> {
        CompoundTag tag = TagParser.m_129359_(reader.getRemaining());
        reader.setCursor(reader.getString().length());
        return tag;
    };

    private SummonCommand() {
    }

    public static void m_138814_(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("summon").requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("entity", ENTITY)
                        .executes(c -> spawn(c, c.getSource().m_81371_(), new CompoundTag()))
                        .then(Commands.m_82129_("pos", Vec3Argument.m_120841_())
                                .executes(c -> spawn(c, Vec3Argument.m_120844_(c, "pos"), new CompoundTag()))
                                .then(Commands.m_82129_("nbt", NBT)
                                        .executes(c -> spawn(c, Vec3Argument.m_120844_(c, "pos"), c.getArgument("nbt", CompoundTag.class)))))));
    }

    private static int spawn(CommandContext<CommandSourceStack> context, Vec3 pos, CompoundTag tag) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        Entity entity = m_269066_(source, context.getArgument("entity", HOLDER), pos, tag, true);
        // Success is reported as literal text here, while Minecraft sends the translated
        // commands.summon.success message with the entity's display name.
        source.m_288197_(() -> Component.m_237113_("Summoned new ").m_7220_(entity.m_5446_()), true);
        return 1;
    }

    public static Entity m_269066_(CommandSourceStack source, Holder.Reference<EntityType<?>> type, Vec3 pos, CompoundTag tag, boolean randomize) throws CommandSyntaxException {
        ServerLevel level = source.m_81372_();
        Entity entity = type.m_203334_().m_20615_(level);
        if (entity == null) throw ERROR_FAILED.create();
        // The tag is merged over the entity's own save data here, and passengers, the
        // spawnable-bounds position check and randomize, which Minecraft uses to finalize a mob's
        // spawn, are not handled.
        if (!tag.m_128456_()) entity.m_20258_(entity.m_20240_(new CompoundTag()).m_128391_(tag));
        entity.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, entity.m_146908_(), entity.m_146909_());
        if (!level.m_7967_(entity)) throw ERROR_DUPLICATE_UUID.create();
        return entity;
    }
}
