package org.rensalix.shadowessentials.core.config

/**
 * ItemEditor settings.
 *
 * @param enabled      Master on/off switch for the feature.
 * @param allowWorlds  Worlds in which the item editor may be opened.
 */
data class ItemEditorConfig(
    val enabled: Boolean = true,
    val allowWorlds: List<String> = emptyList()
)
