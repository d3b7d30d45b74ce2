/*
 * Saved home position: world id, coordinates, view angles and creation time.
 */
package org.rensalix.shadowessentials.modules.home

data class HomeLocation(
    val world: String,
    val x: Double,
    val y: Double,
    val z: Double,
    val yaw: Float,
    val pitch: Float,
    val createdAt: Long
)
