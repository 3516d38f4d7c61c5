// Stand-in for the game's ItemCooldownManager: ticks left per item, counted down by the host's tick.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
	private final Map<class_2960, Integer> ticksLeft = new HashMap<>();

	/** isCoolingDown */
	public boolean method_7904(class_1799 stack) {
		return ticksLeft.getOrDefault(stack.item(), 0) > 0;
	}

	/** set */
	public void method_62835(class_1799 stack, int ticks) {
		ticksLeft.put(stack.item(), ticks);
	}

	public void tick() {
		ticksLeft.replaceAll((item, ticks) -> ticks - 1);
		ticksLeft.values().removeIf(ticks -> ticks <= 0);
	}
}
