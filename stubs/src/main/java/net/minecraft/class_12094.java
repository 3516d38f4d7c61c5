// Stand-in for the game's PermissionLevel, 0 to 4. It also serves as a command source's permissions.
package net.minecraft;

public record class_12094(int level) {
	/** fromLevel */
	public static class_12094 method_75027(int level) {
		return new class_12094(level);
	}

	public boolean hasPermission(class_12087 permission) {
		return permission instanceof class_12087.class_12089 needed && level >= needed.level().level();
	}
}
