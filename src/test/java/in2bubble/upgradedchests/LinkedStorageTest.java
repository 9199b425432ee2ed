package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Network.LOG;

import in2bubble.upgradedchests.network.*;
import in2bubble.upgradedchests.network.LinkedStorageSnapshotPayload.Chest;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import org.junit.jupiter.api.Test;

class LinkedStorageTest extends TestGame {
    /** Places and fills the block at (x, 64, 0), then the owner walks up, right-clicks it and a tick passes. */
    private static BlockPos chest(ServerLevel level, int x, Block block, ItemStack... items) {
        BlockPos pos = new BlockPos(x, 64, 0);
        game.place(level, pos, block, Direction.NORTH);
        for (int i = 0; i < items.length; i++) {
            ((Container) level.getBlockEntity(pos)).setItem(i, items[i]);
        }
        game.teleport(game.player(), level, x + 0.5D, 64, 1.5D);
        game.rightClick(game.player(), pos);
        game.tick();
        return pos;
    }

    private static ItemStack stack(Item item, int count) {
        return new ItemStack(item, count);
    }

    /** "slot item count" for each filled slot. */
    private static List<String> contents(Container container) {
        List<String> filled = new ArrayList<>();
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack s = container.getItem(i);
            if (!s.isEmpty()) {
                filled.add(i + " " + BuiltInRegistries.ITEM.getKey(s.getItem()).getPath() + " " + s.getCount());
            }
        }
        return filled;
    }

    private static List<String> contents(ServerLevel level, BlockPos pos) {
        return contents((Container) level.getBlockEntity(pos));
    }

    /** "name stack-count total" for each entry. */
    private static List<String> entries(LinkedStorageSnapshotPayload snapshot) {
        return snapshot.entries().stream()
                .map(e -> e.stack().getHoverName().getString() + " " + e.stack().getCount() + " " + e.count()).toList();
    }

    private static <T> T send(CustomPacketPayload payload, Class<T> answer) {
        LOG.clear();
        ClientPacketDistributor.sendToServer(payload);
        return reply(answer);
    }

    private static LinkedStorageSnapshotPayload snapshot() {
        return send(new OpenLinkedStoragePayload(), LinkedStorageSnapshotPayload.class);
    }

    private static ModSettingsPayload settings(boolean quickStack, boolean depositAll) {
        return send(new UpdateModSettingsPayload(quickStack, depositAll, true, true, 16), ModSettingsPayload.class);
    }

    @Test
    void openingAChestLinksIt() {
        int x = 0;
        for (Block block : List.of(Blocks.CHEST, Blocks.ENDER_CHEST, In2bubble.IRON_CHEST_BLOCK)) {
            LOG.clear();
            chest(game.overworld(), x += 2, block);
            assertEquals(new CurrentChestSettingsPayload(true), reply(CurrentChestSettingsPayload.class));
        }
        // reopened: refreshed, not added again
        game.rightClick(game.player(), new BlockPos(2, 64, 0));
        game.tick();
        assertEquals(List.of("minecraft:chest", "minecraft:ender_chest", "upgraded_chests:iron_chest"),
                snapshot().chests().stream().map(Chest::identity).toList());
    }

    @Test
    void searchableToggleOfTheOpenChest() {
        chest(game.overworld(), 2, Blocks.CHEST);
        assertEquals(new CurrentChestSettingsPayload(false), send(new ConfigureCurrentChestPayload(false, ""), CurrentChestSettingsPayload.class));
        assertFalse(snapshot().chests().get(0).searchable());
        game.player().closeContainer();
        assertNull(send(new ConfigureCurrentChestPayload(true, ""), CurrentChestSettingsPayload.class));
        LOG.clear();
        chest(game.overworld(), 2, Blocks.CHEST);
        assertEquals(new CurrentChestSettingsPayload(false), reply(CurrentChestSettingsPayload.class));
    }

    @Test
    void snapshotSumsSearchableChestsAfterDroppingBrokenAndReplacedOnes() {
        ServerLevel level = game.overworld();
        game.player().getEnderChestInventory().setItem(5, stack(Items.DIAMOND, 64));
        chest(level, 2, Blocks.ENDER_CHEST);
        chest(level, 4, Blocks.CHEST, stack(Items.DIAMOND, 64), stack(Items.DIRT, 3), stack(Items.DIAMOND, 1));
        chest(level, 6, Blocks.TRAPPED_CHEST, stack(Items.STICK, 5));
        send(new ConfigureCurrentChestPayload(false, ""), CurrentChestSettingsPayload.class); // hidden
        BlockPos broken = chest(level, 8, Blocks.CHEST, stack(Items.DIAMOND, 1));
        BlockPos replaced = chest(level, 10, In2bubble.IRON_CHEST_BLOCK, stack(Items.DIAMOND, 1));
        game.breakBlock(game.player(), broken);
        game.place(level, replaced, In2bubble.GOLD_CHEST_BLOCK, Direction.NORTH);

        LinkedStorageSnapshotPayload snapshot = snapshot();
        assertEquals(3, snapshot.linkedChestCount());
        assertEquals(List.of("minecraft:ender_chest", "minecraft:chest", "minecraft:trapped_chest"),
                snapshot.chests().stream().map(Chest::identity).toList());
        assertEquals(List.of("Diamond 1 129", "Dirt 1 3"), entries(snapshot));

        // a second ender chest, and a linked chest that becomes a double chest's left half: each inventory counted once
        chest(level, 12, Blocks.ENDER_CHEST);
        chest(level, 14, Blocks.CHEST, stack(Items.DIRT, 2));
        chest(level, 15, Blocks.CHEST);
        snapshot = snapshot();
        assertEquals(5, snapshot.linkedChestCount());
        assertEquals(List.of("Diamond 1 129", "Dirt 1 5"), entries(snapshot));
    }

    @Test
    void renameOrHideALinkedChestOnlyWhileItsIdentityMatches() {
        BlockPos pos = chest(game.overworld(), 2, In2bubble.IRON_CHEST_BLOCK, stack(Items.DIAMOND, 5));
        GlobalPos at = GlobalPos.of(game.overworld().dimension(), pos);
        String identity = "upgraded_chests:iron_chest";
        ClientPacketDistributor.sendToServer(new ConfigureLinkedChestPayload(at, "minecraft:chest", false, "Stale", ""));
        assertEquals(new Chest(at, identity, true, "", ""), snapshot().chests().get(0));
        ClientPacketDistributor.sendToServer(new ConfigureLinkedChestPayload(at, identity, false, "  Ores\u0007 and gems ", ""));
        LinkedStorageSnapshotPayload snapshot = snapshot();
        assertEquals(List.of(new Chest(at, identity, false, "Ores and gems", "")), snapshot.chests());
        assertTrue(snapshot.entries().isEmpty());
    }

    @Test
    void finderHighlightsTheNearestChestWithItsPartner() {
        ServerLevel level = game.overworld();
        BlockPos far = chest(level, 12, Blocks.CHEST, stack(Items.DIAMOND, 1));
        chest(game.nether(), 3, Blocks.CHEST, stack(Items.DIAMOND, 1));
        BlockPos right = new BlockPos(3, 64, 0);
        game.place(level, right, Blocks.CHEST, Direction.NORTH);
        ((Container) level.getBlockEntity(right)).setItem(0, stack(Items.DIAMOND, 1));
        BlockPos left = chest(level, 2, Blocks.CHEST);
        // linked once, at the right half, whichever half was opened
        assertEquals(new HighlightChestPayload(Optional.of(GlobalPos.of(level.dimension(), right)), Optional.of(GlobalPos.of(level.dimension(), left))),
                send(new SelectLinkedItemPayload(stack(Items.DIAMOND, 1)), HighlightChestPayload.class));

        game.teleport(game.player(), level, 12.5D, 64, 1.5D);
        assertEquals(new HighlightChestPayload(Optional.of(GlobalPos.of(level.dimension(), far)), Optional.empty()),
                send(new SelectLinkedItemPayload(stack(Items.DIAMOND, 1)), HighlightChestPayload.class));
        assertEquals(new HighlightChestPayload(Optional.empty(), Optional.empty()),
                send(new SelectLinkedItemPayload(stack(Items.STICK, 1)), HighlightChestPayload.class));
    }

    @Test
    void quickStackFillsMatchingChestsInRange() {
        ServerLevel level = game.overworld();
        BlockPos near = chest(level, 2, Blocks.CHEST, stack(Items.DIAMOND, 1));
        BlockPos empty = chest(level, 4, Blocks.CHEST);
        BlockPos far = chest(level, 30, Blocks.CHEST, stack(Items.DIRT, 1));
        BlockPos nether = chest(game.nether(), 2, Blocks.CHEST, stack(Items.DIRT, 1));
        game.teleport(game.player(), level, 0.5D, 64, 0.5D);
        Container inventory = game.player().getInventory();
        inventory.setItem(0, stack(Items.DIAMOND, 5));
        inventory.setItem(9, stack(Items.DIAMOND, 10));
        inventory.setItem(10, stack(Items.DIRT, 4));
        List<String> before = contents(inventory);

        settings(false, true);
        ClientPacketDistributor.sendToServer(QuickStackPayload.INSTANCE);
        assertEquals(before, contents(inventory));
        settings(true, true);
        ClientPacketDistributor.sendToServer(QuickStackPayload.INSTANCE);
        assertEquals(List.of("0 diamond 5", "10 dirt 4"), contents(inventory));
        assertEquals(List.of("0 diamond 11"), contents(level, near));
        assertEquals(List.of(), contents(level, empty));
        assertEquals(List.of("0 dirt 1"), contents(level, far));
        assertEquals(List.of("0 dirt 1"), contents(game.nether(), nether));
    }

    @Test
    void depositAllFillsMatchingChestsFirst() {
        ServerLevel level = game.overworld();
        BlockPos near = chest(level, 2, Blocks.CHEST);
        BlockPos matching = chest(level, 5, Blocks.CHEST, stack(Items.DIAMOND, 1));
        game.teleport(game.player(), level, 0.5D, 64, 0.5D);
        Container inventory = game.player().getInventory();
        inventory.setItem(0, stack(Items.STICK, 1));
        inventory.setItem(9, stack(Items.DIAMOND, 10));
        inventory.setItem(10, stack(Items.DIRT, 4));

        settings(true, false);
        ClientPacketDistributor.sendToServer(DepositAllPayload.INSTANCE);
        assertEquals(3, contents(inventory).size());
        settings(true, true);
        ClientPacketDistributor.sendToServer(DepositAllPayload.INSTANCE);
        assertEquals(List.of("0 stick 1"), contents(inventory));
        assertEquals(List.of("0 dirt 4"), contents(level, near));
        assertEquals(List.of("0 diamond 11"), contents(level, matching));
    }

    @Test
    void organizeMergesAndSortsTheMainInventory() {
        Container inventory = game.player().getInventory();
        inventory.setItem(0, stack(Items.STICK, 1));
        inventory.setItem(12, stack(Items.DIRT, 10));
        inventory.setItem(20, stack(Items.DIAMOND, 5));
        inventory.setItem(35, stack(Items.DIRT, 7));
        ClientPacketDistributor.sendToServer(OrganizeInventoryPayload.INSTANCE);
        assertEquals(List.of("0 stick 1", "9 diamond 5", "10 dirt 17"), contents(inventory));
    }

    @Test
    void settingsAreNormalizedAndOnlyEditorsMayChangeThem() {
        assertEquals(new ModSettingsPayload(true, true, true, true, true, 16), send(RequestModSettingsPayload.INSTANCE, ModSettingsPayload.class));
        assertEquals(new ModSettingsPayload(true, false, true, false, true, 64),
                send(new UpdateModSettingsPayload(false, true, false, true, 500), ModSettingsPayload.class));
        assertFalse(In2bubble.isAutoCompactionEnabled(game.player()));
        In2bubble.setPlayerAutoCompaction(game.player(), true);
        assertTrue(send(RequestModSettingsPayload.INSTANCE, ModSettingsPayload.class).autoCompactionEnabled());

        ServerPlayer guest = game.addPlayer("Guest");
        LOG.clear();
        game.sendFrom(guest, new UpdateModSettingsPayload(false, false, false, false, 0));
        assertEquals(new ModSettingsPayload(false, true, true, true, true, 16), reply(ModSettingsPayload.class));
        game.setPermissionLevel(guest, 2);
        game.sendFrom(guest, new UpdateModSettingsPayload(false, false, false, false, 0));
        assertEquals(new ModSettingsPayload(true, false, false, false, false, 1), reply(ModSettingsPayload.class));
    }

    @Test
    void playerDataSurvivesRespawn() {
        chest(game.overworld(), 2, Blocks.CHEST);
        send(new UpdateModSettingsPayload(false, true, true, true, 8), ModSettingsPayload.class);
        game.respawn();
        assertEquals(1, snapshot().linkedChestCount());
        assertEquals(new ModSettingsPayload(true, false, true, true, true, 8), send(RequestModSettingsPayload.INSTANCE, ModSettingsPayload.class));
    }
}
