package org.rensalix.shadowessentials.modules.misc

/** Gibt true zurück, wenn die Welt erlaubt ist (eine leere Liste erlaubt alle Welten). */
internal fun isWorldAllowed(worldId: String, allowed: List<String>): Boolean {
    // Membership uses String equality, so world IDs must match exactly, including case.
    return allowed.isEmpty() || worldId in allowed
}
