// Stand-in for Fabric API's PacketSender (nothing calls its methods; the server passes new PacketSender() {}).
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
