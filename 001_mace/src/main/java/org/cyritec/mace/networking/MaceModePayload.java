/*
 * Carries the mace mode as a single enum value, registered as mace:mace_mode. The client mixin
 * compares MaceClient.getClientMaceMode() with ELYTRA_REQUIRED, and only in that mode does it
 * demand an equipped elytra before sending a boost.
 */
package org.cyritec.mace.networking;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record MaceModePayload(MaceModePayload.MaceMode mode) implements class_8710 {
    public static final class_8710.class_9154<MaceModePayload> ID = 
        new class_8710.class_9154<>(class_2960.method_60655("mace", "mace_mode"));

    public static final class_9139<class_9129, MaceModePayload> CODEC = class_9139.method_56438(
        (payload, buf) -> buf.method_10817(payload.mode),
        buf -> new MaceModePayload(buf.method_10818(MaceModePayload.MaceMode.class))
    );

    public enum MaceMode {
        ELYTRA_REQUIRED,
        ALWAYS
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
