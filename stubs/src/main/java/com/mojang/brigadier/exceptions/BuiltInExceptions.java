// Stand-in for Brigadier's BuiltInExceptions.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

/** The errors of the readers, the argument types and the dispatcher (CommandSyntaxException.BUILT_IN_EXCEPTIONS). */
public class BuiltInExceptions {
    private static SimpleCommandExceptionType simple(String text) {
        return new SimpleCommandExceptionType(new LiteralMessage(text));
    }

    private static DynamicCommandExceptionType dynamic(String before, String after) {
        return new DynamicCommandExceptionType(a -> new LiteralMessage(before + a + after));
    }

    /**
     * Each getter below makes a new type per call, whereas Brigadier returns one shared instance
     * per error, so comparing types by identity never matches here.
     */
    private static Dynamic2CommandExceptionType bound(String kind, String word) {
        return new Dynamic2CommandExceptionType((limit, found) ->
                new LiteralMessage(kind + " must not be " + word + " than " + limit + ", found " + found));
    }

    /**
     * Brigadier has getters for long bounds, long parsing, quote starts, expected symbols and
     * dispatcher parse errors, and this stub has none.
     */
    public Dynamic2CommandExceptionType doubleTooLow() { return bound("Double", "less"); }
    public Dynamic2CommandExceptionType doubleTooHigh() { return bound("Double", "more"); }
    public Dynamic2CommandExceptionType floatTooLow() { return bound("Float", "less"); }
    public Dynamic2CommandExceptionType floatTooHigh() { return bound("Float", "more"); }
    public Dynamic2CommandExceptionType integerTooLow() { return bound("Integer", "less"); }
    public Dynamic2CommandExceptionType integerTooHigh() { return bound("Integer", "more"); }
    public DynamicCommandExceptionType literalIncorrect() { return dynamic("Expected literal ", ""); }
    public SimpleCommandExceptionType readerExpectedEndOfQuote() { return simple("Unclosed quoted string"); }
    public DynamicCommandExceptionType readerInvalidEscape() { return dynamic("Invalid escape sequence '", "' in quoted string"); }
    public DynamicCommandExceptionType readerInvalidBool() { return dynamic("Invalid bool, expected true or false but found '", "'"); }
    public SimpleCommandExceptionType readerExpectedBool() { return simple("Expected bool"); }
    public DynamicCommandExceptionType readerInvalidInt() { return dynamic("Invalid integer '", "'"); }
    public SimpleCommandExceptionType readerExpectedInt() { return simple("Expected integer"); }
    public DynamicCommandExceptionType readerInvalidFloat() { return dynamic("Invalid float '", "'"); }
    public SimpleCommandExceptionType readerExpectedFloat() { return simple("Expected float"); }
    public DynamicCommandExceptionType readerInvalidDouble() { return dynamic("Invalid double '", "'"); }
    public SimpleCommandExceptionType readerExpectedDouble() { return simple("Expected double"); }
    public SimpleCommandExceptionType dispatcherUnknownCommand() { return simple("Unknown command"); }
    public SimpleCommandExceptionType dispatcherUnknownArgument() { return simple("Incorrect argument for command"); }
    public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() {
        return simple("Expected whitespace to end one argument, but found trailing data");
    }
}
