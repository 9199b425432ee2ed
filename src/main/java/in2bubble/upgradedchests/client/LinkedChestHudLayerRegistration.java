/*
 * Registers the chest finder distance line as a HUD layer drawn above every other layer.
 */
package in2bubble.upgradedchests.client;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

public final class LinkedChestHudLayerRegistration {

    private static final Identifier DISTANCE_LAYER = Identifier.fromNamespaceAndPath(
            "upgraded_chests",
            "chest_finder_distance"
    );

    private LinkedChestHudLayerRegistration() {}

    public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        // deltaTracker is unused because the text depends only on the stored target.
        event.registerAboveAll(DISTANCE_LAYER, (graphics, deltaTracker) -> LinkedChestHighlighter.renderDistanceHud(graphics));
    }

}
