/*
 * Supplies official-to-intermediary Tiny v1 mappings for the running game version, downloading the
 * file once to a versioned local path and reading it from disk after that. load() checks for the
 * local file, picks one of two URL templates depending on whether the platform lacks Mojang
 * mappings, and formats the running version into it. A failed download is rethrown as the
 * response's exception, so no stream is opened on a file that was never fetched.
 */
package net.draravo.addons.labyfabric.loader.mappings;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.draravo.addons.labyfabric.FabricConstants;
import net.draravo.api.loader.platform.PlatformEnvironment;
import net.draravo.api.mapping.MappingType;
import net.draravo.api.mapping.loader.MappingLoader;
import net.draravo.api.util.io.web.request.Request;
import net.draravo.api.util.io.web.request.Response;

import org.jetbrains.annotations.NotNull;

public class FabricIntermediaryMappingLoader implements MappingLoader {

  /**
   * System properties can override either template; the %s receives the running version, so a
   * version "1.12.2" would yield a URL ending in "/mappings/1.12.2.tiny".
   */
  private static final String INTERMEDIARY_URL = System.getProperty(
      "net.draravo.fabric.intermediary-url",
      "https://raw.githubusercontent.com/FabricMC/intermediary/master/mappings/%s.tiny");
  private static final String LEGACY_INTERMEDIARY_URL = System.getProperty(
      "net.draravo.fabric.legacy-intermediary-url",
      "https://raw.githubusercontent.com/Legacy-Fabric/Legacy-Intermediaries/v2/legacy/mappings/%s.tiny");

  private final Path mappingsPath;

  public FabricIntermediaryMappingLoader() {
    this.mappingsPath = Paths.get(String.format(FabricConstants.INTERMEDIARY_MAPPINGS_PATH,
        PlatformEnvironment.getRunningVersion()));
  }

  @Override
  public @NotNull String getSourceNamespace() {
    return "official";
  }

  @Override
  public @NotNull String getTargetNamespace() {
    return "intermediary";
  }

  @Override
  public @NotNull MappingType type() {
    return MappingType.TINY_V1;
  }

  @Override
  public @NotNull InputStream load() throws IOException {
    // Existence alone decides whether to download; a file already on disk is reused without any
    // check of its contents.
    if (!Files.exists(this.mappingsPath)) {
      Response<Path> response = Request.ofFile(this.mappingsPath)
          .url(
              PlatformEnvironment.isNoMojangMappings() ? LEGACY_INTERMEDIARY_URL : INTERMEDIARY_URL,
              PlatformEnvironment.getRunningVersion())
          .executeSync();

      if (response.hasException()) {
        throw response.exception();
      }
    }

    return Files.newInputStream(this.mappingsPath);
  }

}
