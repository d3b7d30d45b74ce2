// Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244).
package net.minecraft;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.standin.Console;

public class class_3244 extends class_8609 implements class_5629 {
    /** player */
    public class_3222 field_14140;
    public final MinecraftServer server;
    public final class_2535 connection;

    /** The handler of a connecting player; it becomes the player's networkHandler. */
    public class_3244(MinecraftServer server, class_2535 connection, class_3222 player) {
        this.server = server;
        this.connection = connection;
        this.field_14140 = player;
        player.field_13987 = this;
    }

    /** sendPacket: a sound is heard by the player; the other packets have nothing to show. */
    @Override
    public void method_14364(class_2596<?> packet) {
        if (packet instanceof class_2767 sound) {
            Console.print("[" + field_14140.getNameString() + " sound] " + sound.sound.comp_349());
        }
    }
}
