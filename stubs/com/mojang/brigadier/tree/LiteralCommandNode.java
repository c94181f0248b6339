// Stand-in for the command library's LiteralCommandNode: plain, not the real code.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override public String getName() { return literal; }

    @Override
    public void parse(StringReader reader, Map<String, Object> args) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Compares one unquoted word; real Brigadier matches the literal's exact characters, then
        // requires a space or the end of input.
        if (!reader.readUnquotedString().equals(literal)) {
            reader.setCursor(start);
            throw reader.error("Expected '" + literal + "'");
        }
    }
}
