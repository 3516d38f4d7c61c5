/*
 * Mixin interface that exposes method_5795 of class_1297 as invokeGetFlag, so callers can cast an
 * instance and read an int-indexed boolean flag.
 */
package org.cyritec.mace.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_1297.class)
public interface EntityAccessor {
    @Invoker("method_5795")
    boolean invokeGetFlag(int flag);
}
