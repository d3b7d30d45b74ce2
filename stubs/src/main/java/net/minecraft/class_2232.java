// Stand-in for Minecraft's IdentifierArgumentType (intermediary class_2232).
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class class_2232 implements ArgumentType<class_2960> {
    private static final SimpleCommandExceptionType INVALID_ID =
            new SimpleCommandExceptionType(new LiteralMessage("Invalid ID"));

    private class_2232() {
    }

    /** identifier */
    public static class_2232 method_9441() {
        return new class_2232();
    }

    /** getIdentifier */
    public static class_2960 method_9443(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2960.class);
    }

    /** Reads the characters an identifier may hold, up to the next space. */
    @Override
    public class_2960 parse(StringReader reader) throws CommandSyntaxException {
        // Minecraft stops at the first character invalid in an identifier; this stub reads to a
        // space, so that character fails the parse.
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        class_2960 id = class_2960.method_12829(reader.getString().substring(start, reader.getCursor()));
        if (id == null) {
            reader.setCursor(start);
            throw INVALID_ID.createWithContext(reader);
        }
        return id;
    }
}
