// Stand-in for Minecraft's CharacterEvent (host): one typed character.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint) {
}
