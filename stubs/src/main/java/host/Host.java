// Stand-in for the game's start and Fabric Loader's: the mods' translations, an integrated server and client
// with one player in one world, the mods' entrypoints, and the player's join. A caller then plays the player.
package host;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class Host {
	public final MinecraftServer server = new MinecraftServer();
	public final class_3218 world = server.world;
	public final class_310 client = new class_310(server);
	public final class_3222 player = new class_3222(world);

	/** Starts a new game in gameDir; what an earlier start registered is dropped. */
	public static Host start(Path gameDir) throws Exception {
		FabricLoader.getInstance().gameDir = gameDir;
		PayloadTypeRegistry.playC2S().codecs.clear();
		ServerPlayNetworking.RECEIVERS.clear();
		CommandRegistrationCallback.EVENT.listeners.clear();
		ClientTickEvents.END_CLIENT_TICK.listeners.clear();
		ClientPlayConnectionEvents.JOIN.listeners.clear();
		class_304.ALL.clear();
		class_2561.LANG.clear();
		List<JsonObject> mods = MixinAgent.mods();
		for (JsonObject mod : mods) {
			InputStream lang = ClassLoader.getSystemResourceAsStream("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
			if (lang != null) class_2561.LANG.putAll(new Gson().<Map<String, String>>fromJson(new InputStreamReader(lang), new TypeToken<Map<String, String>>() {}.getType()));
		}

		Host host = new Host();
		host.world.method_8649(host.player);
		for (ModInitializer mod : entrypoints(mods, "main", ModInitializer.class)) mod.onInitialize();
		for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners) callback.register(host.server.dispatcher, null, null);
		for (ClientModInitializer mod : entrypoints(mods, "client", ClientModInitializer.class)) mod.onInitializeClient();

		class_3244 connection = new class_3244(host.player);
		host.player.field_13987 = connection;
		host.client.networkHandler = connection;
		host.client.field_1724 = host.player;
		host.client.field_1687 = host.world;
		for (ClientPlayConnectionEvents.Join join : ClientPlayConnectionEvents.JOIN.listeners) join.onPlayReady(connection, connection, host.client);
		return host;
	}

	/** The datagen run: each mod's fabric-datagen entrypoints fill a generator of its own. */
	public static List<FabricDataGenerator> datagen() throws Exception {
		List<FabricDataGenerator> generators = new ArrayList<>();
		for (JsonObject mod : MixinAgent.mods()) {
			for (DataGeneratorEntrypoint entrypoint : entrypoints(List.of(mod), "fabric-datagen", DataGeneratorEntrypoint.class)) {
				FabricDataGenerator generator = new FabricDataGenerator(mod.get("id").getAsString());
				entrypoint.onInitializeDataGenerator(generator);
				generators.add(generator);
			}
		}
		return generators;
	}

	private static <T> List<T> entrypoints(List<JsonObject> mods, String key, Class<T> type) throws Exception {
		List<T> found = new ArrayList<>();
		for (JsonObject mod : mods) {
			JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
			if (entrypoints == null || !entrypoints.has(key)) continue;
			for (var name : entrypoints.getAsJsonArray(key)) found.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
		}
		return found;
	}

	/** A key goes down, by its GLFW code (a letter's is its capital), and a tick follows. */
	public void press(int key) {
		class_304.press(key);
		tick();
	}

	/** One tick: the client's end-of-tick handlers, then the world's entities. */
	public void tick() {
		ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(client));
		world.tick();
	}

	/** The attack key, at whatever client.field_1765 targets. */
	public void attack() {
		client.attack();
	}

	/** Runs a command as a source with a permission level; the source keeps the feedback. */
	public class_2168 command(String command, int level) throws CommandSyntaxException {
		class_2168 source = new class_2168(level);
		server.dispatcher.execute(command, source);
		return source;
	}
}
