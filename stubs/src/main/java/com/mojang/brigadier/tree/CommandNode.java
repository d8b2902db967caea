// Stand-in for brigadier's CommandNode: children (literals and arguments), command and requirement.
package com.mojang.brigadier.tree;

import java.util.*;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Unlike brigadier's nodes, these keep no redirect, redirect modifier or fork, and offer no usage
 * text or suggestion listing.
 */
public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Map<String, CommandNode<S>> literals = new LinkedHashMap<>();
    private final Map<String, CommandNode<S>> arguments = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement;
    }

    public abstract String getName();

    /** Reads this node's part of the input; the parsed value for arguments, null for literals. */
    public abstract Object parse(StringReader reader) throws CommandSyntaxException;

    public Command<S> getCommand() {
        return command;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public void addChild(CommandNode<S> node) {
        if (node instanceof RootCommandNode) throw new UnsupportedOperationException("Cannot add a root node as a child");
        CommandNode<S> existing = children.get(node.getName());
        if (existing != null) {
            if (node.getCommand() != null) existing.command = node.getCommand();
            for (CommandNode<S> grandchild : List.copyOf(node.getChildren())) existing.addChild(grandchild);
            return;
        }
        children.put(node.getName(), node);
        (node instanceof LiteralCommandNode ? literals : arguments).put(node.getName(), node);
    }

    /** A literal child that matches the next word wins; otherwise every argument child is tried. */
    public Collection<CommandNode<S>> getRelevantNodes(StringReader input) {
        if (!literals.isEmpty()) {
            int start = input.getCursor();
            int end = start;
            while (end < input.getString().length() && input.getString().charAt(end) != ' ') end++;
            CommandNode<S> literal = literals.get(input.getString().substring(start, end));
            if (literal != null) return List.of(literal);
        }
        return arguments.values();
    }
}
