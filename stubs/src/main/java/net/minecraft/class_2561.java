// Stand-in for the game's Text: a translation key with arguments, or a literal string. Translations come from
// the loaded mods' lang files; a missing one shows the key.
package net.minecraft;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class class_2561 {
	public static final Map<String, String> LANG = new HashMap<>();

	private final String key;
	/** null for a literal */
	private final Object[] args;

	private class_2561(String key, Object[] args) {
		this.key = key;
		this.args = args;
	}

	/** literal */
	public static class_2561 method_43470(String text) { return new class_2561(text, null); }

	/** translatable */
	public static class_2561 method_43471(String key) { return new class_2561(key, new Object[0]); }

	/** translatable with arguments */
	public static class_2561 method_43469(String key, Object... args) { return new class_2561(key, args); }

	public String getString() {
		if (args == null) return key;
		Object[] filled = Arrays.stream(args).map(a -> a instanceof class_2561 t ? t.getString() : a).toArray();
		return String.format(LANG.getOrDefault(key, key), filled);
	}
}
