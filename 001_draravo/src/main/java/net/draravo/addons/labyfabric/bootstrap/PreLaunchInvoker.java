package net.draravo.addons.labyfabric.bootstrap;

import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.FormattedException;

/**
 * Invokes the {@link PreLaunchEntrypoint#onPreLaunch() preLaunch} entrypoints
 * of all loaded mods through {@link FabricLoaderImpl}.
 */
final class PreLaunchInvoker {

  /**
   * The class holds only static methods and is not meant to be instantiated.
   */
  private PreLaunchInvoker() {

  }

  /**
   * Runs the {@code "preLaunch"} entrypoints in {@link FabricLoaderImpl#INSTANCE}.
   *
   * @throws FormattedException if any entrypoint throws, with the
   *     {@code exception.initializerFailure} message.
   */
  static void invokePreLaunch() {
    FabricLoaderImpl loader = FabricLoaderImpl.INSTANCE;
    try {
      // Runs the preLaunch entrypoint of every loaded mod that declares one.
      loader.invokeEntrypoints(
          "preLaunch",
          PreLaunchEntrypoint.class,
          PreLaunchEntrypoint::onPreLaunch
      );
    } catch (RuntimeException e) {
      // Only RuntimeExceptions are wrapped. An Error thrown by an entrypoint propagates unchanged.
      throw FormattedException.ofLocalized("exception.initializerFailure", e);
    }
  }
}
