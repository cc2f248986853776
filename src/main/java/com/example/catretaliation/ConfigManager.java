/*
 * Keeps one CatConfig in a static field, read from catretaliation.json in the Fabric config
 * directory. load parses the file with Gson and falls back to defaults on any failure, keeping a
 * .broken copy when reading or parsing failed. It then runs normalize and always writes the result
 * back through a temporary file. get loads lazily on first use, so it never returns null once load
 * has completed.
 */
package com.example.catretaliation;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

import net.fabricmc.loader.api.FabricLoader;

public final class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("catretaliation.json");

    /**
     * This stays null until the first load. Each load replaces it with a new object, so callers
     * holding an older CatConfig keep the old values.
     */
    private static CatConfig config;

    private ConfigManager() {
    }

    public static CatConfig get() {
        if (config == null) {
            load();
        }
        return config;
    }

    public static void load() {
        // This stays null for a missing file, a read or parse error, or an empty file, for which
        // Gson returns null.
        CatConfig loaded = null;

        if (Files.isRegularFile(CONFIG_PATH)) {
            try (BufferedReader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
                loaded = GSON.fromJson(reader, CatConfig.class);
            } catch (JsonParseException | IOException exception) {
                CatRetaliation.LOGGER.error("Could not read {}; defaults will be used", CONFIG_PATH, exception);
                // The copy is taken before save below overwrites the file with defaults, so the
                // user's broken text survives.
                backUpBrokenConfig();
            }
        }

        config = loaded != null ? loaded : new CatConfig();
        // normalize returns true when it reset or clamped any value.
        if (config.normalize()) {
            CatRetaliation.LOGGER.warn("Out-of-range values in {} were reset or clamped", CONFIG_PATH);
        }

        // Saving on every load creates the file on first run and rewrites it in Gson's
        // pretty-printed layout.
        save();
    }

    private static void backUpBrokenConfig() {
        // This gives catretaliation.json.broken beside the original; REPLACE_EXISTING keeps only
        // the latest broken copy.
        Path backup = CONFIG_PATH.resolveSibling(CONFIG_PATH.getFileName() + ".broken");
        try {
            Files.copy(CONFIG_PATH, backup, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException backupException) {
            CatRetaliation.LOGGER.warn("Could not back up invalid config to {}", backup, backupException);
        }
    }

    private static void save() {
        Path temporaryPath = CONFIG_PATH.resolveSibling(CONFIG_PATH.getFileName() + ".tmp");

        try {
            if (CONFIG_PATH.getParent() != null) {
                Files.createDirectories(CONFIG_PATH.getParent());
            }

            // Writing to the .tmp file first means a failed write leaves the existing config
            // untouched.
            Files.writeString(
                    temporaryPath,
                    GSON.toJson(config),
                    StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.TRUNCATE_EXISTING,
                    StandardOpenOption.WRITE);

            // Not every filesystem supports atomic moves, so a plain replacing move is the
            // fallback.
            try {
                Files.move(
                        temporaryPath,
                        CONFIG_PATH,
                        StandardCopyOption.ATOMIC_MOVE,
                        StandardCopyOption.REPLACE_EXISTING);
            } catch (AtomicMoveNotSupportedException ignored) {
                Files.move(temporaryPath, CONFIG_PATH, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException exception) {
            CatRetaliation.LOGGER.error("Failed to save config to {}", CONFIG_PATH, exception);
            try {
                // Cleanup removes a partial .tmp file when the write or move failed.
                Files.deleteIfExists(temporaryPath);
            } catch (IOException ignored) {
                // A leftover temporary file is harmless; the failure is already logged.
            }
        }
    }
}
