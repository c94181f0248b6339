// Stand-in for the command library's CommandSyntaxException: plain, not the real code.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String rawMessage;
    private final int cursor;

    public CommandSyntaxException(String rawMessage, String input, int cursor) {
        // Up to ten characters after the marker are added, which the real exception does not show.
        super(input == null ? rawMessage : rawMessage + " at position " + cursor + ": "
                + input.substring(Math.max(0, cursor - 10), cursor) + "<--[HERE]"
                + input.substring(cursor, Math.min(input.length(), cursor + 10)));
        this.rawMessage = rawMessage;
        this.cursor = cursor;
    }

    public CommandSyntaxException(String rawMessage) { this(rawMessage, null, -1); }

    public String getRawMessage() { return rawMessage; }
    public int getCursor() { return cursor; }
}
