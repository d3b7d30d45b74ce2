package org.rensalix.shadowessentials

import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StartTest {
    @Test
    fun `start writes the config, language and menu files and registers the commands`() {
        val server = TestServer()
        server.run("join Alice", "grant Alice *", "Alice /gmc", "show Alice").expect("game mode creative")
        val cfg = server.file("config/ShadowEssentials/config.jsonc").readText()
        assertTrue("//" in cfg || "/*" in cfg)
        for (f in listOf("lang/en_us.jsonc", "gui/homes_menu.json", "gui/warps_menu.json", "gui/warp_editor.json")) {
            assertTrue(server.file("config/ShadowEssentials/$f").isFile, f)
        }
    }
}
