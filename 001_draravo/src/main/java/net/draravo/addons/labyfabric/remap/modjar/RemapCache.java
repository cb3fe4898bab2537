/*
 * Maps each mod jar to a file name in a cache directory, keyed by a hash of a logic version string
 * and the jar's bytes, and deletes cache files a run no longer uses. Callers look up the cached
 * path first and write the remapped jar there if it is missing. They then pass every path still in
 * use to a prune method, which deletes the other files that match its glob.
 */
package net.draravo.addons.labyfabric.remap.modjar;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import net.draravo.api.util.logging.Logging;

public final class RemapCache {
    private static final Logging LOGGER = Logging.create(RemapCache.class);

    // Remapped jars are cached by SHA-256(REMAP_LOGIC_VERSION + input jar bytes), so changing
    // this value invalidates all previously cached jars.
    private static final String REMAP_LOGIC_VERSION = "v26-soft-mixin-skip-needs-existing-refmap";

    /**
     * Remapped entries are named like mod-remapped-0123456789abcdef.jar, and the -tmp names the
     * pipeline builds from them also match this glob.
     */
    private static final String REMAPPED_GLOB = "*-remapped-*.jar";
    private static final String INTERMEDIARY_GLOB = "*-intermediary.jar";

    private final Path cacheDirectory;

    /**
     * Creates the directory right away and fails unchecked if that is not possible.
     */
    public RemapCache(Path cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
        try {
            Files.createDirectories(cacheDirectory);
        } catch (IOException exception) {
            throw new UncheckedIOException("Failed to create remap cache directory", exception);
        }
    }

    public Path cacheDirectory() {
        return this.cacheDirectory;
    }

    /**
     * Reads and hashes the whole jar on every call; for example mod.jar becomes mod-remapped-,
     * then 16 hex digits, then .jar.
     */
    public Path resolveCachedJar(Path modJar) {
        String hash = computeHash(modJar);
        return this.cacheDirectory.resolve(
                modJar.getFileName().toString().replace(".jar", "-remapped-" + hash + ".jar")
        );
    }

    /**
     * Deletes remapped-jar cache entries in the cache directory whose file name does not match
     * the file name of any path in {@code keep}.
     */
    public void pruneStaleRemapped(Collection<Path> keep) {
        prune(REMAPPED_GLOB, keep);
    }

    /**
     * Same rule as pruneStaleRemapped, applied to files ending in -intermediary.jar.
     */
    public void pruneStaleIntermediaries(Collection<Path> keep) {
        prune(INTERMEDIARY_GLOB, keep);
    }

    /**
     * Only file names are compared, so a keep path from any directory protects a cache file of the
     * same name; errors are logged at debug level and never thrown.
     */
    private void prune(String glob, Collection<Path> keep) {
        Set<String> keepNames = new HashSet<>();
        for (Path path : keep) {
            keepNames.add(path.getFileName().toString());
        }

        try (DirectoryStream<Path> entries = Files.newDirectoryStream(this.cacheDirectory, glob)) {
            for (Path entry : entries) {
                if (keepNames.contains(entry.getFileName().toString())) {
                    continue;
                }

                try {
                    Files.deleteIfExists(entry);
                    LOGGER.debug("Deleted stale cache jar {}", entry.getFileName());
                } catch (IOException exception) {
                    LOGGER.debug("Could not delete stale cache jar {}", entry, exception);
                }
            }
        } catch (IOException exception) {
            LOGGER.debug("Could not prune remap cache directory {}", this.cacheDirectory, exception);
        }
    }

    /**
     * Keeps the first 8 of the 32 digest bytes as 16 lowercase hex digits; %02x pads each byte and
     * treats negative values as unsigned, so -1 becomes ff.
     */
    String computeHash(Path file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(REMAP_LOGIC_VERSION.getBytes(StandardCharsets.UTF_8));
            digest.update(Files.readAllBytes(file));
            byte[] hashBytes = digest.digest();

            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                hex.append(String.format("%02x", hashBytes[i]));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException exception) {
            throw new RuntimeException(exception);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
