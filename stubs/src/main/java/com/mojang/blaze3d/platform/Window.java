// Stand-in for Mojang's Window (host): a fixed GUI-scaled size (1920x1080 at GUI scale 4), tall
// enough for a 222 px chest screen and the 260 px safe dialer.
package com.mojang.blaze3d.platform;

public class Window {
    public int getGuiScaledWidth() {
        return 480;
    }

    public int getGuiScaledHeight() {
        return 270;
    }
}
