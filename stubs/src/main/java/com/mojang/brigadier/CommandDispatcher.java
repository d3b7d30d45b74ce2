// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * The command tree: parses a line against it (only nodes whose requirement the source meets),
 * runs the command that the line reaches, and completes the word under the cursor.
 */
public class CommandDispatcher<S> {
    public static final String ARGUMENT_SEPARATOR = " ";
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';

    private final RootCommandNode<S> root;

    public CommandDispatcher() { this(new RootCommandNode<>()); }

    public CommandDispatcher(RootCommandNode<S> root) { this.root = root; }

    public RootCommandNode<S> getRoot() { return root; }

    /** Adds the command under the root (merged into one of the same name) and returns the node built. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /** Runs the parsed line: an error if it was not read to the end or reaches no command. */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        ImmutableStringReader reader = parse.getReader();
        var errors = CommandSyntaxException.BUILT_IN_EXCEPTIONS;
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            if (parse.getContext().getRange().isEmpty()) throw errors.dispatcherUnknownCommand().createWithContext(reader);
            throw errors.dispatcherUnknownArgument().createWithContext(reader);
        }
        CommandContext<S> context = parse.getContext().build(reader.getString()).getLastChild();
        if (context.getCommand() == null) throw errors.dispatcherUnknownCommand().createWithContext(reader);
        return context.getCommand().run(context);
    }

    public ParseResults<S> parse(String command, S source) {
        return parse(new StringReader(command), source);
    }

    public ParseResults<S> parse(StringReader command, S source) {
        return parseFrom(root, command, new CommandContextBuilder<>(source, root, command.getCursor()));
    }

    /**
     * Tries each usable child (the literal equal to the next word, then the arguments), goes on below
     * each that parsed, and keeps the branch that read furthest (error-free first, then the earlier).
     * If none parsed, the result stays at node with the children's errors.
     */
    private ParseResults<S> parseFrom(CommandNode<S> node, StringReader reader, CommandContextBuilder<S> soFar) {
        S source = soFar.getSource();
        Map<CommandNode<S>, CommandSyntaxException> failures = new LinkedHashMap<>();
        ParseResults<S> best = null;
        for (CommandNode<S> child : node.getRelevantNodes(reader)) {
            if (!child.canUse(source)) continue;
            CommandContextBuilder<S> context = soFar.copy();
            StringReader branch = new StringReader(reader);
            try {
                child.parse(branch, context);
                if (branch.canRead() && branch.peek() != ARGUMENT_SEPARATOR_CHAR) {
                    throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherExpectedArgumentSeparator().createWithContext(branch);
                }
            } catch (CommandSyntaxException e) {
                failures.put(child, e);
                continue;
            }
            context.withCommand(child.getCommand());
            ParseResults<S> result;
            if (!branch.canRead(2)) {
                result = new ParseResults<>(context, branch, Map.of());
            } else {
                branch.skip();
                if (child.getRedirect() != null) {
                    CommandNode<S> target = child.getRedirect();
                    ParseResults<S> inner = parseFrom(target, branch,
                            new CommandContextBuilder<>(source, target, branch.getCursor()));
                    result = new ParseResults<>(context.withChild(inner.getContext()), inner.getReader(), inner.getExceptions());
                } else {
                    result = parseFrom(child, branch, context);
                }
            }
            if (best == null || better(result, best)) best = result;
        }
        return best != null ? best : new ParseResults<>(soFar, reader, failures);
    }

    private boolean better(ParseResults<S> a, ParseResults<S> b) {
        int diff = a.getReader().getCursor() - b.getReader().getCursor();
        if (diff != 0) return diff > 0;
        return a.getExceptions().isEmpty() && !b.getExceptions().isEmpty();
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        return getCompletionSuggestions(parse, parse.getReader().getTotalLength());
    }

    /**
     * Completes the word ending at cursor: the parent is the node before the parsed node holding the
     * cursor, else the last node parsed (its target if it redirects); each usable child of it suggests.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse, int cursor) {
        CommandContextBuilder<S> context = parse.getContext();
        CommandNode<S> parent = null;
        int start = 0;
        while (parent == null) {
            CommandNode<S> previous = context.getRootNode();
            for (ParsedCommandNode<S> parsed : context.getNodes()) {
                StringRange range = parsed.getRange();
                if (range.getStart() <= cursor && cursor <= range.getEnd()) {
                    parent = previous;
                    start = range.getStart();
                    break;
                }
                previous = parsed.getNode();
            }
            if (parent != null) break;
            CommandContextBuilder<S> child = context.getChild();
            if (child != null && child.getRange().getStart() <= cursor) {
                context = child;
                continue;
            }
            parent = previous.getRedirect() != null ? previous.getRedirect() : previous;
            start = context.getNodes().isEmpty() ? context.getRange().getStart() : context.getRange().getEnd() + 1;
        }
        String full = parse.getReader().getString();
        String truncated = full.substring(0, cursor);
        start = Math.min(start, cursor);
        CommandContext<S> built = context.build(truncated);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            try {
                futures.add(child.listSuggestions(built, new SuggestionsBuilder(truncated, start)));
            } catch (CommandSyntaxException ignored) {
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0])).thenApply(done -> {
            List<Suggestions> all = new ArrayList<>();
            for (CompletableFuture<Suggestions> future : futures) all.add(future.join());
            return Suggestions.merge(full, all);
        });
    }
}
