/*
 * Tests the core pieces: the JSONC reader, the merge of a user config with the defaults, and what
 * happens with unreadable config and menu files. It also covers colour and gradient parsing,
 * placeholder filling, and the cooldown and countdown rules. The reader and text tests call
 * JsoncReader, CustomColorParser and PlaceholderEngine directly. The other tests write a config
 * into a TestServer folder, run scripted lines, then check the output or the file the mod rewrote.
 */
package org.rensalix.shadowessentials

import com.google.gson.JsonParser
import java.io.File
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.rensalix.shadowessentials.core.config.JsoncReader
import org.rensalix.shadowessentials.core.text.CustomColorParser
import org.rensalix.shadowessentials.core.text.PlaceholderEngine

class RulesCoreTest {
    /**
     * Strips comments with JsoncReader first, then parses with Gson, so a JSONC file can be
     * checked key by key.
     */
    private fun json(file: File) = JsonParser.parseString(JsoncReader.readJsonc(file)).asJsonObject

    @Test
    fun `the JSONC reader drops comments but keeps strings holding slashes and quotes`() {
        val f = File.createTempFile("jsonc", ".jsonc").apply { deleteOnExit() }
        // The cases here are comment markers inside a string, an escaped quote, and a string that
        // ends in an escaped backslash just before a real line comment. In each case a stripper
        // that ignores strings would cut or keep the wrong text.
        f.writeText(
            """
            /* header
               "gone": 1 */
            {
              // a line comment
              "url": "http://example.com/a", // after a value
              "quote": "say \"//not a comment\"",
              "slash": "ends with \\", // after an escaped backslash
              "n": 1 /* inline */
            }
            """
        )
        val text = JsoncReader.readJsonc(f)
        // The text of every comment must be gone from the output, not only skipped by the parser.
        for (c in listOf("header", "line comment", "after a", "inline")) assertFalse(c in text, text)
        val o = json(f) // the key "gone" in the header comment is gone too
        assertEquals(setOf("url", "quote", "slash", "n"), o.keySet())
        assertEquals("http://example.com/a", o["url"].asString)
        assertEquals("say \"//not a comment\"", o["quote"].asString)
        assertEquals("ends with \\", o["slash"].asString)
    }

    @Test
    fun `the config merge adds missing keys, drops unknown ones and resets wrong kinds`() {
        val server = TestServer()
        // The input has a leading line comment, an unknown nested key and an unknown top-level
        // key. It also puts a number where an object belongs and a string where a list belongs.
        server.config(
            """// my notes
            {
              "spawn": {"delayEnabled": false, "bogus": 1}, /* block */
              "back": 5,
              "gamemode": {"allowWorlds": "minecraft:the_end"},
              "fly": {"allowWorlds": ["minecraft:the_end"]},
              "extra": true
            }"""
        )
        // Starting the server triggers the merge. The replies show that spawn runs without a delay
        // and that gamemode still works after its bad allowWorlds was replaced.
        server.run("join Alice", "grant Alice *", "Alice /setspawn", "Alice /spawn", "Alice /gmc")
            .expect("Spawn set", "Teleported to spawn", "set to creative")
        val o = json(server.file("config/ShadowEssentials/config.jsonc"))
        val spawn = o["spawn"].asJsonObject
        assertFalse(spawn["delayEnabled"].asBoolean)
        // delaySeconds was missing, so the default 3 is added next to the kept false.
        assertEquals(3, spawn["delaySeconds"].asInt)
        assertFalse(spawn.has("bogus") || o.has("extra"))
        // back held 5 instead of an object, so the whole block falls back to its defaults, which
        // gives cooldownSeconds 10.
        assertEquals(10, o["back"].asJsonObject["cooldownSeconds"].asInt)
        // The string allowWorlds is replaced by the default list of three worlds.
        assertEquals(3, o["gamemode"].asJsonObject["allowWorlds"].asJsonArray.size())
        // fly's list had the right kind, so it is kept as written.
        assertEquals(listOf("minecraft:the_end"), o["fly"].asJsonObject["allowWorlds"].asJsonArray.map { it.asString })
    }

    @Test
    fun `a config or menu file that cannot be read is left as it is, and the defaults are used`() {
        val server = TestServer()
        // A cut-off object makes the config unreadable, and both menu files lack a colon.
        server.config("{ \"spawn\": ")
        val menus = listOf("warps_menu", "warp_editor").map { server.file("config/ShadowEssentials/gui/$it.json") }
        menus[0].parentFile.mkdirs()
        menus.forEach { it.writeText("{ \"title\" \"x\" }") }
        // gamemode works and reload succeeds, so the defaults are in effect even though none of
        // these files parsed.
        server.run("join Alice", "grant Alice *", "Alice /gmc", "/se reload").expect("set to creative", "reloaded")
        // The broken files must keep their exact text and not be overwritten with defaults.
        assertEquals("{ \"spawn\": ", server.file("config/ShadowEssentials/config.jsonc").readText())
        menus.forEach { assertEquals("{ \"title\" \"x\" }", it.readText()) }
    }

    @Test
    fun `colour codes and gradients become styles and leave the text`() {
        fun p(s: String) = CustomColorParser.processAllFormats(s)
        // The square brackets are literal text and are removed before comparing. The gradient tags
        // and the &A code are consumed, with case ignored, while a lone "&" and the unknown "&z"
        // stay as text.
        assertEquals("XX> hi & bye &z", p("&8[<gradient:#543383:#7B1DFF>XX</gradient>&8]&r> &Ahi & bye &z").string.replace("[", "").replace("]", ""))
        assertEquals(p("&cA"), p("&CA"))
        assertNotEquals(p("&cA"), p("&aA"))
        // Adding bold changes the style, so the same text alone does not make the results equal.
        assertNotEquals(p("&cA"), p("&c&lA"))
        assertEquals(p("&cA"), p("&l&cA")) // a colour ends the formats before it
        // &r clears both the colour and the bold, which leaves plain text.
        assertEquals(p("A"), p("&c&l&rA"))
        // Each letter takes its place along the gradient; codes inside it are no letters.
        assertEquals(p("&0a&8b&7c"), p("<gradient:#000000:#AAAAAA>abc</gradient>"))
        // The &l inside the gradient takes no colour step, so b stays at the middle colour and
        // gains bold, which carries on to c.
        assertEquals(p("&0a&8&lb&7&lc"), p("<gradient:#000000:#AAAAAA>a&lbc</gradient>"))
    }

    @Test
    fun `placeholders fill every occurrence once, leave unknown ones and put values in as they are`() {
        // Both %a% are filled, while %b%, which has no value, stays as written.
        assertEquals("1 and %b% and 1", PlaceholderEngine.apply("%a% and %b% and %a%", "a" to 1))
        // Inserted values are not scanned again. name's value keeps its %prefix%, and a's value
        // %name% stays literal, while the template's own %prefix% becomes "!".
        assertEquals("Set to 100%prefix% and %name%!", PlaceholderEngine.apply("Set to %name% and %a%%prefix%", "name" to "100%prefix%", "a" to "%name%", "prefix" to "!"))
    }

    @Test
    fun `a cooldown starts only on success and ends after its time`() {
        val server = TestServer()
        // A one-second cooldown with no delay, so each /spawn teleports at once.
        server.config("""{"spawn": {"cooldownEnabled": true, "cooldownSeconds": 1, "delayEnabled": false}}""")
        // The first /spawn fails because no spawn is set, so it must not start the cooldown. After
        // 1.05 s the next one works, and the one right after it is refused.
        server.run(
            "join Alice", "grant Alice *", "Alice /spawn", "Alice /setspawn", "Alice /spawn", "wait 1.05",
            "Alice /spawn", "Alice /spawn"
        ).expect("Teleport failed", "Spawn set", "Teleported to spawn", "Teleported to spawn", "You must wait")
    }

    @Test
    fun `a new countdown replaces the pending one, and one for a player who left is dropped`() {
        val server = TestServer()
        // Both spawn and back wait one second, so each command starts a countdown.
        server.config("""{"spawn": {"delaySeconds": 1}, "back": {"delaySeconds": 1, "cooldownEnabled": false}}""")
        // Alice's /back replaces her pending /spawn, so the only move is /back's move to 10 70 10.
        // Bob leaves during his countdown, wait 1.3 lets every countdown run out, and his rejoin
        // shows that he was never moved.
        val out = server.run(
            "join Alice", "grant Alice *", "join Bob", "grant Bob *", "Alice /setspawn",
            "goto Alice minecraft:the_nether 10 70 10", "Alice /spawn", "goto Alice minecraft:the_nether 20 70 20", "Alice /back",
            "Bob /spawn", "leave Bob", "wait 1.3", "join Bob", "wait 0.1"
        )
        out.expect("[Alice moved] minecraft:the_nether 10 70 10")
        out.lack("Teleported to spawn")
        out.lack("[Bob moved]")
        // Dropping the countdown of the player who left must not log an error.
        out.lack("[error]")
    }
}
