// Stand-in for Fabric API's FabricDataGenerator: one mod's generator, and the packs it was asked for.
package net.fabricmc.fabric.api.datagen.v1;

import java.util.ArrayList;
import java.util.List;

public final class FabricDataGenerator {
	public final String modId;
	public final List<Pack> packs = new ArrayList<>();

	public FabricDataGenerator(String modId) {
		this.modId = modId;
	}

	public Pack createPack() {
		Pack pack = new Pack();
		packs.add(pack);
		return pack;
	}

	/** A pack that data providers are added to. */
	public static final class Pack {
	}
}
