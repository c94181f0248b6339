// Stand-in for the command library's CommandNode: plain, not the real code.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement;
    }

    public abstract String getName();

    /** Reads this node's part of the input at the reader's cursor and puts any argument value in args. */
    public abstract void parse(StringReader reader, Map<String, Object> args) throws CommandSyntaxException;

    public Command<S> getCommand() { return command; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public CommandNode<S> getChild(String name) { return children.get(name); }
    public boolean canUse(S source) { return requirement.test(source); }

    /** Adds a child; a child with the same name is merged into the one already present. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> old = children.get(node.getName());
        if (old == null) { children.put(node.getName(), node); return; }
        if (node.command != null) old.command = node.command;
        for (CommandNode<S> grandChild : node.getChildren()) old.addChild(grandChild);
    }
}
