/*
 * Rejects summon-command requests that StrikeBackAccess says include Strike Back, unless the
 * command source's entity is allowed. It does this by throwing a command error before the entity
 * is created.
 */
package com.prisano.antikuma.mixin;

import com.prisano.antikuma.power.StrikeBackAccess;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.commands.SummonCommand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Blocks summoning Strike Back through the summon command unless the source is allowed.
 */
@Mixin(SummonCommand.class)
public abstract class StrikeBackSummonGuardMixin {

	/**
	 * Both names are listed so the hook matches the create method under either naming.
	 */
	@Inject(method = {"m_269066_", "createEntity"}, at = @At("HEAD"), remap = false)
	private static void antikuma$restrictStrikeBack(
			CommandSourceStack stack, Holder.Reference<EntityType<?>> type, Vec3 position,
			CompoundTag tag, boolean randomiseProperties,
			CallbackInfoReturnable<Entity> cir) throws CommandSyntaxException {
		// The check takes the type's id string and the NBT tag together, so includesStrikeBack can
		// also look inside the tag. The source's entity from m_81373_ decides whether the summon
		// is allowed.
		if (StrikeBackAccess.includesStrikeBack(type.m_205785_().m_135782_().toString(), tag)
				&& !StrikeBackAccess.isAllowed(stack.m_81373_())) {
			// Throwing at HEAD leaves the method before any entity is made, and the command fails
			// with this message as a CommandSyntaxException.
			throw new SimpleCommandExceptionType(Component.m_237113_(
					"Strike Back is not available yet.")).create();
		}
	}
}
