// Stand-in for the command library's IntegerArgumentType: plain, not the real code.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int min, max;

    private IntegerArgumentType(int min, int max) { this.min = min; this.max = max; }

    public static IntegerArgumentType integer(int min) { return integer(min, Integer.MAX_VALUE); }
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String s = reader.readUnquotedString();
        int value;
        try {
            value = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            reader.setCursor(start);
            throw reader.error("Invalid integer '" + s + "'");
        }
        // One message covers both bounds; the real type says separately that the value must not be
        // less than min or more than max.
        if (value < min || value > max) {
            reader.setCursor(start);
            throw reader.error("Integer must be between " + min + " and " + max + ", found " + value);
        }
        return value;
    }
}
