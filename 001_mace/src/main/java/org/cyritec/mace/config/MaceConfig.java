/*
 * Holds the mod's tunable values and stores them as pretty-printed JSON in mace.json under the
 * Fabric config directory. load reads that file with Gson if it exists. If reading fails or yields
 * null, load uses a fresh instance with the field defaults instead. It then runs validate to
 * repair out-of-range values and writes the result back, so after each load the file on disk
 * matches the values in use.
 */
package org.cyritec.mace.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MaceConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("mace-config");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "mace.json";

    public double boostStrength = 1.2;
    public int cooldownTicks = 10;

    public double groundLaunchStrength = 0.85;

    /** Clamped to at most 20. */
    public int flyingBlocksCount = 6;
    public double flyingBlockSpeed = 0.4;
    /** Side length of the box, kept odd between 3 and 7. */
    public int boxSize = 3;
    /** Clamped between 1 and 5. */
    public int boxHeight = 2;

    public boolean enableSounds = true;
    public boolean enableParticles = true;

    /**
     * Never returns null: a missing file, an unreadable one or one that parses to null all give
     * defaults. Gson builds the object through the no-argument constructor, so keys absent from
     * the file keep their initializer values.
     */
    public static MaceConfig load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        MaceConfig config = null;
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                config = GSON.fromJson(reader, MaceConfig.class);
            } catch (Exception e) {
                LOGGER.warn("Failed to read config, using defaults", e);
            }
        }
        if (config == null) {
            config = new MaceConfig();
        }
        config.validate();
        // Writing after validate also adds keys missing from the file and replaces repaired
        // values, so an out-of-range entry typed by the user is overwritten on disk.
        config.save(path); // Ensure config exists
        return config;
    }

    /**
     * Repairs values in place: negatives fall back to the field defaults and upper bounds are
     * clamped. For boxSize the order matters, because clamping to 3..7 before the odd bump keeps
     * the bump inside the range. For example, 8 becomes 7, 4 becomes 5 and 6 becomes 7.
     */
    private void validate() {
        if (boostStrength < 0.0) boostStrength = 1.2;
        if (cooldownTicks < 0) cooldownTicks = 10;
        if (groundLaunchStrength < 0.0) groundLaunchStrength = 0.85;
        if (flyingBlocksCount < 0) flyingBlocksCount = 6;
        if (flyingBlocksCount > 20) flyingBlocksCount = 20;
        if (flyingBlockSpeed < 0.0) flyingBlockSpeed = 0.4;
        if (boxSize < 3) boxSize = 3;
        if (boxSize > 7) boxSize = 7;
        if (boxSize % 2 == 0) boxSize++;
        // A height below 1 resets to 2, not to 1. For example, 0 becomes 2 and 9 becomes 5.
        if (boxHeight < 1) boxHeight = 2;
        if (boxHeight > 5) boxHeight = 5;
    }

    /**
     * Any failure, including creating the directory, is only logged, so load still returns the
     * in-memory config.
     */
    private void save(Path path) {
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(this, writer);
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to write config", e);
        }
    }
}
