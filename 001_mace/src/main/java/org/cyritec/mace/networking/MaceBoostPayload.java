/*
 * Defines the mace hit message that the client sends, registered as mace:mace_boost. It is a
 * record of a hit type, an optional block position and an entity id. CODEC writes the enum first
 * and then only the field that type uses, and the reader reads back the same layout. The
 * one-argument constructors fix the type, so callers need not fill the unused fields.
 */
package org.cyritec.mace.networking;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.jetbrains.annotations.Nullable;

public record MaceBoostPayload(MaceBoostPayload.HitType hitType, @Nullable class_2338 blockPos, int entityId) implements class_8710 {
    public static final class_8710.class_9154<MaceBoostPayload> ID = 
        new class_8710.class_9154<>(class_2960.method_60655("mace", "mace_boost"));

    /**
     * Writer and reader must stay in step. The enum goes first, then a position only for GROUND or
     * an int via method_10804 only for ENTITY; BOOST carries the enum alone.
     */
    public static final class_9139<class_9129, MaceBoostPayload> CODEC = class_9139.method_56438(
        (payload, buf) -> {
            buf.method_10817(payload.hitType);
            if (payload.hitType == HitType.GROUND && payload.blockPos != null) {
                buf.method_10807(payload.blockPos);
            } else if (payload.hitType == HitType.ENTITY) {
                buf.method_10804(payload.entityId);
            }
        },
        buf -> {
            HitType type = buf.method_10818(HitType.class);
            // Fields a type does not use decode as null and 0, matching what the one-argument
            // constructors store.
            class_2338 pos = null;
            int entityId = 0;
            if (type == HitType.GROUND) {
                pos = buf.method_10811();
            } else if (type == HitType.ENTITY) {
                entityId = buf.method_10816();
            }
            return new MaceBoostPayload(type, pos, entityId);
        }
    );

    public enum HitType {
        BOOST,
        GROUND,
        ENTITY
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    // Payload without block or entity data
    public MaceBoostPayload(HitType hitType) {
        this(hitType, null, 0);
    }

    // Ground hit at the given block
    public MaceBoostPayload(class_2338 blockPos) {
        this(HitType.GROUND, blockPos, 0);
    }

    // Hit on the entity with the given id
    public MaceBoostPayload(int entityId) {
        this(HitType.ENTITY, null, entityId);
    }
}
