// Stand-in for fabric-permissions-api's PermissionCheckEvent (how a permission provider answers checks).
package me.lucko.fabric.api.permissions.v0;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.fabricmc.fabric.api.util.TriState;
import net.minecraft.class_2172;

@FunctionalInterface
public interface PermissionCheckEvent {
    /** The first listener that answers TRUE or FALSE decides; DEFAULT when none does. */
    Event<PermissionCheckEvent> EVENT = EventFactory.createArrayBacked(PermissionCheckEvent.class,
            listeners -> (source, permission) -> {
                for (PermissionCheckEvent l : listeners) {
                    TriState answer = l.onPermissionCheck(source, permission);
                    if (answer != TriState.DEFAULT) return answer;
                }
                return TriState.DEFAULT;
            });

    TriState onPermissionCheck(class_2172 source, String permission);
}
