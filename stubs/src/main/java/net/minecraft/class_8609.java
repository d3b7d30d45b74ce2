// Stand-in for Minecraft's ServerCommonNetworkHandler (intermediary class_8609).
package net.minecraft;

public abstract class class_8609 {
    /** sendPacket: the stand-in has no client; a packet nobody would see is dropped. */
    public void method_14364(class_2596<?> packet) {
    }
}
