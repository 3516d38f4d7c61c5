/*
 * Hooks the head of method_1536 in class_310 and decides whether to send a MaceBoostPayload to the
 * server. It does nothing unless field_1724 and field_1687 are set and the stack from method_6047
 * is class_1802.field_49814 and not on cooldown. Under the ELYTRA_REQUIRED mode it also needs the
 * item in slot class_1304.field_6174 to be class_1802.field_8833. When gliding, it sends a BOOST
 * payload. Otherwise the field_1765 hit target decides between a GROUND payload carrying the block
 * position and an ENTITY payload carrying the entity id.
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
     * Never cancels or sets the return value, so the injected method always runs on after this
     * hook.
     */
    @Inject(method = "method_1536", at = @At("HEAD"))
    private void onMaceAttack(CallbackInfoReturnable<Boolean> cir) {
        class_310 client = (class_310)(Object)this;
        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }
        if (!client.field_1724.method_6047().method_31574(class_1802.field_49814)) {
            return;
        }
        // Calls made while the stack is on cooldown send no payload.
        if (client.field_1724.method_7357().method_7904(client.field_1724.method_6047())) {
            return;
        }

        boolean hasElytra = client.field_1724.method_6118(class_1304.field_6174).method_31574(class_1802.field_8833);
        // In ALWAYS mode this check is skipped, but hasElytra is still needed for the gliding test
        // below.
        if (MaceClient.getClientMaceMode() == MaceModePayload.MaceMode.ELYTRA_REQUIRED && !hasElytra) {
            return;
        }

        // Entity flag 7 marks elytra gliding; it only counts with an elytra equipped.
        boolean isElytraFlying = hasElytra && ((EntityAccessor) client.field_1724).invokeGetFlag(7);
        // Gliding takes priority: the hit target is not consulted, and the BOOST payload carries
        // no position or id.
        if (isElytraFlying) {
            ClientPlayNetworking.send(new MaceBoostPayload(MaceBoostPayload.HitType.BOOST));
            return;
        }

        class_239 hit = client.field_1765;
        if (hit == null) return;

        // The casts below rely on this type check; any other hit type sends nothing.
        if (hit.method_17783() == class_239.class_240.field_1332) {
            class_3965 blockHit = (class_3965) hit;
            ClientPlayNetworking.send(new MaceBoostPayload(blockHit.method_17777()));
        } else if (hit.method_17783() == class_239.class_240.field_1331) {
            class_3966 entityHit = (class_3966) hit;
            ClientPlayNetworking.send(new MaceBoostPayload(entityHit.method_17782().method_5628()));
        }
    }
}
