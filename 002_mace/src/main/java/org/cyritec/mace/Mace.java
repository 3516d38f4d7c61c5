/*
 * Server-side mod entry point that registers two client-to-server payloads and queues their
 * handling on the server via execute. Mode payloads store each player's MaceMode in PLAYER_MODES,
 * and getMaceMode reads it back. Boost payloads must pass item, mode and cooldown gates, then
 * dispatch on hitType: BOOST adds look-direction velocity, GROUND throws flying blocks and
 * launches the player upward, and ENTITY encloses a target with dirt and lava through
 * buildDirtBox. GROUND and ENTITY act only when isWithinReach and isAttackingFromHeight both pass,
 * and each successful action sets a 10-tick cooldown that later requests check first.
 */
package org.cyritec.mace;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1540;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2743;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5819;

import org.cyritec.mace.networking.MaceBoostPayload;
import org.cyritec.mace.networking.MaceModePayload;
import org.cyritec.mace.util.MaceFlightUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Mace implements ModInitializer {
	public static final String MOD_ID = "mace";

    // This logger is used to write text to the console and the log file.
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	// Flying blocks when smashing the ground
	private static final int FLYING_BLOCKS_COUNT = 6;
	private static final double FLYING_BLOCK_SPEED = 0.4;

	// Minimum height above the target for a smash to count
	private static final double FROM_HEIGHT_GROUND_THRESHOLD = 0.5; // block
	private static final double FROM_HEIGHT_ENTITY_THRESHOLD = 0.3; // block
	private static final int BOX_SIZE = 3; // block
	private static final int BOX_HEIGHT = 2; // block
	private static final int MACE_COOLDOWN_TICKS = 10;
	/**
	 * Keyed by player UUID; it is written only by the mode receiver and read through getMaceMode.
	 */
	private static final Map<UUID, MaceModePayload.MaceMode> PLAYER_MODES = new ConcurrentHashMap<>();

	public static MaceModePayload.MaceMode getMaceMode(class_3222 player) {
		// Players who never sent a mode payload fall back to ELYTRA_REQUIRED.
		return PLAYER_MODES.getOrDefault(player.method_5667(), MaceModePayload.MaceMode.ELYTRA_REQUIRED);
	}

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Mace Elytra Boost mod");

		try {
			PayloadTypeRegistry.playC2S().register(MaceBoostPayload.ID, MaceBoostPayload.CODEC);
			PayloadTypeRegistry.playC2S().register(MaceModePayload.ID, MaceModePayload.CODEC);
			LOGGER.info("Registered Mace payload types");
		} catch (IllegalArgumentException e) {
			LOGGER.error("Failed to register Mace payloads - may already be registered", e);
		}

		ServerPlayNetworking.registerGlobalReceiver(MaceModePayload.ID, (payload, context) ->
				context.server().execute(() -> PLAYER_MODES.put(context.player().method_5667(), payload.mode())));

		ServerPlayNetworking.registerGlobalReceiver(MaceBoostPayload.ID, (payload, context) -> context.server().execute(() -> {
			class_3222 player = context.player();

			if (player == null) {
				return;
			}

			// Each check repeats the client's gates against the server's own state; any failure
			// drops the request silently and sets no cooldown.
			if (!player.method_6047().method_31574(class_1802.field_49814)) {
				return;
			}

			boolean hasElytra = player.method_6118(class_1304.field_6174).method_31574(class_1802.field_8833);
			// Only ELYTRA_REQUIRED mode needs the hasElytra check here; other modes skip it,
			// though BOOST still requires it inside applyBoost.
			if (getMaceMode(player) == MaceModePayload.MaceMode.ELYTRA_REQUIRED && !hasElytra) {
				return;
			}

			// A stack still cooling down from an earlier action ends the request here.
			if (player.method_7357().method_7904(player.method_6047())) {
				return;
			}

			switch (payload.hitType()) {
				case BOOST -> applyBoost(player);
				case GROUND -> {
					// blockPos is null for payloads not built from a block. Reach allows 1.0
					// beyond method_55754(), and the attacker's Y must be more than 0.5 above the
					// block's Y, e.g. block Y 64 needs attacker Y above 64.5.
					if (payload.blockPos() != null
						&& isWithinReach(player, new class_238(payload.blockPos()), player.method_55754() + 1.0)
						&& isAttackingFromHeight(player.method_23318(), payload.blockPos().method_10264(), FROM_HEIGHT_GROUND_THRESHOLD)) {

						class_3218 world = player.method_51469();
						spawnFlyingBlocks(world, payload.blockPos());
						applyGroundLaunch(player);
						// The cooldown is set only after both effects have run, so a failed check
						// leaves the stack usable.
						player.method_7357().method_62835(player.method_6047(), MACE_COOLDOWN_TICKS);
					}
				}
				case ENTITY -> {
					// entityId is resolved in the player's own world; an unknown id gives null and
					// nothing happens.
					class_1297 target = player.method_51469().method_8469(payload.entityId());

					// The target must satisfy method_24828, reach adds 3.0 to method_55755(), and
					// the height margin is only 0.3.
					if (target != null && target.method_24828()
						&& isWithinReach(player, target.method_5829(), player.method_55755() + 3.0)
						&& isAttackingFromHeight(player.method_23318(), target.method_23318(), FROM_HEIGHT_ENTITY_THRESHOLD)) {

						buildDirtBox(player.method_51469(), target.method_24515());
						player.method_7357().method_62835(player.method_6047(), MACE_COOLDOWN_TICKS);
					}
				}
				default -> {
				}
			}
		}));
	}

	/**
	 * Requires the item and hasElytra check plus MaceFlightUtil.isElytraFlying whatever the
	 * MaceMode, then passes 1.2 times each look-vector component to method_5762; e.g. a look
	 * vector of (0.6, 0.8, 0) gives (0.72, 0.96, 0).
	 */
	public static void applyBoost(class_3222 player) {
		if (player == null) {
			return;
		}

		class_1799 maceStack = player.method_6047();
		if (!maceStack.method_31574(class_1802.field_49814) || !player.method_6118(class_1304.field_6174).method_31574(class_1802.field_8833)
			|| !MaceFlightUtil.isElytraFlying(player)) {
			return;
		}

		class_243 lookVec = player.method_5828(1.0f);
		double boostStrength = 1.2;

		player.method_5762(lookVec.field_1352 * boostStrength, lookVec.field_1351 * boostStrength, lookVec.field_1350 * boostStrength);
		player.field_13987.method_14364(new class_2743(player));

		// The cooldown goes on maceStack, the stack read before the checks.
		player.method_7357().method_62835(maceStack, MACE_COOLDOWN_TICKS);
		LOGGER.debug("Applied boost to player {}", player.method_5477().getString());
	}

	/**
	 * Measures from the eye point to the nearest point of the box: on each axis the gap is zero
	 * inside the bounds, else the distance to the nearer face, e.g. box X 10 to 11 with eye X 8
	 * gives dx 2.
	 */
	private static boolean isWithinReach(class_3222 player, class_238 box, double range) {
		class_243 eye = player.method_33571();
		double dx = Math.max(Math.max(box.field_1323 - eye.field_1352, 0.0), eye.field_1352 - box.field_1320);
		double dy = Math.max(Math.max(box.field_1322 - eye.field_1351, 0.0), eye.field_1351 - box.field_1325);
		double dz = Math.max(Math.max(box.field_1321 - eye.field_1350, 0.0), eye.field_1350 - box.field_1324);
		// Comparing squares avoids a square root; offsets 2, 1, 2 give 9, equal to range 3
		// squared, so the check passes.
		return dx * dx + dy * dy + dz * dz <= range * range;
	}

	public static boolean isAttackingFromHeight(double attackerY, double targetY, double minHeightAbove) {
		// Strict comparison: attacker Y 64.5 over target Y 64 with margin 0.5 fails.
		return attackerY > (targetY + minHeightAbove);
	}

	/**
	 * Passes (0, 0.85, 0) to method_5762 and sends class_2743 for the player, the same pair of
	 * calls applyBoost uses.
	 */
	public static void applyGroundLaunch(class_3222 player) {
		double upwardStrength = 0.85;
		player.method_5762(0,upwardStrength, 0);
		player.field_13987.method_14364(new class_2743(player));
	}

	public static void spawnFlyingBlocks(class_3218 world, class_2338 hitPos) {
		class_2338 spawnPos = hitPos.method_10084();
		// Spawning turns the spawn position to air: only spawn into replaceable blocks
		if (!world.method_8320(spawnPos).method_45474()) {
			return;
		}
		class_2680 blockState = world.method_8320(hitPos);

		// If the state at hitPos passes method_26215, the default state of field_10340 is used
		// instead.
		if (blockState.method_26215()) {
			blockState = class_2246.field_10340.method_9564();
		}

		class_5819 random = world.method_8409();
		for (int i = 0; i < FLYING_BLOCKS_COUNT; i++) {
			// method_40005 may return null; those iterations are skipped, so fewer than
			// FLYING_BLOCKS_COUNT blocks may appear.
			class_1540 falling = class_1540.method_40005(world, spawnPos, blockState);
			if (falling != null) {
				// For r in [0, 1), (r - 0.5) * 0.3 lies between -0.15 and 0.15, e.g. r 0.9 gives
				// 0.12; the upward speed is fixed at FLYING_BLOCK_SPEED.
				double vx = (random.method_43058() - 0.5) * 0.3;
				double vz = (random.method_43058() - 0.5) * 0.3;
				falling.method_18800(vx, FLYING_BLOCK_SPEED, vz);
				falling.method_49181();
			}
		}
	}

	/**
	 * Builds a BOX_SIZE-wide square around center: a floor layer at center's own Y, BOX_HEIGHT
	 * layers of perimeter walls above it, and a lava column through the middle.
	 */
	public static void buildDirtBox(class_3218 world, class_2338 center) {
		class_2680 dirt = class_2246.field_10566.method_9564();
		class_2680 lava = class_2246.field_10164.method_9564();

		// Integer division: BOX_SIZE 3 gives halfSize 1 and offsets -1 to 1; an even size such as
		// 4 would give halfSize 2 and a 5-wide square.
		int halfSize = BOX_SIZE / 2;
		for (int dx = -halfSize; dx <= halfSize; dx++) {
			for (int dz = -halfSize; dz <= halfSize; dz++) {
				class_2338 pos = center.method_10069(dx, 0, dz);
				if (world.method_8320(pos).method_45474()) { // Only place into replaceable blocks
                    // The centre cell of this layer gets lava and the other eight get dirt.
                    world.method_8501(pos, (dx == 0 && dz == 0) ? lava : dirt);
                }
			}
		}

		for (int dy = 1; dy <= BOX_HEIGHT; dy++) {
			for (int dx = -halfSize; dx <= halfSize; dx++) {
				for (int dz = -halfSize; dz <= halfSize; dz++) {
					// Only edge cells become walls: with halfSize 1 that is 8 of the 9 columns per
					// layer, leaving the centre column for the loop below.
					if (dx == -halfSize || dx == halfSize || dz == -halfSize || dz == halfSize) {
						class_2338 pos = center.method_10069(dx, dy, dz);
						if (world.method_8320(pos).method_45474()) { // Only place into replaceable blocks
                            world.method_8501(pos, dirt);
                        }
					}
				}
			}
		}

		// Fills the centre column from dy 1 to BOX_HEIGHT with lava, above the lava already placed
		// at center.
		for (int dy = 1; dy <= BOX_HEIGHT; dy++) {
			class_2338 pos = center.method_10069(0, dy, 0);
			if (world.method_8320(pos).method_45474()) { // Only place into replaceable blocks
                world.method_8501(pos, lava);
            }
		}
	}

}
