/*
 * Holds one warp's location by world name, coordinates and facing, which is fixed once built, plus
 * optional permission and display fields that can be changed in place.
 */
package org.rensalix.shadowessentials.modules.warp

data class WarpData(
    val id: String,
    val world: String,
    val x: Double,
    val y: Double,
    val z: Double,
    val yaw: Float,
    val pitch: Float,
    var permission: String? = null,
    var displayName: String? = null,
    var lore: List<String> = emptyList(),
    var iconMaterial: String? = null
)
