// Stand-in for the game's integrated server: one world and the command dispatcher. Tasks run at once.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.class_2168;
import net.minecraft.class_3218;

public class MinecraftServer {
	public final class_3218 world = new class_3218();
	public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

	public void execute(Runnable task) {
		task.run();
	}
}
