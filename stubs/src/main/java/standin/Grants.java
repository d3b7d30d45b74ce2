// Stand-in for a permission provider (LuckPerms on a real server): the nodes granted at the console.
package standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import me.lucko.fabric.api.permissions.v0.PermissionCheckEvent;
import net.fabricmc.fabric.api.util.TriState;
import net.minecraft.class_2168;
import net.minecraft.class_2172;
import net.minecraft.class_3222;

public final class Grants {
    /** lower-case player name -> granted nodes ("*" grants every node). */
    private static final Map<String, Set<String>> NODES = new HashMap<>();

    static {
        PermissionCheckEvent.EVENT.register(Grants::check);
    }

    private Grants() {
    }

    public static synchronized void grant(String playerName, String node) {
        NODES.computeIfAbsent(playerName.toLowerCase(Locale.ROOT), k -> new HashSet<>()).add(node);
    }

    private static synchronized TriState check(class_2172 source, String permission) {
        if (source instanceof class_2168 s) {
            class_3222 player = s.method_44023();
            if (player != null) {
                Set<String> nodes = NODES.get(player.method_5477().getString().toLowerCase(Locale.ROOT));
                // Only an exact node or "*" matches. LuckPerms also matches partial wildcards such
                // as "a.*".
                if (nodes != null && (nodes.contains(permission) || nodes.contains("*"))) return TriState.TRUE;
            }
        }
        return TriState.DEFAULT;
    }
}
