// Stand-in for brigadier's CommandSyntaxException: a message, and where in the input it happened.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        this(type, message, null, -1);
    }

    /**
     * The type is dropped here. Brigadier stores it and exposes getType, getInput, getCursor and
     * getRawMessage.
     */
    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        if (input == null || cursor < 0) return message.getString();
        int at = Math.min(input.length(), cursor);
        String before = (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10), at);
        return message.getString() + " at position " + cursor + ": " + before + "<--[HERE]";
    }
}
