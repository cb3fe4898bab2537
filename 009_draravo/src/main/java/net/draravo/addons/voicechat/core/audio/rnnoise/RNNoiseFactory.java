package net.draravo.addons.voicechat.core.audio.rnnoise;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.inject.Singleton;

import net.draravo.addons.voicechat.api.audio.noise.NoiseFilter;
import net.draravo.addons.voicechat.api.audio.noise.NoiseFilterFactory;
import net.draravo.api.Constants;
import net.draravo.api.models.Implements;
import net.draravo.api.models.OperatingSystem;
import net.draravo.api.util.io.IOUtil;

/**
 * A {@link NoiseFilterFactory} implementation for RNNoise.
 *
 * @see NoiseFilterFactory
 * @see RNNoiseFilter
 */
@Singleton
@Implements(NoiseFilterFactory.class)
public class RNNoiseFactory implements NoiseFilterFactory {

  private boolean initialized;

  /**
   * Initializes the RNNoise native library if needed.
   *
   * @throws Exception if the native library cannot be loaded
   */
  @Override
  public void initialize() throws Exception {
    // Repeated calls return early, so the native library is loaded at most once per factory.
    if (this.initialized) {
      return;
    }

    // resolve the location of the native library in the natives directory
    String resourcePath = this.getResourcePath();
    // The "<os>-<arch>/<prefix>rnnoise<suffix>" resource path is flattened into a single file name
    // inside the voicechat natives directory.
    Path path = Constants.Files.NATIVES.resolve("voicechat").resolve(
        resourcePath.replace("/", "-")
    );

    // extract the native library if it isn't there yet
    if (!IOUtil.exists(path)) {
      // A file already present at the path is never replaced. Without the exists check, Files.copy
      // would fail with FileAlreadyExistsException.
      try (InputStream resource = this.getResource(resourcePath)) {
        Files.createDirectories(path.getParent());
        Files.copy(resource, path);
      }
    }

    // load the native library
    System.load(path.toAbsolutePath().toString());
    // This is set only after System.load returns, so a failed load leaves the factory
    // uninitialized and a later call tries again.
    this.initialized = true;
  }

  /**
   * Creates a new {@link RNNoiseFilter} instance.
   *
   * @return a new {@link RNNoiseFilter} instance
   */
  @Override
  public NoiseFilter create() {
    if (!this.initialized) {
      throw new IllegalStateException("Factory not initialized");
    }
    return new RNNoiseFilter();
  }

  /**
   * Returns whether the RNNoise native library is loaded.
   */
  @Override
  public boolean isInitialized() {
    return this.initialized;
  }

  /**
   * Returns the resource path for the RNNoise native library for the current platform.
   *
   * @return the resource path for the RNNoise native library
   */
  private String getResourcePath() {
    OperatingSystem platform = OperatingSystem.getPlatform();
    String prefix = platform.getLibraryPrefix();
    String suffix = "." + platform.getLibraryExtensionName();
    String os = platform.getName();
    // Common aliases are mapped onto the directory names x86, x64 and aarch64. Any other
    // architecture name is used unchanged.
    String arch = switch (platform.getArch()) {
      case "i386", "i486", "i586", "i686", "x86", "x86_32" -> "x86";
      case "amd64", "x86_64", "x86-64" -> "x64";
      case "aarch64" -> "aarch64";
      default -> platform.getArch();
    };

    return "%s/%s".formatted(os + "-" + arch, prefix + "rnnoise" + suffix);
  }

  private InputStream getResource(String resourcePath) {
    // The leading slash resolves the path from the classpath root rather than from this class's
    // package.
    InputStream stream = this.getClass().getResourceAsStream("/natives/" + resourcePath);
    if (stream == null) {
      throw new IllegalStateException("Resource not found: " + resourcePath);
    }
    return stream;
  }
}
