/*
 * Starts a new Host in a JUnit temporary directory before each test and gives the test classes
 * shared helpers: equipping the player, aiming at the ground or at an entity, listing falling
 * blocks, writing the config file and comparing velocities. The setup wraps the mod's server
 * receiver for MaceBoostPayload so that each hit payload is recorded in received before the mod
 * handles it. Tests can then tell a hit the client never sent from one that the server got and
 * refused.
 */
package org.cyritec.mace;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.PlayPayloadHandler;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1540;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

import org.cyritec.mace.networking.MaceBoostPayload;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** A new game for each test, with the player at y 65 holding a mace, and the hit payloads the server received. */
abstract class MaceGame {
    static final class_2680 DIRT = class_2246.field_10566.method_9564();
    static final class_2680 LAVA = class_2246.field_10164.method_9564();
    /**
     * The block one layer below the player's feet at y 65 and one step along z; aimAtGround puts
     * dirt here.
     */
    static final class_2338 GROUND = new class_2338(0, 64, 1);

    @TempDir
    Path gameDir;
    Host host;
    class_3222 player;
    class_3218 world;
    final List<MaceBoostPayload> received = new ArrayList<>();

    @BeforeEach
    @SuppressWarnings("unchecked")
    void start() throws Exception {
        host = Host.start(gameDir);
        player = host.player;
        world = host.world;
        // Set after Host.start, so every test begins at y 65; MaceRulesTest lowers it to test the
        // height rule.
        player.y = 65;
        hold(true, false);
        // The mod's receiver is fetched after Host.start registered it, because Host.start clears
        // RECEIVERS. The wrapper then records each payload and passes it on to that receiver.
        var mod = (PlayPayloadHandler<MaceBoostPayload>) ServerPlayNetworking.RECEIVERS.get(MaceBoostPayload.ID);
        ServerPlayNetworking.RECEIVERS.put(MaceBoostPayload.ID, (PlayPayloadHandler<MaceBoostPayload>) (payload, context) -> {
            received.add(payload);
            mod.receive(payload, context);
        });
    }

    void hold(boolean mace, boolean elytra) {
        // Each flag either puts its stack in its slot or empties that slot, so hold(false, false)
        // also takes away what an earlier call gave.
        player.equipment.put(class_1304.field_6173, mace ? new class_1799(class_1802.field_49814) : class_1799.EMPTY);
        player.equipment.put(class_1304.field_6174, elytra ? new class_1799(class_1802.field_8833) : class_1799.EMPTY);
    }

    /** ALWAYS mode, aimed at dirt at GROUND. */
    void aimAtGround() {
        host.press('M');
        world.method_8501(GROUND, DIRT);
        host.client.field_1765 = new class_3965(GROUND);
    }

    /** An entity standing on the ground three blocks away, 1 below the player. */
    class_1309 target(boolean onGround) {
        class_1309 target = new class_1309(world);
        target.x = 3.5;
        target.y = 64;
        // A parameter so that tests can check that the server refuses a hit at an entity off the
        // ground.
        target.onGround = onGround;
        world.method_8649(target);
        return target;
    }

    List<class_1540> falling() {
        return world.entities.values().stream().filter(e -> e instanceof class_1540).map(e -> (class_1540) e).toList();
    }

    Path configFile(String text) throws Exception {
        // Written under this test's gameDir, which Host.start handed to FabricLoader as the game
        // directory.
        Path file = gameDir.resolve("config/mace.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
        return file;
    }

    static void assertVelocity(double x, double y, double z, class_243 velocity) {
        // Compares all three axes at once with a tolerance of 1e-9, which absorbs the rounding of
        // the cosine in the boost test.
        assertArrayEquals(new double[] {x, y, z}, new double[] {velocity.field_1352, velocity.field_1351, velocity.field_1350}, 1e-9);
    }
}
