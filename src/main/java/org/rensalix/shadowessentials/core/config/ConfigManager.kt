/*
 * Holds the single active configuration and keeps the JSONC file on disk in step with it. load
 * either writes the defaults when the file is missing, or parses the file, merges it key by key
 * over a default-built ShadowEssentialsConfig, swaps in the result and rewrites the file. save
 * writes the current object back. Both write paths serialize with Gson and then pass the text
 * through addCommentsToConfig, which inserts explanatory comment blocks above known keys, so the
 * file is always regenerated rather than edited in place. config is only ever replaced as a whole
 * object, from load.
 */
package org.rensalix.shadowessentials.core.config

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.File

object ConfigManager {

    /**
     * Relative path, so java.io.File resolves it against the process working directory; the
     * folders are created on demand by the mkdirs calls before each write.
     */
    private val configFile = File("config/ShadowEssentials/config.jsonc")

    @Volatile
    var config: ShadowEssentialsConfig = ShadowEssentialsConfig()
        private set

    /**
     * Brings config up to date from disk. On a first run the file does not exist, so the defaults
     * are used and written out. Otherwise the file's values are merged over the defaults and the
     * file is rewritten, which is how settings added to the defaults appear in an existing file.
     */
    fun load() {
        val defaultCfg = ShadowEssentialsConfig()


        // Early exit: defaults need no merge, and the file written here already has the commented
        // layout that later loads will read back.
        if (!configFile.exists()) {
            config = defaultCfg

            val json = JsonConfigLoader.gson.toJson(defaultCfg)
            configFile.parentFile.mkdirs()
            configFile.writeText(addCommentsToConfig(json))
            return
        }


        // The file is read through JsoncReader and its result is then parsed by Gson below; the
        // file itself contains the comment lines written by addCommentsToConfig.
        val rawJson = JsoncReader.readJsonc(configFile)


        // The defaults as a JSON tree give the merge its key set, its key order and the expected
        // kind of each value.
        val defaultJson = JsonConfigLoader.gson.toJsonTree(defaultCfg).asJsonObject
        // A file that cannot be parsed, or that holds no JSON object, is reported and left as it
        // is, and the config in use stays. An empty file is treated as an empty object.
        val existingJson = runCatching {
            JsonConfigLoader.gson.fromJson(rawJson, JsonElement::class.java)?.asJsonObject ?: JsonObject()
        }.getOrElse { it.printStackTrace(); return }

        // Example: if the default holds fly.cooldownSeconds as the number 0, a file value of "5"
        // (a string) is replaced by 0 while 30 would be kept, an unknown key such as "extra" is
        // dropped, and every key absent from the file is filled from the defaults.
        val merged = mergeJsonObjects(existingJson, defaultJson)


        // Gson builds a fresh object from the merged tree, and the field is assigned only after
        // that object is complete.
        config = JsonConfigLoader.gson.fromJson(merged, ShadowEssentialsConfig::class.java)


        configFile.parentFile.mkdirs()
        // The file is rewritten even when nothing changed: keys not in the defaults disappear,
        // missing ones are added, mismatched values are reset, and any comments the user typed are
        // replaced by the generated blocks.
        val mergedJsonStr = JsonConfigLoader.gson.toJson(merged)
        configFile.writeText(addCommentsToConfig(mergedJsonStr))
    }

    /**
     * Writes the in-memory config without reading the file first, so edits made on disk since the
     * last load are overwritten. Unlike load, no merge takes place; the file holds exactly what
     * Gson serializes from config.
     */
    fun save() {
        configFile.parentFile.mkdirs()

        val json = JsonConfigLoader.gson.toJson(config)
        configFile.writeText(addCommentsToConfig(json))
    }

    // Keeps only keys present in the defaults; existing values win when their JSON kind matches the default's.
    private fun mergeJsonObjects(existing: JsonObject, defaults: JsonObject): JsonObject {
        val result = JsonObject()

        // Walks only the defaults, so the result's key set and order come from them, and keys
        // found only in existing are dropped at every depth through the recursive call.
        for ((key, defVal) in defaults.entrySet()) {
            if (existing.has(key)) {
                val exVal = existing.get(key)
                val mergedVal = when {
                    // Both are objects: merge recursively so that a nested section keeps the
                    // user's matching values and still gains newly added default keys.
                    defVal.isJsonObject && exVal.isJsonObject ->
                        mergeJsonObjects(exVal.asJsonObject, defVal.asJsonObject)
                    // Arrays are taken as a whole with no per-element check, so a user's empty
                    // list stays empty rather than being refilled from the defaults.
                    defVal.isJsonArray && exVal.isJsonArray ->
                        exVal
                    // A primitive replaces a number or boolean of its own type, and any primitive
                    // replaces a string. An explicit null is a JsonNull, not a primitive, so it
                    // resets to the default.
                    defVal.isJsonPrimitive && exVal.isJsonPrimitive && (defVal.asJsonPrimitive.isString ||
                        defVal.asJsonPrimitive.isNumber == exVal.asJsonPrimitive.isNumber &&
                        defVal.asJsonPrimitive.isBoolean == exVal.asJsonPrimitive.isBoolean) ->
                        exVal
                    else ->
                        defVal
                }
                result.add(key, mergedVal)
            } else {
                // Key missing from the file: the default value is used as it is.
                result.add(key, defVal)
            }
        }

        return result
    }

    /**
     * Works line by line on the serialized text: a block of comment lines is inserted above each
     * line whose trimmed text starts with one of the quoted keys below, and every original line
     * follows unchanged. Matching is by key name alone, at any nesting depth, and only works when
     * each key begins its own line; single-line JSON that starts with { would get no comments.
     */
    private fun addCommentsToConfig(json: String): String {
        val lines = json.lines()
        val out = mutableListOf<String>()

        // Guards the header so that it is emitted once, above the first "language" line, even if
        // that key appears again in a nested object.
        var headerAdded = false

        for (line in lines) {
            val trimmed = line.trimStart()

            if (!headerAdded && trimmed.startsWith("\"language\"")) {
                out.add("// ========================================")
                out.add("//  ShadowEssentials - Main configuration")
                out.add("// ========================================")
                out.add("//")
                out.add("//  Language: code for language file from")
                out.add("//      config/ShadowEssentials/lang")
                out.add("//              ex: \"en_us\"")
                out.add("//")
                headerAdded = true
            }

            // These checks are independent ifs, not an else chain; the quoted keys all differ, so
            // a line gets at most one block. The surrounding quotes make the key match exact, so a
            // "tempfly" line does not trigger the "fly" block.
            if(trimmed.startsWith("\"gamemode\"")){
                out.add("  // Gamemode MODULE")
                out.add("  // Request-based Gamemode system: /gamemode, /gm, /gmc, /gms, /gma, /gmsp.")
                out.add("  //  - enabled: turn the /gamemode commands on/off")
                out.add("  //  - allowWorlds: list of worlds where /gamemode is allowed to work")
            }
            if (trimmed.startsWith("\"teleport\"")) {
                out.add("  // TELEPORT SETTINGS")
                out.add("  // Used by ALL teleports in the mod (spawn, back, homes, tpa, tempfly etc.).")
                out.add("  //  - sound:      sound played when a teleport happens")
                out.add("  //  - particles:  particle effect at the teleport location")
                out.add("  //  - dingSound:  short sound used for countdown ticks before teleport")
            }
            if (trimmed.startsWith("\"spawn\"")) {
                out.add("  // SPAWN MODULE")
                out.add("  // Controls behaviour of the /spawn command.")
                out.add("  //  - enabled:         turn the /spawn command on/off")
                out.add("  //  - cooldownEnabled: enable/disable global cooldown between uses")
                out.add("  //  - cooldownSeconds: how long a player must wait before reusing /spawn")
                out.add("  //  - delayEnabled:    enable/disable teleport delay (countdown) for /spawn")
                out.add("  //  - delaySeconds:    how many seconds the delay lasts before teleport")
            }
            if (trimmed.startsWith("\"back\"")) {
                out.add("  // BACK MODULE")
                out.add("  // Controls /back, which teleports a player to their last saved location")
                out.add("  // (usually death or last teleport, depending on how you integrate it).")
                out.add("  //  - enabled:          turn the /back command on/off")
                out.add("  //  - cooldownEnabled:  enable/disable cooldown between /back uses")
                out.add("  //  - cooldownSeconds:  seconds between allowed /back uses")
                out.add("  //  - delayEnabled:     enable/disable teleport delay (countdown) for /back")
                out.add("  //  - delaySeconds:     delay in seconds before /back actually teleports")
                out.add("  //  - dailyBacksEnabled: if true, /back has a limited number of uses per day")
                out.add("  //  - dailyBacks:       how many /back uses each player gets per day")
                out.add("  //  - allowWorlds:      list of worlds where /back is allowed to work")
            }
            if (trimmed.startsWith("\"tpa\"")) {
                out.add("  // TPA MODULE")
                out.add("  // Request-based teleport system: /tpa, /tpahere, /tpaccept, /tpdeny, /tpcancel.")
                out.add("  // Players can send teleport requests to each other instead of instant teleports.")
                out.add("  //  - enabled:              turn the whole TPA system on/off")
                out.add("  //  - requestTimeoutSeconds: how long a TPA request stays valid before expiring")
                out.add("  //  - cooldownEnabled:      enable/disable cooldown for sending new requests")
                out.add("  //  - cooldownSeconds:      seconds between allowed TPA requests from same player")
                out.add("  //  - delayEnabled:         enable/disable teleport delay after a request is accepted")
                out.add("  //  - delaySeconds:         countdown time before teleport after /tpaccept")
                out.add("  //  - allowWorlds:          list of worlds where TPA is allowed for both players")
            }
            if (trimmed.startsWith("\"fly\"")) {
                out.add("  // FLY MODULE")
                out.add("  // Controls the permanent flight toggle using /fly.")
                out.add("  //  - enabled:          turn /fly system on/off completely")
                out.add("  //  - cooldownEnabled:  enable/disable cooldown when toggling fly")
                out.add("  //  - cooldownSeconds:  how long a player must wait before toggling /fly again")
                out.add("  //  - allowWorlds:      list of worlds where /fly is allowed to be used")
            }
            if (trimmed.startsWith("\"tempfly\"")) {
                out.add("  // TEMPFLY MODULE")
                out.add("  // Time-limited flight system using /tempfly (and aliases like /tf).")
                out.add("  // Players have a pool of flight time (seconds) which is consumed while flying.")
                out.add("  //  - enabled:          turn the tempfly system on/off")
                out.add("  //  - cooldownEnabled:  apply a cooldown between toggling tempfly on/off")
                out.add("  //  - cooldownSeconds:  how long a player must wait before toggling tempfly again")
                out.add("  //  - stackMode:        how new time is added: \"RESET\", \"ADD\" or \"MAX\"")
                out.add("  //                      RESET = replace time; ADD = add time; MAX = keep higher value")
                out.add("  //  - notifyOnExpire:   if true, player gets messages when flight is about to expire")
                out.add("  //  - maxTime:          maximum allowed stored flight time (e.g. \"7200s\", \"2h\")")
                out.add("  //  - dailyEnabled:     if true, players can claim daily flight based on permissions")
                out.add("  //  - dailyResetHour:   hour of the day (0–23) when daily rewards reset")
                out.add("  //  - dailyTiers:       list of { permission, time } objects for daily tempfly tiers")
                out.add("  //  - allowWorlds:      list of worlds where tempfly is allowed and counted")
            }
            if (trimmed.startsWith("\"home\"")) {
                out.add("  // HOMES MODULE")
                out.add("  // Personal home system: /home, /sethome, /delhome, /homes (GUI).")
                out.add("  // Players can save named locations and teleport back to them.")
                out.add("  //  - enabled:            turn the homes system on/off")
                out.add("  //  - cooldownEnabled:    enable/disable cooldown between /home teleports")
                out.add("  //  - cooldownSeconds:    seconds between allowed /home teleports")
                out.add("  //  - delayEnabled:       enable/disable teleport delay (countdown) for /home")
                out.add("  //  - delaySeconds:       delay in seconds before teleporting to a home")
                out.add("  //  - defaultMaxHomes:    default number of homes per player (without extra perms)")
                out.add("  //  - perPermissionLimits: map permission -> max homes (overrides default if higher)")
                out.add("  //  - allowWorlds:        worlds where players are allowed to SET homes")
                out.add("  //  - blacklistWorlds:    worlds where home commands cannot be used at all")
            }
            if (trimmed.startsWith("\"warp\"")) {
                out.add("  // WARPS MODULE")
                out.add("  // Server warps: /warp, /setwarp, /delwarp, /warps (GUI).")
                out.add("  //  - enabled:          turn the warp system on/off")
                out.add("  //  - cooldownEnabled:  enable/disable cooldown between /warp teleports")
                out.add("  //  - cooldownSeconds:  seconds between allowed /warp uses")
                out.add("  //  - delayEnabled:     enable/disable teleport delay (countdown) for warps")
                out.add("  //  - delaySeconds:     delay in seconds before teleporting to a warp")
                out.add("  //  - allowWorlds:      worlds where players are allowed to SET warps")
                out.add("  //  - blacklistWorlds:  worlds where warp commands cannot be used at all")
            }
            if (trimmed.startsWith("\"invsee\"")) {
                out.add("  // Invsee MODULE")
                out.add("  // Request-based Gamemode system: /invsee (read-only), /invseeedit (editable).")
                out.add("  //  - enabled: turn the /invsee commands on/off")
                out.add("  //  - allowWorlds: list of worlds where /invsee is allowed to work")
            }
            if (trimmed.startsWith("\"misc\"")) {
                out.add("  // MISC MODULE")
                out.add("  // Collection of small utility commands: /heal, /feed, /repair, /clear, /seen, /near, /speed, etc.")
                out.add("  // Use this section to globally control these simple QoL commands.")
                out.add("  //  - enabled:       master switch for the misc commands")
                out.add("  //  - allowWorlds:   list of worlds where these commands are allowed")
                out.add("  //  - commands:      inside this block you can further enable/disable each")
                out.add("  //                   individual command (heal/feed/repair/clear/near/seen/speed)")
            }
            if (trimmed.startsWith("\"blocks\"")) {
                out.add("  // BLOCKS MODULE")
                out.add("  // Virtual workstation commands: /anvil, /cartography, /stonecutter,")
                out.add("  // /grindstone, /loom, /craft and /enderchest (/ec).")
                out.add("  // These open the corresponding block GUI without needing the real block.")
                out.add("  //  - enabled:       master switch for all virtual block commands")
                out.add("  //  - allowWorlds:   worlds where these virtual blocks can be opened")
                out.add("  //  - entries:       inside this block each workstation (anvil, loom, etc.)")
                out.add("  //                   can have its own enabled flag and world restrictions")
            }
            if (trimmed.startsWith("\"itemEditor\"")) {
                out.add("  // ITEMEDITOR MODULE")
                out.add("  // Advanced item editing command: /itemeditor")
                out.add("  // Lets staff edit the item in hand: name, lore, amount, unbreakable,")
                out.add("  // durability, enchants, attributes, leather/potion colors, firework power,")
                out.add("  // trims, custom model data and more.")
                out.add("  //  - enabled:       turn the /itemeditor system on/off")
                out.add("  //  - allowWorlds:   list of worlds where /itemeditor can be used")
                out.add("  //  - subCommands:   inside this block you can enable/disable individual")
                out.add("  //                   sub-commands (rename, lore, amount, enchant, attribute, etc.)")
            }

            // Added after any block so that the comments sit directly above the key they describe.
            out.add(line)
        }

        // String.lines() splits on \n, \r\n and \r, so the output always uses \n line endings
        // whatever the input had.
        return out.joinToString("\n")
    }
}
