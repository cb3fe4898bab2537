package net.draravo.addons.labyfabric.remap.modjar.support;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.draravo.api.util.logging.Logging;

import org.jetbrains.annotations.Nullable;

/**
 * Inspects a mod jar's mixin configuration for a {@code refmap}.
 */
public final class RefmapDetector {

  private static final Logging LOGGER = Logging.create(RefmapDetector.class);

  private static final Gson GSON = new Gson();

  private RefmapDetector() {
  }

  /**
   * Whether every mixin config declared by the jar has a {@code refmap} that exists inside the
   * jar. A jar without {@code fabric.mod.json} or with no readable mixin configs returns
   * {@code false}, as does a jar that cannot be read.
   *
   * @param jar The mod jar.
   * @return {@code true} if at least one mixin config exists and all of them carry a refmap.
   */
  public static boolean allConfigsHaveRefmap(Path jar) {
    // Unreadable zips and malformed JSON, which Gson reports as a runtime exception, both end up
    // here. They are logged at debug level and give false.
    try (ZipFile zip = new ZipFile(jar.toFile())) {
      JsonObject modJson = readJson(zip, "fabric.mod.json");
      if (modJson == null) {
        return false;
      }

      boolean anyConfig = false;
      for (String configName : mixinConfigNames(modJson)) {
        JsonObject config = readJson(zip, configName);
        // A listed config that is absent or not a JSON object is skipped, not treated as failing.
        // If every config is skipped, anyConfig stays false.
        if (config == null) {
          continue;
        }

        anyConfig = true;

        JsonElement refmap = config.get("refmap");
        // A single config lacking a refmap makes the whole jar fail at once.
        if (refmap == null || !refmap.isJsonPrimitive()) {
          return false;
        }
        // The refmap value is used as an exact entry name from the jar root.
        if (zip.getEntry(refmap.getAsString()) == null) {
          return false;
        }
      }
      return anyConfig;
    } catch (IOException | RuntimeException e) {
      LOGGER.debug("Could not inspect {} for mixin refmaps", jar, e);
      return false;
    }
  }

  /**
   * The resource names of the jar's mixin configs, from {@code fabric.mod.json}. The {@code
   * mixins} key is a single name or an array; a config entry may itself be an object with a
   * {@code config} name.
   */
  private static List<String> mixinConfigNames(JsonObject modJson) {
    List<String> names = new ArrayList<>();
    JsonElement mixins = modJson.get("mixins");
    if (mixins == null) {
      return names;
    }

    if (mixins.isJsonArray()) {
      JsonArray array = mixins.getAsJsonArray();
      for (JsonElement entry : array) {
        addConfigName(names, entry);
      }
    } else {
      addConfigName(names, mixins);
    }
    return names;
  }

  private static void addConfigName(List<String> names, JsonElement entry) {
    // Primitive entries are read as strings. Nulls, arrays and objects without a primitive config
    // are dropped.
    if (entry.isJsonPrimitive()) {
      names.add(entry.getAsString());
    } else if (entry.isJsonObject()) {
      JsonElement config = entry.getAsJsonObject().get("config");
      if (config != null && config.isJsonPrimitive()) {
        names.add(config.getAsString());
      }
    }
  }

  @Nullable
  private static JsonObject readJson(ZipFile zip, String entryName) throws IOException {
    ZipEntry entry = zip.getEntry(entryName);
    if (entry == null) {
      return null;
    }

    try (InputStream in = zip.getInputStream(entry);
        var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
      JsonElement parsed = GSON.fromJson(reader, JsonElement.class);
      // An empty entry parses to null, and a non-object top level is also reported as null.
      return parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
    }
  }
}
