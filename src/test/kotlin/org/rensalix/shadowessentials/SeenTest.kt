/*
 * Tests /seen on live joins and leaves and on a seen.json written before the start. It checks the
 * online, last-seen and never-seen replies and the lowercase name keys in the saved file.
 */
package org.rensalix.shadowessentials

import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SeenTest {
    @Test
    fun `seen tells online, last seen and never seen`() {
        val server = TestServer()
        server.run(
            "join Alice", "join Bob", "grant Alice *", "Alice /seen Bob", "leave Bob", "Alice /seen Bob", "Alice /seen Carol",
        ).expect("Bob is currently online.", "Bob was last seen 00:00:0", "Never seen player Carol.")
        // Names are saved lowercased as lookup keys.
        assertTrue("\"bob\"" in server.file("config/ShadowEssentials/data/seen.json").readText())
    }

    @Test
    fun `seen reads the saved times, ignores case and shows days past one day`() {
        val server = TestServer()
        val now = System.currentTimeMillis()
        server.file("config/ShadowEssentials/data").mkdirs()
        server.file("config/ShadowEssentials/data/seen.json").writeText(
            """{"lastSeen": {"u-dave": ${now - 93_784_500}, "u-erin": ${now - 3_725_000}}, "names": {"dave": "u-dave", "erin": "u-erin"}}""",
        )
        // The reply repeats the name as typed, DAVE, while the lookup ignores case.
        server.run("join Alice", "grant Alice *", "Alice /seen DAVE", "Alice /seen erin")
            .expect("DAVE was last seen 1d 2h 3m ago.", "erin was last seen 01:02:")
    }
}
