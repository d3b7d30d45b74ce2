// Stand-in for Minecraft's PlayerAssociatedNetworkHandler (intermediary class_5629).
package net.minecraft;

public interface class_5629 {
}
