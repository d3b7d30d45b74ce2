package org.rensalix.shadowessentials.modules.blocks

/**
 * An empty list allows every world. Otherwise the match is exact, e.g. ["minecraft:overworld"]
 * rejects "minecraft:the_nether".
 */
internal fun isWorldAllowed(worldId: String, allowed: List<String>): Boolean = allowed.isEmpty() || allowed.contains(worldId)
