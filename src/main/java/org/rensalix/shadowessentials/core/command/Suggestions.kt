package org.rensalix.shadowessentials.core.command

import com.mojang.brigadier.suggestion.SuggestionProvider
import com.mojang.brigadier.suggestion.SuggestionsBuilder

import net.minecraft.class_2168
import net.minecraft.class_2172

/**
 * Tiny helpers for command suggestions.
 *
 * Usage:
 *   StringArgumentType.word().suggests(Suggestions.onlinePlayers)
 *   StringArgumentType.string().suggests(Suggestions.fixed("easy", "normal", "hard"))
 *   IntegerArgumentType.integer().suggests(Suggestions.custom { _, b -> (1..16).forEach { b.suggest(it) } })
 */
object Suggestions {

    /** No suggestions (fallback). */
    val EMPTY: SuggestionProvider<class_2168> = SuggestionProvider { _, builder ->
        builder.buildFuture()
    }

    /** All online player names. */
    val onlinePlayers: SuggestionProvider<class_2168> = SuggestionProvider { ctx, builder ->
        val playerNames = ctx.source.method_9211().method_3858()
        // The online-player names are wrapped as a List so they go through the same helper as the
        // fixed and dynamic providers.
        val names: List<String> = playerNames.asList()
        class_2172.method_9265(names, builder)
    }


    /** Fixed list suggestions from varargs. */
    fun fixed(vararg values: String): SuggestionProvider<class_2168> =
        fixed(values.toList())

    /** Fixed list suggestions from a collection/iterable. */
    fun fixed(values: Collection<String>): SuggestionProvider<class_2168> =
        SuggestionProvider { _, builder ->
            class_2172.method_9265(values, builder)
        }

    /**
     * Dynamic list suggestions computed from the current command source.
     */
    fun dynamic(provider: (class_2168) -> Collection<String>): SuggestionProvider<class_2168> =
        SuggestionProvider { ctx, builder ->
            val values = provider(ctx.source)
            // The provider runs on every suggestion request, so the values reflect the source at
            // that moment.
            class_2172.method_9265(values, builder)
        }

    /**
     * Full custom suggestions (like suggesting numbers 1..16).
     * The lambda may call [SuggestionsBuilder.suggest]; the builder's future is returned afterwards.
     */
    fun custom(block: (class_2168, SuggestionsBuilder) -> Unit):
            SuggestionProvider<class_2168> =
        SuggestionProvider { ctx, builder ->
            block(ctx.source, builder)
            // The future is built only after block returns, so any suggestion added later is not
            // included.
            builder.buildFuture()
        }
}
