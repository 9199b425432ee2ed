/*
 * Boots the game once through TestGame and checks that all of the mod's registrations landed: the
 * six chests as blocks, items and block entity types, the menus and their client screens,
 * renderers, particles, the HUD layer and network ids. It then checks that the storage creative
 * tab lists the chests in CHESTS order, that the server config file was written with both feature
 * flags true, and that the client accessor reads a laid-out inventory screen.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in2bubble.upgradedchests.client.mixin.AbstractContainerScreenAccessorMixin;

import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import standin.ClientHost;
import standin.Network;

class BootTest extends TestGame {
    /**
     * Kept in tab order, not sorted: the creative tab check compares against it as is, while the
     * registry checks compare with a sorted copy.
     */
    private static final List<String> CHESTS = List.of("iron_chest", "gold_chest", "diamond_chest", "netherite_chest", "safe_chest", "diamond_safe_chest");

    /**
     * Keeps only ids in the mod's namespace and returns their paths sorted, so registry iteration
     * order cannot affect the comparisons; for example, the mod's iron_chest id becomes just
     * "iron_chest", and vanilla ids are dropped.
     */
    private static List<String> modIds(java.util.Collection<Identifier> ids) {
        return ids.stream().filter(id -> id.getNamespace().equals(In2bubble.MOD_ID)).map(Identifier::getPath).sorted().toList();
    }

    /**
     * Looks up each object's registry id first, so client maps keyed by menu, block entity or
     * particle types can be compared by name.
     */
    private static <T> List<String> modIds(java.util.Collection<? extends T> values, Registry<T> registry) {
        return modIds(values.stream().map(registry::getKey).toList());
    }

    @Test
    void bootRegistersEverythingAndWritesTheConfig() throws Exception {
        List<String> chests = CHESTS.stream().sorted().toList();
        assertEquals(chests, modIds(BuiltInRegistries.BLOCK.keySet()));
        assertEquals(chests, modIds(BuiltInRegistries.ITEM.keySet()));
        assertEquals(chests, modIds(BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet()));
        List<String> menus = modIds(BuiltInRegistries.MENU.keySet());
        // The mod has ten menus, and the next line requires a client screen factory for every one
        // of them, since both sides are sorted paths from the same registry.
        assertEquals(10, menus.size());
        assertEquals(menus, modIds(ClientHost.screenFactories().keySet(), BuiltInRegistries.MENU));
        assertEquals(chests, modIds(ClientHost.blockEntityRenderers().keySet(), BuiltInRegistries.BLOCK_ENTITY_TYPE));
        // Only the count is checked for particles: ten providers for mod particle types.
        assertEquals(10, modIds(ClientHost.particleProviders().keySet(), BuiltInRegistries.PARTICLE_TYPE).size());
        assertEquals(List.of("chest_finder_distance"), modIds(ClientHost.guiLayers().keySet()));
        // Network.ids(true) and Network.ids(false) are counted separately, ten and six mod ids.
        assertEquals(10, modIds(Network.ids(true)).size());
        assertEquals(6, modIds(Network.ids(false)).size());

        // Not sorted: the tab must show the chests exactly in CHESTS order, iron first and the
        // diamond safe last.
        List<String> tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.fromNamespaceAndPath(In2bubble.MOD_ID, "storage"))
                .getDisplayItems().stream().map(ItemStack::getItem).map(BuiltInRegistries.ITEM::getKey).map(Identifier::getPath).toList();
        assertEquals(CHESTS, tab);

        Properties config = new Properties();
        // The config file must already exist after boot, with both properties read back as the
        // string "true".
        config.load(Files.newInputStream(FMLPaths.CONFIGDIR.get().resolve("upgraded_chests.properties")));
        assertEquals("true", config.getProperty("showChestParticles"));
        assertEquals("true", config.getProperty("enableAutoCompaction"));

        // The client accessor mixin is woven into the stand-in screen class.
        game.client().openInventory();
        InventoryScreen screen = (InventoryScreen) game.client().screen();
        // A left position above zero shows the opened screen was laid out before its position was
        // read through the accessor.
        assertTrue(((AbstractContainerScreenAccessorMixin) screen).upgradedironchests$getLeftPos() > 0);
    }
}
