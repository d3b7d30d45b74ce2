/*
 * Checks reload, language files and the game mode commands on a TestServer. The reload test
 * changes the config, a language file and a menu file while the script runs. It then checks that
 * nothing changes until a reload command runs. The language test sets a second language over
 * English and checks how prefix, placeholders, colour codes and gradients show in messages. The
 * game mode test covers shortcuts, numeric and mixed-case arguments, targets, permissions, the
 * world allow list and the console.
 */
package org.rensalix.shadowessentials

import java.io.File
import kotlin.concurrent.thread
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CoreTest {
    @Test
    fun `reload reads the config, the language it names and the menu files again`() {
        val server = TestServer()
        val dir = server.file("config/ShadowEssentials")
        // Edits the files while the server waits, once /setspawn has written its file.
        thread(isDaemon = true) {
            while (!File(dir, "data/spawn.json").exists()) Thread.sleep(10)
            // This language file holds only the reload message, which is how the test tells that
            // the named language is now in use.
            File(dir, "lang/xx_xx.jsonc").writeText("""{"reloadSuccess": "Neu geladen"}""")
            File(dir, "config.jsonc").writeText("""{"language": "xx_xx", "gamemode": {"enabled": false}}""")
            val menu = File(dir, "gui/homes_menu.json")
            menu.writeText(menu.readText().replace("&8Homes", "&8My Places"))
        }
        // The wait gives the thread time to write, and /gmc still succeeds afterwards, so changed
        // files take effect only on reload. The reload runs from the console, from two aliases,
        // and from Bob, who has no grant.
        val out = server.run(
            "join Alice", "grant Alice *", "join Bob", "Alice /sethome", "Alice /setspawn", "wait 1",
            "Alice /gmc", "/se reload", "Alice /gms", "Alice /homes", "Alice /ses reload", "Alice /sessentials reload",
            "Bob /se reload"
        )
        out.expect(
            "Your gamemode was set to creative", "[console] Neu geladen", "Gamemode commands are disabled",
            "[Alice screen] opened \"My Places\"", "[Alice] Neu geladen", "[Alice] Neu geladen", "[Bob] Unknown command"
        )
    }

    @Test
    fun `messages take the prefix, placeholders and colours, in a language laid over English`() {
        val server = TestServer()
        // The config names the language in capitals while the file name is lower case, so the
        // lookup must match it regardless of case.
        server.config("""{"language": "XX_XX"}""")
        server.file("config/ShadowEssentials/lang").mkdirs()
        // The file begins with a // comment, so comments must be accepted in .jsonc files.
        server.file("config/ShadowEssentials/lang/xx_xx.jsonc").writeText(
            """// German-ish
            {"prefix": "&l<gradient:#FF0000:#0000FF>XX</gradient>&r>", "gmChangeSuccessSelf": "%prefix% &aModus: &e%mode%"}"""
        )
        val en = server.file("config/ShadowEssentials/lang/en_us.jsonc")
        en.writeText("""{"spawnSet": "%prefix% &bPlaced at %here%!", "bogusKey": "x"}""")
        val out = server.run("join Alice", "grant Alice *", "Alice /gmc", "Alice /setspawn", "Alice /spawn")
        // The prefix loses its codes and gradient tag, messages missing from the second language
        // come from English, and %here%, which no placeholder names, stays as written.
        out.expect("[Alice] XX> Modus: creative", "[Alice] XX> Placed at %here%!", "[Alice actionbar] XX> Teleporting in 3")
        out.lack("&")
        out.lack("gradient")
        // After the run, the English file has gained the missing prefix key, kept the edited spawn
        // message, and dropped the key the plugin does not know.
        val text = en.readText()
        assertTrue("\"prefix\"" in text && "%prefix% &bPlaced at %here%!" in text, text)
        assertFalse("bogusKey" in text, text)
    }

    @Test
    fun `game mode commands change the mode of the player or of another`() {
        val server = TestServer()
        // The end is left out of the allowed worlds, so both commands given there, or aimed at a
        // player there, are refused.
        server.config("""{"gamemode": {"allowWorlds": ["minecraft:overworld", "minecraft:the_nether"]}}""")
        val out = server.run(
            "join Alice", "grant Alice *", "join Bob", "grant Bob shadowessentials.gamemode",
            "Alice /gmc", "Alice /gms", "Alice /gma", "Alice /gmsp", "Alice /gamemode 1", "Alice /gm SP", "Alice /gm x",
            "Alice /gm creative Bob", "show Bob",
            "Bob /gm a Alice", "Bob /gmc", "Bob /gm a", "show Bob",
            "goto Bob minecraft:the_end 0 64 0", "Alice /gm s Bob", "goto Alice minecraft:the_end 0 64 0", "Alice /gmc",
            "/gamemode c"
        )
        // Bob holds only the base node: naming another player needs the others node, the /gmc
        // shortcut is an unknown command for him, and /gm for himself works.
        out.expect(
            "[Alice] [SEssentials]  Your gamemode was set to creative.", "set to survival", "set to adventure",
            "set to spectator", "set to creative", "set to spectator", "set to survival",
            "[Alice] [SEssentials]  Set gamemode of Bob to creative.", "[Bob] [SEssentials]  Your gamemode was set to creative.",
            "[Bob show] game mode creative",
            "[Bob] [SEssentials]  You don't have permission for shadowessentials.gamemode.others.", "[Bob] Unknown command",
            "[Bob] [SEssentials]  Your gamemode was set to adventure.", "[Bob show] game mode adventure",
            "[Alice] [SEssentials]  You cannot change gamemode in this world.",
            "[Alice] [SEssentials]  You cannot change gamemode in this world.",
            "[console] This command can only be used by players."
        )
    }
}
