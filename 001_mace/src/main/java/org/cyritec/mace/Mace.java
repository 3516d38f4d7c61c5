/*
 * Server-side entrypoint that registers two client-to-server payloads (mode and boost) and a
 * permission-gated /mace reload command. Mode payloads only record each player's chosen mode in a
 * concurrent map keyed by UUID. Boost payloads are checked again on the server thread against the
 * held item, the elytra, the mode and the cooldown before any effect runs. A boost that passes
 * these checks does one of three things: it pushes the player along their look vector, or it
 * launches them upward and throws blocks from a hit block, or it surrounds a target entity with a
 * dirt box holding lava. The config is loaded lazily, shared through a volatile field and replaced
 * as a whole on reload.
 */
package org.cyritec.mace;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_12087;
import net.minecraft.class_12094;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1540;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2743;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

import org.cyritec.mace.config.MaceConfig;
import org.cyritec.mace.networking.MaceBoostPayload;
import org.cyritec.mace.networking.MaceModePayload;
import org.cyritec.mace.networking.MaceModePayload.MaceMode;
import org.cyritec.mace.util.MaceFlightUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Mace implements ModInitializer {
    public static final String MOD_ID = "mace";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Minimum margins, in blocks, by which the attacker's Y must exceed the hit block's or the
     * target's Y for a ground or entity hit to count. They are compared with a strict greater-than
     * in isAttackingFromHeight.
     */
    private static final double FROM_HEIGHT_GROUND_THRESHOLD = 0.5;
    private static final double FROM_HEIGHT_ENTITY_THRESHOLD = 0.3;
    /**
     * Reach limit for ground and entity hits. The handlers compare squared distances against its
     * square, 64.0, so no square root is taken.
     */
    private static final double MAX_INTERACTION_DISTANCE = 8.0;
    /**
     * Permission checked by the requires clause of the mace command tree.
     */
    private static final class_12087 RELOAD_PERMISSION = new class_12087.class_12089(class_12094.method_75027(2));

    /**
     * Written by reloadConfig and, on first use, by getConfig. It is volatile so a replacement
     * made on one thread is seen by readers on others.
     */
    private static volatile MaceConfig config;

    /**
     * Filled only by the mode payload handler. A player with no entry counts as ELYTRA_REQUIRED.
     */
    private static final Map<UUID, MaceMode> PLAYER_MODES = new ConcurrentHashMap<>();

    /**
     * Returns the mode this player last sent, or ELYTRA_REQUIRED if none has been received.
     */
    public static MaceMode getMaceMode(class_3222 player) {
        return PLAYER_MODES.getOrDefault(player.method_5667(), MaceMode.ELYTRA_REQUIRED);
    }

    /**
     * Loads the config on the first call and returns the cached instance afterwards. onInitialize
     * calls it once so loading happens at startup rather than on the first payload.
     */
    public static MaceConfig getConfig() {
        if (config == null) {
            config = MaceConfig.load();
        }
        return config;
    }

    /**
     * Always loads a new instance and replaces the shared one. buildDirtBox and spawnFlyingBlocks
     * read a single snapshot into cfg, while the other methods call getConfig for each field.
     */
    public static MaceConfig reloadConfig() {
        config = MaceConfig.load();
        return config;
    }

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Mace Elytra Boost mod");

        // Load config on startup
        getConfig();

        // Registering the same ID twice throws IllegalArgumentException. The error is logged and
        // initialization continues, so the receivers below are still registered.
        try {
            PayloadTypeRegistry.playC2S().register(MaceBoostPayload.ID, MaceBoostPayload.CODEC);
            PayloadTypeRegistry.playC2S().register(MaceModePayload.ID, MaceModePayload.CODEC);
            LOGGER.info("Registered Mace payload types");
        } catch (IllegalArgumentException e) {
            LOGGER.error("Failed to register Mace payloads - may already be registered", e);
        }

        // The update runs on the server thread through execute. The mode is stored as sent and
        // overwrites any earlier value.
        ServerPlayNetworking.registerGlobalReceiver(MaceModePayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                PLAYER_MODES.put(context.player().method_5667(), payload.mode());
            });
        });

        // Boost handling also runs on the server thread. Each check below returns silently, so a
        // rejected payload has no effect and gets no reply.
        ServerPlayNetworking.registerGlobalReceiver(MaceBoostPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 player = context.player();
                if (player == null) return;

                // Server-side validation
                if (!player.method_6047().method_31574(class_1802.field_49814)) return;

                // The elytra is checked in one equipment slot. In ELYTRA_REQUIRED mode a player
                // without it is rejected before the hit type is looked at.
                boolean hasElytra = player.method_6118(class_1304.field_6174).method_31574(class_1802.field_8833);
                if (getMaceMode(player) == MaceMode.ELYTRA_REQUIRED && !hasElytra) return;

                // Validate cooldown
                if (player.method_7357().method_7904(player.method_6047())) return;

                // While gliding with an elytra, every hit is a boost
                if (hasElytra && MaceFlightUtil.isElytraFlying(player)) {
                    // Elytra flight overrides the payload's hitType, so ground and entity effects
                    // never happen mid-glide.
                    applyBoost(player);
                    return;
                }

                // Only reached when the player is not elytra-flying. In that case a BOOST in
                // ELYTRA_REQUIRED mode goes to applyBoost, which rejects it because the player is
                // not flying.
                switch (payload.hitType()) {
                    case BOOST -> applyBoost(player);
                    case GROUND -> {
                        // A ground hit needs a block position, a squared distance under 64, and
                        // the player's Y more than 0.5 above the block's Y. For example, with the
                        // block at Y 64, a player at 64.4 fails and one at 64.6 passes.
                        if (payload.blockPos() != null &&
                            player.method_5707(class_243.method_24953(payload.blockPos())) < MAX_INTERACTION_DISTANCE * MAX_INTERACTION_DISTANCE &&
                            isAttackingFromHeight(player.method_23318(), payload.blockPos().method_10264(), FROM_HEIGHT_GROUND_THRESHOLD)) {

                            class_3218 world = player.method_51469();
                            // Blocks are spawned before the launch. This path sets the cooldown
                            // itself because applyGroundLaunch does not.
                            spawnFlyingBlocks(world, payload.blockPos());
                            applyGroundLaunch(player);

                            // Set cooldown manually
                            player.method_7357().method_62835(player.method_6047(), getConfig().cooldownTicks);
                        }
                    }
                    case ENTITY -> {
                        // The entity is looked up by the client-sent ID in the player's world, and
                        // a null result ends the case with no effect. The height margin here is
                        // 0.3, and the target must also pass method_24828.
                        class_1297 target = player.method_51469().method_8469(payload.entityId());
                        if (target != null &&
                            player.method_5858(target) < MAX_INTERACTION_DISTANCE * MAX_INTERACTION_DISTANCE &&
                            target.method_24828() &&
                            isAttackingFromHeight(player.method_23318(), target.method_23318(), FROM_HEIGHT_ENTITY_THRESHOLD)) {

                            // No velocity is applied on this path. Only the box is built and the
                            // cooldown is set.
                            buildDirtBox(player.method_51469(), target.method_24515());

                            // Set cooldown manually
                            player.method_7357().method_62835(player.method_6047(), getConfig().cooldownTicks);
                        }
                    }
                }
            });
        });

        // The requires clause gates the whole mace literal, so sources without RELOAD_PERMISSION
        // cannot reach the reload subcommand either.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
            dispatcher.register(class_2170.method_9247("mace")
                .requires(source -> source.method_75037().hasPermission(RELOAD_PERMISSION))
                .then(class_2170.method_9247("reload")
                    .executes(context -> {
                        reloadConfig();
                        context.getSource().method_9226(
                            () -> class_2561.method_43471("message.mace.config_reloaded"),
                            false
                        );
                        // Returns 1 as the command's result after the feedback has been sent.
                        return 1;
                    })
                )
            )
        );
    }

    /**
     * Repeats the held-item and mode checks on its own, so it behaves the same when called outside
     * the boost handler. In ELYTRA_REQUIRED mode it needs actual elytra flight, not just an
     * equipped elytra.
     */
    public static void applyBoost(class_3222 player) {
        if (player == null) return;

        class_1799 maceStack = player.method_6047();
        if (!maceStack.method_31574(class_1802.field_49814)) {
            return;
        }

        boolean hasElytra = player.method_6118(class_1304.field_6174).method_31574(class_1802.field_8833);
        boolean isFlying = hasElytra && MaceFlightUtil.isElytraFlying(player);
        MaceMode mode = getMaceMode(player);

        if (mode == MaceMode.ELYTRA_REQUIRED && !isFlying) {
            return;
        }

        // Each look component is multiplied by boostStrength; for example, look (0, 0.5, 0.87)
        // with strength 2 gives (0, 1.0, 1.74). A packet built from the player is then sent on the
        // player's own handler.
        class_243 lookVec = player.method_5828(1.0f);
        double boostStrength = getConfig().boostStrength;
        player.method_5762(lookVec.field_1352 * boostStrength, lookVec.field_1351 * boostStrength, lookVec.field_1350 * boostStrength);
        player.field_13987.method_14364(new class_2743(player));

        // Set cooldown using the item's cooldown manager
        player.method_7357().method_62835(maceStack, getConfig().cooldownTicks);

        // Play effects with null source so all nearby clients receive them
        if (getConfig().enableSounds || getConfig().enableParticles) {
            // Each effect has its own config switch, and the outer check skips fetching the world
            // when both are off.
            class_3218 world = player.method_51469();
            
            if (getConfig().enableSounds) {
                world.method_43128(
                    null,
                    player.method_23317(),
                    player.method_23318(),
                    player.method_23321(),
                    class_3417.field_47195,
                    class_3419.field_15248,
                    0.8f,
                    1.2f
                );
            }
            
            if (getConfig().enableParticles) {
                // The particle count and spread are fixed here. Only the on/off switch comes from
                // config.
                world.method_65096(
                    class_2398.field_11204,
                    player.method_23317(),
                    player.method_23318(),
                    player.method_23321(),
                    8,
                    0.3,
                    0.1,
                    0.3,
                    0.05
                );
            }
        }

        LOGGER.debug("Applied boost to player {}", player.method_5477().getString());
    }

    /**
     * The comparison is strict. With minHeightAbove 0.5 and targetY 10, an attackerY of 10.5
     * returns false and 10.51 returns true.
     */
    public static boolean isAttackingFromHeight(double attackerY, double targetY, double minHeightAbove) {
        return attackerY > targetY + minHeightAbove;
    }

    /**
     * Applies (0, groundLaunchStrength, 0) and sends the same packet as applyBoost. It checks
     * nothing and sets no cooldown; the caller does both.
     */
    public static void applyGroundLaunch(class_3222 player) {
        double upwardStrength = getConfig().groundLaunchStrength;
        player.method_5762(0, upwardStrength, 0);
        player.field_13987.method_14364(new class_2743(player));

        class_3218 world = player.method_51469();
        if (getConfig().enableSounds) {
            world.method_43128(
                null,
                player.method_23317(),
                player.method_23318(),
                player.method_23321(),
                class_3417.field_14649,
                class_3419.field_15248,
                1.0f,
                0.8f
            );
        }
        
        if (getConfig().enableParticles) {
            world.method_65096(
                class_2398.field_11236,
                player.method_23317(),
                player.method_23318(),
                player.method_23321(),
                1,
                0, 0, 0,
                0
            );
        }
    }

    /**
     * Spawns cfg.flyingBlocksCount block entities one block above the hit, each using the hit
     * block's state, with a random horizontal speed and an upward speed of flyingBlockSpeed.
     */
    public static void spawnFlyingBlocks(class_3218 world, class_2338 hitPos) {
        MaceConfig cfg = getConfig();
        class_2338 spawnPos = hitPos.method_10084();
        // Spawning turns the spawn position to air: only spawn into replaceable blocks
        if (!world.method_8320(spawnPos).method_45474()) return;
        // If the hit state passes method_26215, a fixed block's default state is used instead.
        class_2680 blockState = world.method_8320(hitPos);
        if (blockState.method_26215()) {
            blockState = class_2246.field_10340.method_9564();
        }

        class_5819 random = world.method_8409();

        for (int i = 0; i < cfg.flyingBlocksCount; i++) {
            // Every entity spawns at the same position. If the spawn helper returns null, that
            // iteration is skipped.
            class_1540 falling = class_1540.method_40005(world, spawnPos, blockState);

            if (falling != null) {
                // Each horizontal component is (r - 0.5) * 0.3 for a random r. For example, r =
                // 0.9 gives 0.12 and r = 0.1 gives -0.12.
                double vx = (random.method_43058() - 0.5) * 0.3;
                double vz = (random.method_43058() - 0.5) * 0.3;

                falling.method_18800(vx, cfg.flyingBlockSpeed, vz);
                falling.method_49181();
            }
        }
    }
    /**
     * Builds a square floor of side 2r+1 centred on the target's block with lava in the middle, a
     * hollow wall ring boxHeight high, and a lava column above the centre. Only positions passing
     * method_45474 are written, so other blocks stay as they are. Integer halving means a boxSize
     * of 5 and a boxSize of 4 both give r = 2 and a 5x5 footprint.
     */
    public static void buildDirtBox(class_3218 world, class_2338 center) {
        MaceConfig cfg = getConfig();
        class_2680 dirt = class_2246.field_10566.method_9564();
        class_2680 lava = class_2246.field_10164.method_9564();
        int r = cfg.boxSize / 2;

        // Floor
        for (int dx = -r; dx <= r; dx++)
            for (int dz = -r; dz <= r; dz++) {
                class_2338 pos = center.method_10069(dx, 0, dz);
                if (world.method_8320(pos).method_45474())
                    world.method_8501(pos, (dx == 0 && dz == 0) ? lava : dirt);
            }

        // Walls
        for (int dy = 1; dy <= cfg.boxHeight; dy++)
            for (int dx = -r; dx <= r; dx++)
                for (int dz = -r; dz <= r; dz++) {
                    // Only the outer ring is filled. With r = 2, each layer gets 16 of its 25
                    // positions.
                    if (dx == -r || dx == r || dz == -r || dz == r) {
                        class_2338 pos = center.method_10069(dx, dy, dz);
                        if (world.method_8320(pos).method_45474())
                            world.method_8501(pos, dirt);
                    }
                }

        // Lava column in the center
        for (int dy = 1; dy <= cfg.boxHeight; dy++) {
            // Placed after the walls and only where the check passes.
            class_2338 pos = center.method_10069(0, dy, 0);
            if (world.method_8320(pos).method_45474())
                world.method_8501(pos, lava);
        }

        // The sound plays at the centre block's integer coordinates, not at the entity's position.
        if (cfg.enableSounds) {
            world.method_43128(
                null,
                center.method_10263(),
                center.method_10264(),
                center.method_10260(),
                class_3417.field_14833,
                class_3419.field_15245,
                0.6f,
                0.5f
            );
        }
    }
}
