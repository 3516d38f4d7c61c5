// Stand-in for the game's LivingEntity: an entity with equipment.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_1309 extends class_1297 {
	public final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

	public class_1309(class_3218 world) {
		super(world);
	}

	/** getMainHandStack */
	public class_1799 method_6047() {
		return method_6118(class_1304.field_6173);
	}

	/** getEquippedStack */
	public class_1799 method_6118(class_1304 slot) {
		return equipment.getOrDefault(slot, class_1799.EMPTY);
	}
}
