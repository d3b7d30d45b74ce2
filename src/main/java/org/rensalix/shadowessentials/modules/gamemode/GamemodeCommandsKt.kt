@file:JvmName("GamemodeCommandsKt")

package org.rensalix.shadowessentials.modules.gamemode

import net.minecraft.class_1934
import net.minecraft.class_3222

import org.rensalix.shadowessentials.core.lang.LangManager

/**
 * An empty list allows every world. Otherwise the ID must appear exactly as written.
 */
internal fun isWorldAllowed(worldId: String, allowed: List<String>): Boolean {
    return allowed.isEmpty() || allowed.contains(worldId)
}

/**
 * Input is lowercased first, so "SP" and "Spectator" both match. Unknown input, such as "4" or "",
 * falls back to the survival mapping instead of failing.
 */
internal fun parseMode(input: String): class_1934 {
    return when (input.lowercase()) {
        "0", "s", "survival" -> class_1934.field_9215
        "1", "c", "creative" -> class_1934.field_9220
        "2", "a", "adventure" -> class_1934.field_9216
        "3", "sp", "spectator" -> class_1934.field_9219
        else -> class_1934.field_9215
    }
}

/**
 * The mode is applied before any message is sent. The method always returns 1.
 */
internal fun changeGamemode(source: class_3222, target: class_3222, mode: class_1934): Int {
    target.method_7336(mode)
    // The message shows the enum constant's name in lowercase.
    val modeName = mode.name.lowercase()
    // If the source is the target, one message is sent. Otherwise both players are told.
    if (source.method_5667() == target.method_5667()) {
        source.method_43496(LangManager.msg("gmChangeSuccessSelf", "mode" to modeName))
    } else {
        source.method_43496(LangManager.msg("gmChangeSuccessOther", "mode" to modeName, "target" to target.method_5477().string))
        target.method_43496(LangManager.msg("gmChangeSuccessSelf", "mode" to modeName))
    }
    return 1
}
