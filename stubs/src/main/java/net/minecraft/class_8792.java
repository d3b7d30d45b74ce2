// Stand-in for Minecraft's ConnectedClientData (intermediary class_8792).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public record class_8792(GameProfile profile) {
}
