/*
 * Holds the whole configuration as one immutable data class. Each section defaults to its own
 * default instance, so building it with no arguments gives complete settings, with language set to
 * en_us.
 */
package org.rensalix.shadowessentials.core.config

data class ShadowEssentialsConfig(
    val language: String = "en_us",
    val gamemode: GamemodeSettings = GamemodeSettings(),
    val teleport: TeleportSettings = TeleportSettings(),
    val spawn: SpawnSettings = SpawnSettings(),
    val back: BackSettings = BackSettings(),
    val tpa: TpaSettings = TpaSettings(),
    val fly: FlySettings = FlySettings(),
    val tempfly: TempFlySettings = TempFlySettings(),
    val home: HomeSettings = HomeSettings(),
    val warp: WarpSettings = WarpSettings(),
    val invsee: InvseeSettings = InvseeSettings(),
    val itemEditor: ItemEditorConfig = ItemEditorConfig(),
    val misc: MiscConfig = MiscConfig(),
    val blocks: BlocksConfig = BlocksConfig()
)
