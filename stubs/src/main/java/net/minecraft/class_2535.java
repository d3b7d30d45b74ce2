// Stand-in for Minecraft's ClientConnection (intermediary class_2535); the console's players have no socket.
package net.minecraft;

public class class_2535 {
}
