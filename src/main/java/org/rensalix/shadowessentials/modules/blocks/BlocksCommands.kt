/*
 * Registers chat commands that open the anvil, cartography table, stonecutter, grindstone, loom,
 * crafting table and the player's ender chest menus without a block being placed. Each command is
 * registered through Fabric's command registration event and is hidden behind a permission node
 * checked by has. At run time it rejects non-player sources via requirePlayer, then checks the
 * per-command enabled flag and world allowlist from the blocks config before opening a screen. The
 * config is read on every execution, and the world test lives in the top-level isWorldAllowed.
 */
package org.rensalix.shadowessentials.modules.blocks

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_1707
import net.minecraft.class_2170
import net.minecraft.class_747
import org.rensalix.shadowessentials.core.config.ConfigManager
import org.rensalix.shadowessentials.core.lang.LangManager
import org.rensalix.shadowessentials.core.perms.PermissionsSystem

object BlocksCommands {
  /**
   * A single permission checker is shared by every requires predicate in this object.
   */
  private val perms = PermissionsSystem()

  private fun has(src: net.minecraft.class_2168, node: String): Boolean {
    // A source with no entity, such as the server console, passes every node check; every other
    // source defers to PermissionsSystem.
    if (src.method_9228() == null) return true
    return perms.hasPermission(src, node)
  }

  /**
   * Returns the executing player, or sends an error to the source and throws
   * IllegalStateException. Every caller catches that exception and returns 0, so the command fails
   * quietly instead of propagating the exception.
   */
  private fun requirePlayer(src: net.minecraft.class_2168): net.minecraft.class_3222 {
    return src.method_44023() ?: run {
      src.method_9213(net.minecraft.class_2561.method_43470("This command can only be used by players."))
      throw IllegalStateException("Command requires player")
    }
  }

  /**
   * The enabled flag is checked before the world, so a disabled command reports commandDisabled
   * even in an allowed world. Each failure messages the player and returns false.
   */
  private fun canUseBlockCommand(player: net.minecraft.class_3222, enabled: Boolean, allowedWorlds: List<String>): Boolean {
    if (!enabled) {
      player.method_43496(LangManager.msg("commandDisabled"))
      return false
    }
    // The world's registry key is turned into its namespaced id string, for example
    // minecraft:the_nether, so it can be compared with the configured entries.
    val worldId = player.method_37908().method_27983().method_29177().toString()
    if (!isWorldAllowed(worldId, allowedWorlds)) {
      player.method_43496(LangManager.msg("commandWorldNotAllowed"))
      return false
    }
    return true
  }

  fun register() {
    // Registration happens inside the callback, so all commands are added again to each dispatcher
    // the event supplies.
    CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
      // /enderchest & /ec
      registerEnder(dispatcher, "enderchest")
      // Both aliases go through registerEnder, so they share one permission node and one set of
      // enderchest config values.
      registerEnder(dispatcher, "ec")

      // /anvil
      dispatcher.register(
        class_2170.method_9247("anvil")
          .requires { has(it, "shadowessentials.anvil") }
          .executes { ctx ->
            val src = ctx.source
            // A return value of 0 from executes signals failure to the dispatcher; the 1 at the
            // end signals success.
            val p = try { requirePlayer(src) } catch (_: IllegalStateException) { return@executes 0 }
            val cfg = ConfigManager.config.blocks
            if (!canUseBlockCommand(p, cfg.anvilEnabled, cfg.anvilAllowWorlds)) return@executes 0
            // The factory lambda ignores its player argument and captures p instead. The context
            // is built from the player's current world and block position, so the menu is tied to
            // where the player stands rather than to a real block.
            p.method_17355(class_747({ syncId, inv, _ ->
              val context = net.minecraft.class_3914.method_17392(p.method_37908(), p.method_24515())
              object : net.minecraft.class_1706(syncId, inv, context) {
                // Forcing the use check to true keeps the menu open even though no anvil exists at
                // the context position; every other block command below repeats this override.
                override fun method_7597(viewer: net.minecraft.class_1657): Boolean = true
              }
            }, net.minecraft.class_2561.method_43471("container.repair")))
            1
          }
      )

      // /cartography
      dispatcher.register(
        class_2170.method_9247("cartography")
          .requires { has(it, "shadowessentials.cartography") }
          .executes { ctx ->
            val src = ctx.source
            val p = try { requirePlayer(src) } catch (_: IllegalStateException) { return@executes 0 }
            val cfg = ConfigManager.config.blocks
            if (!canUseBlockCommand(p, cfg.cartographyEnabled, cfg.cartographyAllowWorlds)) return@executes 0
            // The flow matches /anvil; only the config fields, handler type and title key differ,
            // and the same holds for the commands below.
            p.method_17355(class_747({ syncId, inv, _ ->
              val context = net.minecraft.class_3914.method_17392(p.method_37908(), p.method_24515())
              object : net.minecraft.class_3910(syncId, inv, context) {
                override fun method_7597(viewer: net.minecraft.class_1657): Boolean = true
              }
            }, net.minecraft.class_2561.method_43471("container.cartography_table")))
            1
          }
      )

      // /stonecutter
      dispatcher.register(
        class_2170.method_9247("stonecutter")
          .requires { has(it, "shadowessentials.stonecutter") }
          .executes { ctx ->
            val src = ctx.source
            val p = try { requirePlayer(src) } catch (_: IllegalStateException) { return@executes 0 }
            val cfg = ConfigManager.config.blocks
            if (!canUseBlockCommand(p, cfg.stonecutterEnabled, cfg.stonecutterAllowWorlds)) return@executes 0
            p.method_17355(class_747({ syncId, inv, _ ->
              val context = net.minecraft.class_3914.method_17392(p.method_37908(), p.method_24515())
              object : net.minecraft.class_3971(syncId, inv, context) {
                override fun method_7597(viewer: net.minecraft.class_1657): Boolean = true
              }
            }, net.minecraft.class_2561.method_43471("container.stonecutter")))
            1
          }
      )

      // /grindstone
      dispatcher.register(
        class_2170.method_9247("grindstone")
          .requires { has(it, "shadowessentials.grindstone") }
          .executes { ctx ->
            val src = ctx.source
            val p = try { requirePlayer(src) } catch (_: IllegalStateException) { return@executes 0 }
            val cfg = ConfigManager.config.blocks
            if (!canUseBlockCommand(p, cfg.grindstoneEnabled, cfg.grindstoneAllowWorlds)) return@executes 0
            p.method_17355(class_747({ syncId, inv, _ ->
              val context = net.minecraft.class_3914.method_17392(p.method_37908(), p.method_24515())
              object : net.minecraft.class_3803(syncId, inv, context) {
                override fun method_7597(viewer: net.minecraft.class_1657): Boolean = true
              }
            }, net.minecraft.class_2561.method_43471("container.grindstone_title")))
            1
          }
      )

      // /loom
      dispatcher.register(
        class_2170.method_9247("loom")
          .requires { has(it, "shadowessentials.loom") }
          .executes { ctx ->
            val src = ctx.source
            val p = try { requirePlayer(src) } catch (_: IllegalStateException) { return@executes 0 }
            val cfg = ConfigManager.config.blocks
            if (!canUseBlockCommand(p, cfg.loomEnabled, cfg.loomAllowWorlds)) return@executes 0
            p.method_17355(class_747({ syncId, inv, _ ->
              val context = net.minecraft.class_3914.method_17392(p.method_37908(), p.method_24515())
              object : net.minecraft.class_1726(syncId, inv, context) {
                override fun method_7597(viewer: net.minecraft.class_1657): Boolean = true
              }
            }, net.minecraft.class_2561.method_43471("container.loom")))
            1
          }
      )

      // /craft - Opens a crafting table
      dispatcher.register(
        class_2170.method_9247("craft")
          .requires { has(it, "shadowessentials.craft") }
          .executes { ctx ->
            val src = ctx.source
            val p = try { requirePlayer(src) } catch (_: IllegalStateException) { return@executes 0 }
            val cfg = ConfigManager.config.blocks
            if (!canUseBlockCommand(p, cfg.craftEnabled, cfg.craftAllowWorlds)) return@executes 0
            p.method_17355(class_747({ syncId, inv, _ ->
              val context = net.minecraft.class_3914.method_17392(p.method_37908(), p.method_24515())
              object : net.minecraft.class_1714(syncId, inv, context) {
                override fun method_7597(viewer: net.minecraft.class_1657): Boolean = true
              }
            }, net.minecraft.class_2561.method_43471("container.crafting")))
            1
          }
      )
    }
  }

  /**
   * Registers one ender chest command under the given label. It runs the same enabled-then-world
   * checks as canUseBlockCommand, written inline, and sends an extra enderOpened confirmation once
   * the screen is open.
   */
  private fun registerEnder(dispatcher: com.mojang.brigadier.CommandDispatcher<net.minecraft.class_2168>, label: String) {
    dispatcher.register(
      class_2170.method_9247(label)
        .requires { has(it, "shadowessentials.enderchest") }
        .executes { ctx ->
          val src = ctx.source
          val p = try { requirePlayer(src) } catch (_: IllegalStateException) { return@executes 0 }
          val cfg = ConfigManager.config.blocks
          if (!cfg.enderchestEnabled) {
            p.method_43496(LangManager.msg("commandDisabled"))
            return@executes 0
          }
          val worldId = p.method_37908().method_27983().method_29177().toString()
          if (!isWorldAllowed(worldId, cfg.enderchestAllowWorlds)) {
            p.method_43496(LangManager.msg("commandWorldNotAllowed"))
            return@executes 0
          }
          // The container is backed directly by p's own ender chest inventory, so items moved in
          // this screen change that inventory.
          p.method_17355(
            class_747(
              { syncId, inv, _ -> class_1707.method_19245(syncId, inv, p.method_7274()) },
              net.minecraft.class_2561.method_43471("container.enderchest")
            )
          )
          // The confirmation is sent only after the screen has been requested; failed checks
          // return earlier with their own message.
          p.method_43496(LangManager.msg("enderOpened"))
          1
        }
    )
  }
}

/**
 * An empty list allows every world. Otherwise the id must match an entry exactly and
 * case-sensitively, so minecraft:overworld checked against a list holding only
 * minecraft:the_nether is rejected.
 */
internal fun isWorldAllowed(worldId: String, allowed: List<String>): Boolean = allowed.isEmpty() || allowed.contains(worldId)
