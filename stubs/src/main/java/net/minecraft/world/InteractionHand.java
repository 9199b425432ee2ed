// Stand-in for Minecraft's InteractionHand: the stand-in's players use the main hand only.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
