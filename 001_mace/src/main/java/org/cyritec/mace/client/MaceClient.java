/*
 * Client-side entrypoint that holds the local mace mode and binds two keys that set it to
 * ELYTRA_REQUIRED or ALWAYS. Key presses are polled at the end of every client tick. Each press
 * updates the field, sends a MaceModePayload when a connection exists and the server accepts that
 * ID, and shows a translated message. On joining a server the current mode is sent again, so the
 * server's per-player map matches a mode chosen earlier.
 */
package org.cyritec.mace.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;
import org.cyritec.mace.Mace;
import org.cyritec.mace.networking.MaceModePayload;
import org.cyritec.mace.networking.MaceModePayload.MaceMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class MaceClient implements ClientModInitializer {
    private static final Logger LOGGER = LoggerFactory.getLogger("mace-client");

    public static final String KEY_CATEGORY = "key.category.mace";
    public static final String KEY_MODE_ELYTRA = "key.mace.mode_elytra";
    public static final String KEY_MODE_ALWAYS = "key.mace.mode_always";

    /**
     * Starts at ELYTRA_REQUIRED, the same as the server's default, and is kept across connections,
     * which is why JOIN sends it again.
     */
    private static MaceMode clientMaceMode = MaceMode.ELYTRA_REQUIRED;
    private static class_304 modeElytraKey;
    private static class_304 modeAlwaysKey;

    public static MaceMode getClientMaceMode() {
        return clientMaceMode;
    }

    /**
     * Sends only when a network handler exists and the server accepts the payload ID. Otherwise
     * only the local value changes.
     */
    private static void setModeAndSync(class_310 client, MaceMode mode) {
        clientMaceMode = mode;

        if (client.method_1562() != null && ClientPlayNetworking.canSend(MaceModePayload.ID)) {
            ClientPlayNetworking.send(new MaceModePayload(clientMaceMode));
        }

        if (client.field_1724 != null) {
            // The mode name is lowercased to form the translation key; for example, ALWAYS becomes
            // mace.mode.always.
            client.field_1724.method_7353(
                class_2561.method_43469("message.mace.mode", class_2561.method_43471("mace.mode." + mode.name().toLowerCase())),
                true
            );
        }

        LOGGER.info("Mace mode: {}", clientMaceMode);
    }

    @Override
    public void onInitializeClient() {
        LOGGER.info("Mace Elytra Boost client initialized");

        class_2960 categoryId = class_2960.method_60655(Mace.MOD_ID, "mace");
        class_304.class_11900 category = class_304.class_11900.method_74698(categoryId);

        // The defaults are N for ELYTRA_REQUIRED and M for ALWAYS, both in the mod's own category.
        modeElytraKey = KeyBindingHelper.registerKeyBinding(new class_304(
            KEY_MODE_ELYTRA,
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_N,
            category,
            0
        ));

        modeAlwaysKey = KeyBindingHelper.registerKeyBinding(new class_304(
            KEY_MODE_ALWAYS,
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_M,
            category,
            0
        ));

        // Both keys are checked in the same tick. If both fire, ALWAYS is applied second and is
        // the mode that remains.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (modeElytraKey.method_1436()) {
                setModeAndSync(client, MaceMode.ELYTRA_REQUIRED);
            }
            if (modeAlwaysKey.method_1436()) {
                setModeAndSync(client, MaceMode.ALWAYS);
            }
        });

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // Runs on the client thread and repeats the same connection and canSend checks as
            // setModeAndSync.
            client.execute(() -> {
                if (client.method_1562() != null && ClientPlayNetworking.canSend(MaceModePayload.ID)) {
                    ClientPlayNetworking.send(new MaceModePayload(clientMaceMode));
                }
            });
        });
    }
}
