/*
 * Creates a vlcj MediaPlayerFactory from LibVLC natives located by one of two strategies. SYSTEM
 * uses vlcj's stock discovery for Linux, macOS and Windows. LABYMOD points custom discovery
 * strategies at the folder managed by the owned VLCNativeDownloader. LABYMOD therefore needs the
 * downloader to have run first, so that its directory is set. Discovery or loading failures are
 * logged and return null rather than throwing.
 */
package net.draravo.addons.worldcup.natives;

import java.nio.file.Path;
import java.util.Locale;

import net.draravo.addons.worldcup.natives.strategy.CustomLinuxNativeDiscoveryStrategy;
import net.draravo.addons.worldcup.natives.strategy.CustomOsxNativeDiscoveryStrategy;
import net.draravo.addons.worldcup.natives.strategy.CustomWindowsNativeDiscoveryStrategy;
import net.draravo.api.util.logging.Logging;

import uk.co.caprica.vlcj.factory.MediaPlayerFactory;
import uk.co.caprica.vlcj.factory.NativeLibraryMappingException;
import uk.co.caprica.vlcj.factory.discovery.NativeDiscovery;
import uk.co.caprica.vlcj.factory.discovery.strategy.LinuxNativeDiscoveryStrategy;
import uk.co.caprica.vlcj.factory.discovery.strategy.NativeDiscoveryStrategy;
import uk.co.caprica.vlcj.factory.discovery.strategy.OsxNativeDiscoveryStrategy;
import uk.co.caprica.vlcj.factory.discovery.strategy.WindowsNativeDiscoveryStrategy;

public class VLCNativeLoader {

  private final Logging logger;
  private final VLCNativeDownloader downloader;

  public VLCNativeLoader(Logging logger) {
    this.logger = logger;
    this.downloader = new VLCNativeDownloader(logger);
  }

  public VLCNativeDownloader downloader() {
    return this.downloader;
  }

  public MediaPlayerFactory loadVLC(NativeLoadStrategy loadStrategy) {
    String loadStrategyName = loadStrategy.name().toLowerCase(Locale.ROOT);
    NativeDiscovery discovery = this.newNativeDiscovery(loadStrategy);
    // Null is returned when no strategy found LibVLC files.
    if (!discovery.discover()) {
      this.logger.warn("Failed to find any LibVLC files using the '{}' loader", loadStrategyName);
      return null;
    }

    MediaPlayerFactory factory;
    try {
      factory = new MediaPlayerFactory(discovery);
    } catch (NativeLibraryMappingException | UnsatisfiedLinkError exception) {
      this.logger.warn("Failed to load LibVLC using the '{}' loader", loadStrategyName, exception);
      return null;
    }

    this.logger.info("Successfully loaded LibVLC from {} using the '{}' loader",
        discovery.discoveredPath(), loadStrategyName
    );
    return factory;
  }

  private NativeDiscovery newNativeDiscovery(NativeLoadStrategy loadStrategy) {
    NativeDiscoveryStrategy[] strategies;
    switch (loadStrategy) {
      case SYSTEM -> strategies = new NativeDiscoveryStrategy[]{
          new LinuxNativeDiscoveryStrategy(),
          new OsxNativeDiscoveryStrategy(),
          new WindowsNativeDiscoveryStrategy()
      };

      case LABYMOD -> {
        Path directory = this.downloader.getDirectory();
        // The directory is null only if downloadAndUnzip never ran, for example on an unknown OS.
        if (directory == null) {
          throw new IllegalStateException("The VLCNativeDownloader has failed, cannot use LABYMOD load strategy");
        }

        // The macOS strategy searches the lib subfolder of the bundle, while Linux and Windows
        // search its root. vlcj uses whichever strategy reports support for the running OS.
        strategies = new NativeDiscoveryStrategy[]{
            new CustomLinuxNativeDiscoveryStrategy(directory),
            new CustomOsxNativeDiscoveryStrategy(directory.resolve("lib")),
            new CustomWindowsNativeDiscoveryStrategy(directory),
        };
      }

      // Rejects any constant that has no case in this switch.
      default -> throw new IllegalArgumentException("Invalid load strategy: " + loadStrategy);
    }

    return new NativeDiscovery(strategies);
  }
}
