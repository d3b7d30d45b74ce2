package org.rensalix.shadowessentials

import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.junit.jupiter.api.Assertions.assertTrue

/**
 * Starts the stand-in server with the mod, as the README's start command does, in a fresh working
 * folder, feeds it console lines and returns what it printed.
 */
class TestServer {
    val dir: File = Files.createTempDirectory("shadowessentials").toFile()

    fun file(path: String) = File(dir, path)

    /** Writes a config file before the start; the mod merges it with its defaults. */
    fun config(json: String) = file("config/ShadowEssentials/config.jsonc").also { it.parentFile.mkdirs() }.writeText(json)

    fun run(vararg lines: String): Output {
        val java = File(System.getProperty("java.home"), "bin/java").path
        val proc = ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.impl.launch.knot.KnotServer")
            .directory(dir).redirectErrorStream(true).start()
        thread(isDaemon = true) { if (!proc.waitFor(120, TimeUnit.SECONDS)) proc.destroyForcibly() }
        proc.outputStream.bufferedWriter().use { w -> lines.forEach { w.write(it); w.newLine() } }
        val out = proc.inputStream.bufferedReader().readLines()
        assertTrue(proc.waitFor() == 0) { "server failed:\n" + out.joinToString("\n") }
        return Output(out)
    }
}

class Output(val lines: List<String>) {
    fun has(text: String) = lines.any { text in it }

    /** Asserts that each text stands in some line, in this order. */
    fun expect(vararg texts: String) {
        var from = 0
        for (t in texts) {
            val i = (from until lines.size).firstOrNull { t in lines[it] }
            assertTrue(i != null) { "no \"$t\" after line $from in:\n" + lines.joinToString("\n") }
            from = i!! + 1
        }
    }

    fun lack(text: String) = assertTrue(!has(text)) { "unexpected \"$text\" in:\n" + lines.joinToString("\n") }

    override fun toString() = lines.joinToString("\n")
}
