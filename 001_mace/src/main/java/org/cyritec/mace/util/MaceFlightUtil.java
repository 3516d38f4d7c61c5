/*
 * Returns flag 7 of a class_1309 through EntityAccessor, or false for null. Unlike the client
 * mixin, it does not also check for an equipped elytra.
 */
package org.cyritec.mace.util;

import net.minecraft.class_1309;

import org.cyritec.mace.mixin.EntityAccessor;

public final class MaceFlightUtil {
    private MaceFlightUtil() {}

    public static boolean isElytraFlying(class_1309 entity) {
        if (entity == null) {
            return false;
        }
        return ((EntityAccessor) entity).invokeGetFlag(7);
    }
}
