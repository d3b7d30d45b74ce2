package org.rensalix.shadowessentials.modules.back

/**
 * Where /back leads: the world id and the position saved before the last teleport or at death.
 */
data class BackLocation(
    val world: String,
    val x: Double,
    val y: Double,
    val z: Double,
    val yaw: Float,
    val pitch: Float
)
