// Stand-in for the command library's BoolArgumentType: plain, not the real code.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class BoolArgumentType implements ArgumentType<Boolean> {
    public static BoolArgumentType bool() { return new BoolArgumentType(); }

    public static boolean getBool(CommandContext<?> context, String name) {
        return context.getArgument(name, Boolean.class);
    }

    @Override
    public Boolean parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Reads an unquoted word only; the real type also accepts a quoted true or false.
        String s = reader.readUnquotedString();
        if (s.equals("true")) return true;
        if (s.equals("false")) return false;
        reader.setCursor(start);
        throw reader.error("Invalid bool, expected true or false but found '" + s + "'");
    }
}
