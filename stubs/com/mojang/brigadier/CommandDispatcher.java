// Stand-in for the command library's CommandDispatcher: plain, not the real code.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses input (no leading slash) and runs the command it names; returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        return walk(root, reader, source, args, true).getCommand().run(new CommandContext<>(source, args));
    }

    /** Completions for the last (partly typed) word of input. */
    public List<String> suggest(String input, S source) {
        // Returns plain strings at once, which the real dispatcher does not; its completion call
        // takes parse results and gives a future of Suggestions.
        int space = input.lastIndexOf(' ');
        String partial = input.substring(space + 1);
        List<String> out = new ArrayList<>();
        try {
            Map<String, Object> args = new HashMap<>();
            CommandNode<S> node = walk(root, new StringReader(space < 0 ? "" : input.substring(0, space)), source, args, false);
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                if (child instanceof LiteralCommandNode) {
                    // The match is case-sensitive here, while the real literal node compares in
                    // lower case.
                    if (child.getName().startsWith(partial)) out.add(child.getName());
                } else if (child instanceof ArgumentCommandNode<S, ?> arg && arg.getCustomSuggestions() != null) {
                    // An argument with no custom provider offers nothing here, while the real node
                    // asks its argument type, so a bool argument would suggest true and false.
                    out.addAll(arg.getCustomSuggestions().getSuggestions(new CommandContext<>(source, args),
                            new SuggestionsBuilder(partial)).join().getList());
                }
            }
        } catch (CommandSyntaxException e) {
            // nothing parses there: no suggestions
        }
        return out;
    }

    /** Follows the input down the tree; with needCommand, only to a node that has a command. */
    private CommandNode<S> walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args,
                                boolean needCommand) throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (needCommand && node.getCommand() == null) throw reader.error(UNKNOWN);
            return node;
        }
        if (node != root) {
            if (reader.peek() != ' ') throw reader.error("Expected whitespace to end one argument, but found trailing data");
            reader.skip();
        }
        int start = reader.getCursor();
        CommandSyntaxException best = null;
        for (CommandNode<S> child : relevant(node, reader, source)) {
            reader.setCursor(start);
            Map<String, Object> branch = new HashMap<>(args);
            try {
                child.parse(reader, branch);
                CommandNode<S> end = walk(child, reader, source, branch, needCommand);
                args.putAll(branch);
                return end;
            } catch (CommandSyntaxException e) {
                if (best == null || rank(e) > rank(best)) best = e;
            }
        }
        reader.setCursor(start);
        throw best != null ? best : reader.error(UNKNOWN);
    }

    /** A bad argument is reported before an unknown or incomplete command; then the one further along. */
    private static long rank(CommandSyntaxException e) {
        return (UNKNOWN.equals(e.getRawMessage()) ? 0 : 1L << 32) + e.getCursor();
    }

    /** A literal matching the next word wins; otherwise every argument child is tried. */
    private List<CommandNode<S>> relevant(CommandNode<S> node, StringReader reader, S source) {
        int start = reader.getCursor();
        CommandNode<S> literal = node.getChild(reader.readUnquotedString());
        reader.setCursor(start);
        List<CommandNode<S>> out = new ArrayList<>();
        if (literal instanceof LiteralCommandNode) {
            if (literal.canUse(source)) out.add(literal);
            return out;
        }
        for (CommandNode<S> child : node.getChildren())
            if (!(child instanceof LiteralCommandNode) && child.canUse(source)) out.add(child);
        return out;
    }
}
