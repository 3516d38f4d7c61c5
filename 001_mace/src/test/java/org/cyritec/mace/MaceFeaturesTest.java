/*
 * Drives each of the mod's features end to end through the Host that MaceGame starts fresh before
 * every test. Key presses and attacks go in through host.press and host.attack. Results are read
 * back from the player's velocity and messages, the check on method_7357() for the held stack, and
 * the world's blocks, entities and recorded events. Tests that need the ALWAYS mode press M first.
 * The config tests write mace.json under the test's temporary game directory before loading or
 * reloading it.
 */
package org.cyritec.mace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1540;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2743;
import net.minecraft.class_304;
import net.minecraft.class_3218.Particles;
import net.minecraft.class_3218.Sound;
import net.minecraft.class_3417;
import net.minecraft.class_3966;

import org.cyritec.mace.config.MaceConfig;
import org.cyritec.mace.mixin.EntityAccessor;
import org.cyritec.mace.networking.MaceBoostPayload;
import org.cyritec.mace.networking.MaceModePayload;
import org.cyritec.mace.networking.MaceModePayload.MaceMode;
import org.junit.jupiter.api.Test;

/** One test for each feature, through the mod as the host loads it. */
class MaceFeaturesTest extends MaceGame {
    @Test
    void loadRegistersPayloadsMixinsAndKeys() {
        // Exactly the two client-to-server payload IDs must be registered; nothing from an earlier
        // test can remain, because Host.start clears this registry before the mod initializes.
        assertEquals(Set.of(MaceBoostPayload.ID, MaceModePayload.ID), PayloadTypeRegistry.playC2S().codecs.keySet());
        // Checks that the EntityAccessor mixin reached the player's class as that class loaded.
        assertTrue(player instanceof EntityAccessor);
        // Each key is shown as its translated category name plus its code cast to char. Host.press
        // takes a letter's GLFW code as its capital, so 'N' and 'M' compare directly. The expected
        // order is the order in which class_304.ALL holds the keys.
        assertEquals(List.of("Mace: N", "Mace: M"), class_304.ALL.stream()
            .map(key -> class_2561.method_43471(key.category.translationKey()).getString() + ": " + (char) key.code).toList());
    }

    @Test
    void modeKeysSetTheServerModeAndShowIt() {
        // Host.press runs a tick after the key goes down, and the end-of-tick listeners run in
        // that tick, so the mode can be checked straight after the call.
        host.press('M');
        assertEquals(MaceMode.ALWAYS, Mace.getMaceMode(player));
        host.press('N');
        assertEquals(MaceMode.ELYTRA_REQUIRED, Mace.getMaceMode(player));
        // Each press leaves one action-bar message, in press order.
        assertEquals(List.of("[action bar] Mace mode: Always", "[action bar] Mace mode: Elytra required"), player.messages);
    }

    @Test
    void joiningSendsTheClientMode() throws Exception {
        // The second Host.start gives a new player and ends by running the JOIN listeners, which
        // is where the mode chosen here has to reach the new server.
        host.press('M');
        assertEquals(MaceMode.ALWAYS, Mace.getMaceMode(Host.start(gameDir).player));
    }

    @Test
    void glidingAttackBoostsAlongTheLook() {
        hold(true, true);
        player.method_5729(7, true);
        player.pitch = -30;
        host.attack();
        // With the default boost strength of 1.2 and pitch -30 (looking up), the boost is 1.2 ×
        // sin 30° = 0.6 upward and 1.2 × cos 30° ≈ 1.039 along z. Nothing goes along x, because
        // the test leaves yaw at its starting value.
        assertVelocity(0, 0.6, 1.2 * Math.cos(Math.toRadians(30)), player.velocity);
        // The event indexes fix the order: first the velocity update with the new velocity, then
        // the sound, then a burst of 8 particles.
        assertEquals(player.velocity, ((class_2743) world.events.get(0)).velocity());
        assertEquals(class_3417.field_47195, ((Sound) world.events.get(1)).sound());
        assertEquals(8, ((Particles) world.events.get(2)).count());
        assertTrue(player.method_7357().method_7904(player.method_6047()));
    }

    @Test
    void groundSmashThrowsTheBlockAndLaunches() {
        aimAtGround();
        host.attack();
        // Six is the default flyingBlocksCount. Each block keeps the state it was thrown from
        // (DIRT) and rises at the default flyingBlockSpeed of 0.4, with at most 0.15 of sideways
        // speed on x and on z.
        assertEquals(6, falling().size());
        for (class_1540 block : falling()) {
            assertEquals(List.of(DIRT, 0.4, true), List.of(block.state, block.velocity.field_1351, block.destroyedOnLanding));
            assertTrue(Math.abs(block.velocity.field_1352) <= 0.15 && Math.abs(block.velocity.field_1350) <= 0.15);
        }
        // 0.85 is the default groundLaunchStrength, applied straight up.
        assertVelocity(0, 0.85, 0, player.velocity);
        assertTrue(world.events.stream().anyMatch(e -> e instanceof Sound s && s.sound().equals(class_3417.field_14649)));
        assertTrue(world.events.stream().anyMatch(e -> e instanceof Particles p && p.type().equals(class_2398.field_11236)));
        assertTrue(player.method_7357().method_7904(player.method_6047()));
    }

    @Test
    void entityTrapBoxesTheEntityInDirtAndLava() {
        host.press('M');
        host.client.field_1765 = new class_3966(target(true));
        host.attack();
        // The target stands at x 3.5, y 64, z 0, so its block is (3, 64, 0). The expected box is 3
        // by 3 around that block and three layers high, from y 64 to 66: LAVA in the centre column
        // and DIRT in the other 24 places, 27 blocks in all.
        Map<class_2338, class_2680> box = new HashMap<>();
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = 0; dy <= 2; dy++)
                for (int dz = -1; dz <= 1; dz++)
                    box.put(new class_2338(3 + dx, 64 + dy, dz), dx == 0 && dz == 0 ? LAVA : DIRT);
        // Comparing the whole map means the world holds these 27 blocks and no others.
        assertEquals(box, world.blocks);
        // Only the last event is checked, so events recorded earlier by the trap do not matter.
        assertEquals(class_3417.field_14833, ((Sound) world.events.get(world.events.size() - 1)).sound());
        assertTrue(player.method_7357().method_7904(player.method_6047()));
    }

    @Test
    void configIsReadAndWrittenBack() throws Exception {
        Path file = configFile("{\"boostStrength\": 2.5}");
        MaceConfig config = MaceConfig.load();
        // Only boostStrength is in the file, so boxHeight falls back to its default of 2.
        assertEquals(List.of(2.5, 2), List.of(config.boostStrength, config.boxHeight));
        // Load writes the full config back, so fields that were absent, such as cooldownTicks with
        // its default of 10, now appear in the file.
        assertTrue(Files.readString(file).contains("\"cooldownTicks\": 10"));
    }

    @Test
    void reloadPicksUpTheChangedFile() throws Exception {
        configFile("{\"boostStrength\": 3.0}");
        try {
            // Level 2 is enough for the reload; MaceRulesTest shows that level 1 is refused.
            assertEquals(List.of("Mace config reloaded"), host.command("mace reload", 2).feedback);
            assertEquals(3.0, Mace.getConfig().boostStrength);
        } finally {
            // Mace.getConfig() is reached statically and outlives this test, so the finally writes
            // {} and reloads to restore the defaults before another test reads them.
            configFile("{}");
            Mace.reloadConfig();
        }
    }

    @Test
    void datagenCreatesThePack() throws Exception {
        var generator = Host.datagen().get(0);
        // Host.datagen makes one generator per fabric-datagen entrypoint, so index 0 is the mace
        // mod's, and it must add exactly one pack.
        assertEquals(List.of("mace", 1), List.of(generator.modId, generator.packs.size()));
    }
}
