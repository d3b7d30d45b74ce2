@file:JvmName("HomeCommandsKt")

package org.rensalix.shadowessentials.modules.home

import com.mojang.brigadier.suggestion.SuggestionProvider
import net.minecraft.class_2168

/**
 * Suggests only the caller's own home names. Non-player sources still get a completed, empty
 * suggestion future.
 */
internal val HOME_NAME_SUGGESTIONS = SuggestionProvider<class_2168> { ctx, builder ->
    val player = ctx.source.method_44023()
    if (player != null) {
        HomeManager.getHomes(player).keys.forEach { builder.suggest(it) }
    }
    builder.buildFuture()
}
