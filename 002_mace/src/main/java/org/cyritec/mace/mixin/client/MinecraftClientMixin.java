/*
 * Client-side hook that runs at the start of method_1536 on class_310 and, when the held stack
 * matches field_49814 and the mode's elytra rule passes, sends a MaceBoostPayload to the server.
 * The payload is chosen from field_1765: a block position, an entity id, or for any other hit type
 * a BOOST request if the hasElytra check and flag 7 both hold. The server's receiver repeats the
 * gating checks before acting.
 */
package org.cyritec.mace.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1304;
import net.minecraft.class_1802;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

import org.cyritec.mace.client.MaceClient;
import org.cyritec.mace.mixin.EntityAccessor;
import org.cyritec.mace.networking.MaceBoostPayload;
import org.cyritec.mace.networking.MaceModePayload;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public class MinecraftClientMixin {

    /**
     * The returnable callback is never used, so the original method runs afterwards unchanged.
     */
    @Inject(method = "method_1536", at = @At("HEAD"))
    private void onMaceAttack(CallbackInfoReturnable<Boolean> cir) {
        class_310 client = (class_310) (Object) this;

        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }

        if (!client.field_1724.method_6047().method_31574(class_1802.field_49814)) {
            return;
        }

        boolean hasElytra = client.field_1724.method_6118(class_1304.field_6174).method_31574(class_1802.field_8833);
        // Reads the mode kept by MaceClient; the server applies its own stored mode again.
        if (MaceClient.getClientMaceMode() == MaceModePayload.MaceMode.ELYTRA_REQUIRED && !hasElytra) {
            return;
        }

        class_239 hit = client.field_1765;
        if (hit == null) {
            return;
        }

        if (hit.method_17783() == class_239.class_240.field_1332) {
            class_3965 blockHit = (class_3965) hit;
            // Only the block position is sent; reach and height are checked on the server.
            ClientPlayNetworking.send(new MaceBoostPayload(blockHit.method_17777()));
        } else if (hit.method_17783() == class_239.class_240.field_1331) {
            class_3966 entityHit = (class_3966) hit;
            ClientPlayNetworking.send(new MaceBoostPayload(entityHit.method_17782().method_5628()));
        } else {
            // The server's applyBoost also requires MaceFlightUtil.isElytraFlying before any boost
            // happens.
            if (client.field_1724.method_6118(class_1304.field_6174).method_31574(class_1802.field_8833)
                && ((EntityAccessor) client.field_1724).invokeGetFlag(7)) { // Flag 7 is FALL_FLYING
                ClientPlayNetworking.send(new MaceBoostPayload(MaceBoostPayload.HitType.BOOST));
            }
        }
    }
}
