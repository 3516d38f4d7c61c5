// Stand-in for the game loader's mixin step: a java agent that boots sponge-mixin with this small service, and
// applies the mixin configs named by every fabric.mod.json on the class path, on side CLIENT, as classes load.
package host;

import java.io.*;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;

public class MixinAgent extends MixinServiceAbstract implements IGlobalPropertyService, IClassProvider, IClassBytecodeProvider {
	private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();
	private static final String SKIPPED = "^(java|jdk|sun|org/spongepowered|org/objectweb/asm|host)/.*";
	private static IMixinTransformer transformer;

	public static void premain(String args, Instrumentation instrumentation) throws Exception {
		MixinBootstrap.init();
		for (JsonObject mod : mods()) {
			if (mod.has("mixins")) mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
		}
		// Fabric Loader sets this side from the environment it launches in; here it is fixed.
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				if (loader == null || name == null || name.matches(SKIPPED)) return null;
				try {
					return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
				} catch (Throwable t) {
					// The JVM would swallow it.
					t.printStackTrace();
					return null;
				}
			}
		});
	}

	/** The fabric.mod.json of every mod on the class path. */
	public static List<JsonObject> mods() throws IOException {
		List<JsonObject> mods = new ArrayList<>();
		for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
			try (Reader reader = new InputStreamReader(url.openStream())) {
				mods.add(JsonParser.parseReader(reader).getAsJsonObject());
			}
		}
		return mods;
	}

	@Override
	public void offer(IMixinInternal internal) {
		if (internal instanceof IMixinTransformerFactory factory) transformer = factory.createTransformer();
		super.offer(internal);
	}

	@Override
	protected ILogger createLogger(String name) {
		return new LoggerAdapterConsole(name);
	}

	@Override public String getName() { return "Host"; }
	@Override public boolean isValid() { return true; }
	@Override public IClassProvider getClassProvider() { return this; }
	@Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
	@Override public ITransformerProvider getTransformerProvider() { return null; }
	@Override public IClassTracker getClassTracker() { return null; }
	@Override public IMixinAuditTrail getAuditTrail() { return null; }
	@Override public Collection<String> getPlatformAgents() { return List.of(); }
	@Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }

	@Override
	public InputStream getResourceAsStream(String name) {
		return ClassLoader.getSystemResourceAsStream(name);
	}

	@Override public URL[] getClassPath() { return new URL[0]; }
	@Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name); }

	@Override
	public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, ClassLoader.getSystemClassLoader());
	}

	@Override
	public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
		return findClass(name, initialize);
	}

	@Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }
	@Override public ClassNode getClassNode(String name, boolean transform) throws ClassNotFoundException, IOException { return getClassNode(name, transform, 0); }

	@Override
	public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
		try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
			if (in == null) throw new ClassNotFoundException(name);
			ClassNode node = new ClassNode();
			new ClassReader(in).accept(node, readerFlags);
			return node;
		}
	}

	private record Key(String name) implements IPropertyKey {
	}

	@Override public IPropertyKey resolveKey(String name) { return new Key(name); }
	@Override public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
	@Override public void setProperty(IPropertyKey key, Object value) { PROPERTIES.put(key, value); }

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getProperty(IPropertyKey key, T defaultValue) {
		return (T) PROPERTIES.getOrDefault(key, defaultValue);
	}

	@Override
	public String getPropertyString(IPropertyKey key, String defaultValue) {
		return Objects.toString(PROPERTIES.get(key), defaultValue);
	}
}
