// Stand-in for Fabric Loader's API: the game dir that the host was started in.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	public Path gameDir = Path.of("");

	public static FabricLoader getInstance() { return INSTANCE; }

	public Path getConfigDir() {
		return gameDir.resolve("config");
	}
}
