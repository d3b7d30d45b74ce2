/*
 * Namespaced sound and particle identifiers for teleports; every field is nullable.
 */
package org.rensalix.shadowessentials.core.config

data class TeleportSettings(
    val sound: String? = "minecraft:entity.enderman.teleport",
    val particles: String? = "minecraft:portal",
    val dingSound: String? = "minecraft:block.note_block.pling"
)
