/*
 * Tests tempfly. The first test runs one script that gives, sets, extracts and shows time, lets
 * the time drain while flying with warnings, and ends in expiry. The second test calls
 * TempFlyManager.formatSeconds directly. It then runs two servers to check time parsing, the RESET
 * and MAX stack modes, the maxTime cap and the daily grants by tier.
 */
package org.rensalix.shadowessentials

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.rensalix.shadowessentials.modules.tempfly.TempFlyManager

class TempFlyTest {
    /**
     * Bob gets only the player-level tempfly nodes, so giving and setting time must come from
     * Alice, who holds every node.
     */
    private val bob = listOf("tempfly", "tempfly.on", "tempfly.off", "tempfly.left").map { "grant Bob shadowessentials.$it" }

    @Test
    fun `tempfly give, left, on, off, set, extract and toggle, time drains while flying, warns, then expires`() {
        val server = TestServer()
        // Daily time is off, so Bob starts with none and his first /tempfly reports that.
        server.config("""{"tempfly": {"dailyEnabled": false}}""")
        // Setting 4 s and extracting 1 s leaves 3 s. While flying through wait 3.6, the time
        // drains past the 2 s and 1 s warnings to expiry, which turns flight off. Carol has no
        // grant and is refused.
        val out = server.run(
            "join Alice", "join Bob", "join Carol", "grant Alice *", *bob.toTypedArray(),
            "Bob /tempfly", "Alice /tempfly give Bob 30m", "Alice /tempfly give Bob 1h", "Bob /tempfly left",
            "Bob /tempfly on", "Bob /tempfly off", "Alice /tempfly set Bob 4s", "Alice /tempfly extract Bob 1s",
            "Bob /tempfly", "show Bob", "wait 3.6", "show Bob", "Bob /tempfly left", "Carol /tempfly"
        )
        out.expect(
            "[Bob] [SEssentials]  You don't have any tempfly time.",
            "[Alice] [SEssentials]  Gave 30m of flight to Bob.", "[Bob] [SEssentials]  You received 30m of flight.",
            // the message names the time given, not the new total
            "[Alice] [SEssentials]  Gave 1h of flight to Bob.", "[Bob] [SEssentials]  You received 1h of flight.",
            "[Bob] [SEssentials]  You currently have 1h 30m of tempfly left.",
            "[Bob] [SEssentials]  Tempfly enabled.", "[Bob] [SEssentials]  Tempfly disabled.",
            "[Alice] [SEssentials]  Set tempfly time of Bob to 4s.", "[Bob] [SEssentials]  Your tempfly time was set to 4s.",
            "[Alice] [SEssentials]  Removed tempfly time from Bob. New total: 3s.",
            "[Bob] [SEssentials]  Removed 1s from your tempfly.",
            "[Bob] [SEssentials]  Tempfly enabled.", "[Bob show] game mode survival, flying true (may fly true)",
            "[Bob actionbar] [SEssentials]  Tempfly: 2s", "[Bob] [SEssentials]  Your tempfly will expire in 2s.",
            "[Bob actionbar] [SEssentials]  Tempfly: 1s", "[Bob] [SEssentials]  Your tempfly will expire in 1s.",
            "[Bob] [SEssentials]  Your flight time has expired.",
            "[Bob show] game mode survival, flying false (may fly false)",
            "[Bob] [SEssentials]  You currently have 0s of tempfly left.",
            "[Carol] [SEssentials]  You don't have permission for shadowessentials.tempfly."
        )
    }

    @Test
    fun `time parsing and formatting, stack modes RESET and MAX, the maxTime cap, daily time by tier`() {
        // 90061 s is 86400 + 3600 + 60 + 1, one of each unit. A negative count is shown as 0s.
        assertEquals("1d 1h 1m 1s", TempFlyManager.formatSeconds(90061))
        assertEquals("0s", TempFlyManager.formatSeconds(-3))
        // "1H30M" shows that units ignore case, and the bare "90" counts as seconds and becomes 1m
        // 30s. "abc", "-5" and "0s" are all refused for give.
        val gives = listOf("1H30M", "90", "abc", "-5", "0s").map { "Alice /tempfly give Bob $it" }
        // With RESET, a give replaces Bob's time instead of adding to it, so 1h then 10m leaves
        // 10m.
        val reset = TestServer().also { it.config("""{"tempfly": {"stackMode": "RESET", "dailyEnabled": false}}""") }
        // set accepts 0 but refuses -5.
        reset.run(
            "join Alice", "join Bob", "grant Alice *", *bob.toTypedArray(), *gives.toTypedArray(),
            "Alice /tempfly set Bob 0", "Alice /tempfly set Bob -5", "Alice /tempfly give Bob 1h",
            "Alice /tempfly give Bob 10m", "Bob /tempfly left", "Alice /tempfly give Bob 3h", "Bob /tempfly left"
        ).expect(
            "Gave 1h 30m of flight to Bob.", "Gave 1m 30s of flight to Bob.",
            "[Alice] [SEssentials]  Invalid time format.", "[Alice] [SEssentials]  Invalid time format.",
            "[Alice] [SEssentials]  Invalid time format.", "Set tempfly time of Bob to 0s.",
            "[Alice] [SEssentials]  Invalid time format.", "Gave 1h of flight", "Gave 10m of flight",
            "[Bob] [SEssentials]  You currently have 10m of tempfly left.",
            "Gave 3h of flight", "[Bob] [SEssentials]  You currently have 2h of tempfly left." // maxTime 7200s
        )
        // With MAX, a give keeps the larger of the old and the given time, so 1h then 10m leaves
        // 1h and 3h raises it. The RESET server capped 3h at 2h, while maxTime "0" here lets 3h
        // stand.
        val max = TestServer().also { it.config("""{"tempfly": {"stackMode": "MAX", "maxTime": "0"}}""") }
        // The tier number is appended after formatting, giving nodes such as ...tier1 and
        // ...tier2.
        val tier = "grant %s shadowessentials.tempfly.daily.tier"
        // The daily grant comes with the first /tempfly and turns flight on. Carol, holding tiers
        // 1 and 2, gets 12h, and Dave, holding tier 1, gets 1h. After Dave's time is set to 0 he
        // gets nothing more that day, and Bob, with no tier, never gets any.
        max.run(
            "join Alice", "join Bob", "join Carol", "join Dave", "grant Alice *", *bob.toTypedArray(),
            "Alice /tempfly give Bob 1h", "Alice /tempfly give Bob 10m", "Bob /tempfly left",
            "Alice /tempfly give Bob 3h", "Bob /tempfly left",
            "grant Carol shadowessentials.tempfly", tier.format("Carol") + 1, tier.format("Carol") + 2, "Carol /tempfly",
            "grant Dave shadowessentials.tempfly", tier.format("Dave") + 1, "Dave /tempfly", "Dave /tempfly",
            "Alice /tempfly set Dave 0", "Dave /tempfly", "Alice /tempfly set Bob 0", "Bob /tempfly"
        ).expect(
            "[Bob] [SEssentials]  You currently have 1h of tempfly left.",
            "[Bob] [SEssentials]  You currently have 3h of tempfly left.",
            "[Carol] [SEssentials]  You received 12h of daily flight.", "[Carol] [SEssentials]  Tempfly enabled.",
            "[Dave] [SEssentials]  You received 1h of daily flight.", "[Dave] [SEssentials]  Tempfly enabled.",
            "[Dave] [SEssentials]  Tempfly disabled.",
            "[Dave] [SEssentials]  You don't have any tempfly time.", // once a day
            "[Bob] [SEssentials]  You don't have any tempfly time." // no tier
        )
    }
}
