/*
 * Drives the client renderer through TestGame and inspects the vertices, texts and particles that
 * each drawn frame yields. Blocks are placed in a row at y 64, z 3, and open() right-clicks them,
 * also answering a new safe's code dialog. Frame output is grouped by texture through drawn(), so
 * range() and width() measure geometry per texture. The tests cover the chest tiers' single and
 * double halves and lid, the safe door angle, per-tier particles with the particle setting, and
 * the chest finder's outline and HUD text across breaking, dimension change and logout.
 */
package in2bubble.upgradedchests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferBuilder.Vertex;

import in2bubble.upgradedchests.block.entity.SafeChestBlockEntity;
import in2bubble.upgradedchests.client.particle.DiamondHoverParticle;
import in2bubble.upgradedchests.client.particle.TintedSpriteParticle;
import in2bubble.upgradedchests.network.HighlightChestPayload;
import in2bubble.upgradedchests.network.SafePasswordSubmitPayload;
import in2bubble.upgradedchests.network.SelectLinkedItemPayload;

import java.util.ArrayList;
import java.util.DoubleSummaryStatistics;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.ToDoubleFunction;

import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import standin.ClientHost;

/** Issue 7: chest and safe renderers, particles, the finder's outline and HUD line. */
class ClientRenderingTest extends TestGame {
    /**
     * Places the block facing north at (x, 64, 3); the first test relies on neighbouring x values
     * of the same chest block joining into a double chest.
     */
    private static BlockPos place(Block block, int x) {
        BlockPos pos = new BlockPos(x, 64, 3);
        game.place(game.overworld(), pos, block, Direction.NORTH);
        return pos;
    }

    private static void tick(int n) {
        for (int i = 0; i < n; i++) game.tick();
    }

    /** Right-click (a new safe's code sent as its dialer does), then ten ticks for the lid. */
    private static void open(BlockPos pos) {
        game.rightClick(game.player(), pos);
        if (game.overworld().getBlockEntity(pos) instanceof SafeChestBlockEntity) {
            ClientPacketDistributor.sendToServer(new SafePasswordSubmitPayload(pos, (byte) 0, "", "1234"));
        }
        // The lid and door checks read a frame right after this, so they assume the opening
        // animation completes within these ticks.
        tick(10);
    }

    /** The vertices drawn with the texture whose path ends so. */
    private static List<Vertex> drawn(ClientHost.Frame frame, String texture) {
        // Only the first render entry whose texture path ends with the suffix is used, and a
        // texture not drawn gives an empty list. Suffixes start with a slash, so "/iron.png"
        // matches neither "iron_left.png" nor "iron_right.png".
        return frame.vertices().entrySet().stream().filter(e -> e.getKey().texture().getPath().endsWith(texture))
                .findFirst().map(Map.Entry::getValue).orElse(List.of());
    }

    private static DoubleSummaryStatistics range(List<Vertex> vertices, ToDoubleFunction<Vertex> axis) {
        return vertices.stream().mapToDouble(axis).summaryStatistics();
    }

    private static double width(List<Vertex> vertices) {
        // Spread of the x coordinates; an empty list gives 0, so a texture that was not drawn
        // reads as no width at all.
        return vertices.isEmpty() ? 0 : range(vertices, v -> v.x).getMax() - range(vertices, v -> v.x).getMin();
    }

    @Test
    void chestsDrawTheirTiersTextureByHalfAndLiftTheLidWhenOpened() {
        // Each tier gets a single chest at x 4i and a double at 4i+2 and 4i+3; the empty block at
        // 4i+1 keeps the single apart, e.g. gold's single at 4 and its double at 6 and 7.
        Block[] blocks = {In2bubble.IRON_CHEST_BLOCK, In2bubble.GOLD_CHEST_BLOCK, In2bubble.DIAMOND_CHEST_BLOCK, In2bubble.NETHERITE_CHEST_BLOCK};
        String[] tiers = {"iron", "gold", "diamond", "netherite"};
        for (int i = 0; i < 4; i++) {
            place(blocks[i], 4 * i);
            place(blocks[i], 4 * i + 2);
            place(blocks[i], 4 * i + 3);
        }
        ClientHost.Frame shut = game.client().drawFrame(0, 0);
        for (String tier : tiers) {
            // The single chest and each half of the double have their own texture, and each draws
            // 3 boxes x 6 quads x 4 vertices = 72 vertices.
            for (String half : List.of("", "_left", "_right")) {
                // Body, lid and latch: three boxes of six quads.
                assertEquals(72, drawn(shut, "/" + tier + half + ".png").size());
            }
            List<Vertex> left = drawn(shut, "/" + tier + "_left.png");
            // Joined, the two halves must span 30/16 in x: two blocks (32/16) less 2/16.
            List<Vertex> halves = new ArrayList<>(left);
            halves.addAll(drawn(shut, "/" + tier + "_right.png"));
            // The halves meet; the left texture is on the LEFT half (the camera is at x 0.5).
            assertEquals(30 / 16.0, width(halves), 1e-4);
            // Adding 0.51 to the lowest x drawn with the left texture lands inside the block that
            // half stands on; for gold, a minimum near 6.06 gives about 6.57, block 6, which must
            // be the LEFT part of the chest.
            BlockPos leftHalf = BlockPos.containing(range(left, v -> v.x).getMin() + 0.51, 64, 3);
            assertEquals(ChestType.LEFT, game.overworld().getBlockState(leftHalf).getValue(ChestBlock.TYPE));
        }
        // (4, 64, 3) is gold's single chest; the shut frame drawn earlier is the baseline for the
        // lid height.
        open(new BlockPos(4, 64, 3));
        // Fully open, the lid stands on its back hinge: its front edge and latch 10 px higher.
        assertEquals(range(drawn(shut, "/gold.png"), v -> v.y).getMax() + 10 / 16.0,
                range(drawn(game.client().drawFrame(0, 0), "/gold.png"), v -> v.y).getMax(), 1e-4);
    }

    /** The angle between the body's and the door's north faces. */
    private static double doorAngle(List<Vertex> v) {
        // Vertices 0 and 24 start the body's and the door's first quads (six quads of four
        // vertices per box). Their normals' dot product is the cosine of the angle, clamped to 1
        // so rounding cannot push acos to NaN.
        return Math.toDegrees(Math.acos(Math.min(1, v.get(0).nx * v.get(24).nx + v.get(0).ny * v.get(24).ny + v.get(0).nz * v.get(24).nz)));
    }

    @Test
    void safeGeometryLoadsAndTheDoorSwingsTo105Degrees() {
        Block[] safes = {In2bubble.SAFE_CHEST_BLOCK, In2bubble.DIAMOND_SAFE_CHEST_BLOCK};
        for (int i = 0; i < 2; i++) {
            BlockPos pos = place(safes[i], 2 * i);
            String texture = i == 0 ? "/safe_chest.png" : "/diamond_safe_chest.png";
            // Body and door, six quads each.
            List<Vertex> shut = drawn(game.client().drawFrame(0, 0), texture);
            // Two boxes x 6 quads x 4 vertices = 48 per safe texture.
            assertEquals(48, shut.size());
            // Shut, the door's face is parallel to the body's; fully open it must turn 105
            // degrees, both within 0.01.
            assertEquals(0, doorAngle(shut), 0.01);
            open(pos);
            assertEquals(105, doorAngle(drawn(game.client().drawFrame(0, 0), texture)), 0.01);
            game.player().closeContainer();
        }
    }

    @Test
    void openChestsGiveTheirTiersParticlesAndNoneForIronOrWhenOff() {
        // Kinds pair with blocks by index: gold and the safe give tinted sprites, and diamond,
        // netherite and the diamond safe give hover particles. null expects none, both for iron
        // and for the last gold chest.
        Block[] blocks = {In2bubble.GOLD_CHEST_BLOCK, In2bubble.DIAMOND_CHEST_BLOCK, In2bubble.NETHERITE_CHEST_BLOCK,
                In2bubble.SAFE_CHEST_BLOCK, In2bubble.DIAMOND_SAFE_CHEST_BLOCK, In2bubble.IRON_CHEST_BLOCK, In2bubble.GOLD_CHEST_BLOCK};
        Class<?> tinted = TintedSpriteParticle.class;
        Class<?> hover = DiamondHoverParticle.class;
        Class<?>[] kinds = {tinted, hover, hover, tinted, hover, null, null};
        // This list is read again after ticking, so the checks need it to show the particles alive
        // in the engine at that moment.
        List<Particle> alive = game.client().minecraft().particleEngine.particles();
        for (int i = 0; i < blocks.length; i++) {
            // The last gold chest opens with particles off.
            In2bubble.showChestParticles = i < 6;
            BlockPos pos = place(blocks[i], i);
            open(pos);
            // Identity keys keep every particle object apart, and merging with Math::max records
            // the highest y each one reaches over 100 ticks.
            Map<Particle, Double> highest = new IdentityHashMap<>();
            for (int t = 0; t < 100; t++) {
                game.tick();
                alive.forEach(p -> highest.merge(p, p.getPos().y, Math::max));
            }
            // Particles must be absent exactly when none are expected; otherwise every one seen
            // must be of the tier's class.
            assertEquals(kinds[i] == null, highest.isEmpty());
            for (Particle particle : highest.keySet()) assertInstanceOf(kinds[i], particle);
            // They rise: tinted ones from the lid, hover ones to targets 1.2 to 1.8 above the block.
            assertTrue(highest.isEmpty() || highest.values().stream().anyMatch(y -> y > pos.getY() + 1.1));
            game.player().closeContainer();
            // Sixty ticks after closing, no particle may remain, so each test round starts from an
            // empty engine.
            tick(60);
            assertEquals(List.of(), alive);
        }
    }

    /** Checks the outline's width in x (0: none) and returns the HUD's texts. */
    private static List<String> finder(double width) {
        // The expected width is the box width plus 0.13, within 0.05, which covers 0.08 to 0.18 of
        // total pulse. A double chest of width 2 must measure 2.08 to 2.18, and a width of 0
        // requires no white concrete drawn at all.
        ClientHost.Frame frame = game.client().drawFrame(0, 0);
        // The outline pulses out by 0.04 to 0.09 on each side.
        assertEquals(width == 0 ? 0 : width + 0.13, width(drawn(frame, "/white_concrete.png")), 0.05);
        return frame.texts();
    }

    @Test
    void finderOutlinesTheDoubleChestAndShowsItsDistanceUntilBrokenOrLoggedOut() {
        // Both halves are 3 blocks from the player's eyes.
        BlockPos pos = place(In2bubble.DIAMOND_CHEST_BLOCK, 0);
        // The second diamond chest at x 1 joins the first, so the outline spans two blocks.
        place(In2bubble.DIAMOND_CHEST_BLOCK, 1);
        ((Container) game.overworld().getBlockEntity(pos)).setItem(0, new ItemStack(Items.DIAMOND));
        open(pos);
        game.player().closeContainer();
        // Selecting a diamond makes the finder outline the chest holding one and show its
        // distance.
        ClientPacketDistributor.sendToServer(new SelectLinkedItemPayload(new ItemStack(Items.DIAMOND)));
        assertEquals(List.of("Chest: 3 blocks"), finder(2));
        // Breaking one half removes both the outline and the HUD line.
        game.breakBlock(game.player(), pos);
        assertEquals(List.of(), finder(0));
        // A highlight in another dimension draws no outline and names that dimension instead.
        PacketDistributor.sendToPlayer(game.player(), new HighlightChestPayload(Optional.of(GlobalPos.of(Level.NETHER, pos)), Optional.empty()));
        assertEquals(List.of("The chest is in the Nether"), finder(0));
        // After logout, neither outline nor text is drawn.
        game.logout();
        assertEquals(List.of(), finder(0));
    }
}
