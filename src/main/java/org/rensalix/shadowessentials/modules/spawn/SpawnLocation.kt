package org.rensalix.shadowessentials.modules.spawn

/**
 * The spawn set by /setspawn; the mixins read it through getWorld(), getX() ... getPitch().
 */
data class SpawnLocation(
    val world: String,
    val x: Double,
    val y: Double,
    val z: Double,
    val yaw: Float,
    val pitch: Float
)
