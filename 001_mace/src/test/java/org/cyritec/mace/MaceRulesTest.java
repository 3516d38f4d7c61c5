/*
 * Checks when a hit counts and when it is refused, on both sides. A client-side refusal shows as
 * an empty received list in MaceGame. A server-side refusal shows as payloads that arrive but
 * change neither the world nor the player's velocity. Further tests cover which blocks the trap
 * may overwrite, what the smash throws when the hit position is air or covered, cooldown timing,
 * config limits and fallbacks, the command's permission level, and the payload codec dropping
 * fields that a hit type does not use.
 */
package org.cyritec.mace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_9129;

import org.cyritec.mace.config.MaceConfig;
import org.cyritec.mace.networking.MaceBoostPayload;
import org.cyritec.mace.networking.MaceBoostPayload.HitType;
import org.cyritec.mace.networking.MaceModePayload;
import org.cyritec.mace.networking.MaceModePayload.MaceMode;
import org.junit.jupiter.api.Test;

/** The rules that the features rest on. */
class MaceRulesTest extends MaceGame {
    @Test
    void clientSendsNothingForAHitThatCannotCount() {
        host.press('M');
        host.client.field_1765 = new class_3965(GROUND);
        // Each attack below breaks one condition in turn: first no mace is held, then the held
        // stack is entered in method_7357() for 1 tick.
        hold(false, false);
        host.attack();
        hold(true, false);
        player.method_7357().method_62835(player.method_6047(), 1);
        host.attack();
        // Ticks once before the remaining checks, so that they are not tried while the 1-tick
        // entry may still apply.
        host.tick();
        // Only the client knows it is in ELYTRA_REQUIRED mode: the server is told ALWAYS.
        host.press('N');
        ClientPlayNetworking.send(new MaceModePayload(MaceMode.ALWAYS));
        host.attack();
        host.press('M');
        // Back in ALWAYS mode, a null target and a class_239 of type field_1333 must each send
        // nothing.
        host.client.field_1765 = null;
        host.attack();
        host.client.field_1765 = new class_239(class_239.class_240.field_1333);
        host.attack();
        // An empty list proves that every refusal happened on the client, because MaceGame's
        // wrapper records any payload before the mod sees it.
        assertEquals(List.of(), received);
    }

    @Test
    void glidingSendsBoostWhateverIsTargeted() {
        hold(true, true);
        player.method_5729(7, true);
        host.client.field_1765 = new class_3965(GROUND);
        host.attack();
        // The ten ticks match the default cooldownTicks of 10, which the cooldown test shows is
        // the wait that a second hit needs.
        for (int i = 0; i < 10; i++) host.tick();
        host.client.field_1765 = new class_3966(target(true));
        host.attack();
        // Both the block target and the entity target give BOOST, so while gliding the target
        // never picks the hit type.
        assertEquals(List.of(HitType.BOOST, HitType.BOOST), received.stream().map(MaceBoostPayload::hitType).toList());
    }

    @Test
    void serverRefusesHitsFromTooLowTooFarOrAtAnEntityOffTheGround() {
        aimAtGround();
        // Each attack breaks one server rule: the feet at 64.5 instead of 65, then z 10 (nine
        // blocks from GROUND), then a target with onGround false.
        player.y = 64.5;
        host.attack();
        player.y = 65;
        player.z = 10;
        host.attack();
        player.z = 0;
        host.client.field_1765 = new class_3966(target(false));
        host.attack();
        // All three payloads arrive, yet nothing falls, the only block is still GROUND's dirt, and
        // the player gets no upward velocity.
        assertEquals(3, received.size());
        assertEquals(List.of(), falling());
        assertEquals(1, world.blocks.size());
        assertEquals(0, player.velocity.field_1351);
    }

    @Test
    void boxGoesOnlyIntoReplaceableBlocks() {
        class_2680 stone = class_2246.field_10340.method_9564();
        // Stone in the floor, a wall and the lava column; lava in a wall.
        List<class_2338> stones = List.of(new class_2338(2, 64, 0), new class_2338(2, 65, 0), new class_2338(3, 66, 0));
        stones.forEach(pos -> world.method_8501(pos, stone));
        world.method_8501(new class_2338(4, 65, 0), LAVA);
        host.press('M');
        host.client.field_1765 = new class_3966(target(true));
        host.attack();
        // All three stones survive, while the LAVA placed in the wall is overwritten with DIRT, so
        // the box treats lava as replaceable and stone as not.
        assertEquals(List.of(stone, stone, stone), stones.stream().map(world::method_8320).toList());
        assertEquals(DIRT, world.method_8320(new class_2338(4, 65, 0)));
    }

    @Test
    void airFliesAsStone() {
        host.press('M');
        // Unlike aimAtGround, no block is placed at GROUND, so the hit lands on an empty position,
        // and every thrown block takes stone's state.
        host.client.field_1765 = new class_3965(GROUND);
        host.attack();
        assertEquals(List.of(class_2246.field_10340.method_9564()), falling().stream().map(b -> b.state).distinct().toList());
    }

    @Test
    void smashKeepsASolidBlockAboveTheHitAndStillLaunches() {
        aimAtGround();
        // With DIRT above the hit block, no block is thrown and the covering block stays, yet the
        // launch still gives 0.85.
        world.method_8501(GROUND.method_10084(), DIRT);
        host.attack();
        assertEquals(List.of(), falling());
        assertEquals(DIRT, world.method_8320(GROUND.method_10084()));
        assertEquals(0.85, player.velocity.field_1351);
    }

    @Test
    void cooldownBlocksASecondHitUntilItHasCountedDown() {
        aimAtGround();
        host.attack();
        for (int i = 0; i < 9; i++) host.tick();
        host.attack();
        // After nine ticks the second hit is refused, and the velocity is unchanged, so the ticks
        // themselves do not lower it.
        assertEquals(0.85, player.velocity.field_1351);
        host.tick();
        host.attack();
        // 1.7 is 0.85 + 0.85: the hit after the tenth tick counts, and its launch adds to the
        // velocity left by the first hit.
        assertEquals(1.7, player.velocity.field_1351, 1e-9);
    }

    @Test
    void configIsValidated() throws Exception {
        configFile("{\"boxSize\": 4}");
        assertEquals(5, MaceConfig.load().boxSize);
        // Values above their limits are capped, not reset: flyingBlocksCount goes from 50 to 20,
        // boxSize from 9 to 7 and boxHeight from 9 to 5.
        configFile("{\"flyingBlocksCount\": 50, \"boxSize\": 9, \"boxHeight\": 9}");
        MaceConfig capped = MaceConfig.load();
        assertEquals(List.of(20, 7, 5), List.of(capped.flyingBlocksCount, capped.boxSize, capped.boxHeight));
        // Negative values are not clamped to zero; each one is replaced by its field's default.
        configFile("{\"boostStrength\": -1, \"cooldownTicks\": -1, \"groundLaunchStrength\": -1, \"flyingBlocksCount\": -1, \"flyingBlockSpeed\": -1, \"boxHeight\": -1}");
        MaceConfig reset = MaceConfig.load();
        assertEquals(List.of(1.2, 10, 0.85, 6, 0.4, 2),
            List.of(reset.boostStrength, reset.cooldownTicks, reset.groundLaunchStrength, reset.flyingBlocksCount, reset.flyingBlockSpeed, reset.boxHeight));
    }

    @Test
    void emptyOrMalformedConfigGivesDefaultsAndIsWrittenBack() throws Exception {
        // An empty file and one that is not valid JSON both load as defaults, and both are then
        // overwritten with the full default config.
        for (String text : List.of("", "{not json")) {
            var file = configFile(text);
            assertEquals(1.2, MaceConfig.load().boostStrength);
            assertTrue(Files.readString(file).contains("\"boostStrength\": 1.2"));
        }
    }

    @Test
    void reloadIsRefusedBelowLevelTwo() throws Exception {
        configFile("{\"boostStrength\": 3.0}");
        assertThrows(CommandSyntaxException.class, () -> host.command("mace reload", 1));
        // The refused command leaves the config at the default 1.2, even though the file now says
        // 3.0.
        assertEquals(1.2, Mace.getConfig().boostStrength);
    }

    @Test
    void eachHitTypeCarriesOnlyItsOwnField() {
        class_2338 pos = new class_2338(1, -2, 3);
        // Encoding and then decoding keeps only what each hit type uses: BOOST keeps neither the
        // position nor the 7, GROUND keeps only the position, and ENTITY keeps only the 7.
        assertEquals(new MaceBoostPayload(HitType.BOOST), roundTrip(new MaceBoostPayload(HitType.BOOST, pos, 7)));
        assertEquals(new MaceBoostPayload(pos), roundTrip(new MaceBoostPayload(HitType.GROUND, pos, 7)));
        assertEquals(new MaceBoostPayload(7), roundTrip(new MaceBoostPayload(HitType.ENTITY, pos, 7)));
    }

    private static MaceBoostPayload roundTrip(MaceBoostPayload payload) {
        // Writes into a fresh class_9129 and reads back from the same buffer, so the result shows
        // exactly what the codec writes for each hit type.
        class_9129 buf = new class_9129();
        MaceBoostPayload.CODEC.encode(buf, payload);
        return MaceBoostPayload.CODEC.decode(buf);
    }
}
