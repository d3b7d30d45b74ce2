/*
 * Root of warp_editor.json as WarpEditorGuiConfig loads and writes it; holds only the screen
 * section.
 */
package org.rensalix.shadowessentials.modules.warp

data class WarpEditorRootCfg(
    val screen: WarpEditorScreenCfg = WarpEditorScreenCfg(),
)
