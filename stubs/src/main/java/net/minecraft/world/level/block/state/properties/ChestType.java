// Stand-in for Minecraft's ChestType: a lone chest or one half of a double chest.
package net.minecraft.world.level.block.state.properties;

public enum ChestType {
    SINGLE, LEFT, RIGHT;

    public ChestType getOpposite() {
        return this == LEFT ? RIGHT : this == RIGHT ? LEFT : SINGLE;
    }
}
