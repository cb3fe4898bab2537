/*
 * Forwards a load failure unchanged to FabricEntrypoint.captureLoadException through a static
 * holder that cannot be instantiated.
 */
package net.draravo.addons.labyfabric.provider;

import net.draravo.addons.labyfabric.bootstrap.FabricEntrypoint;

public final class LabyFabricLoadStatusBridge {

  private LabyFabricLoadStatusBridge() {}

  public static void captureLoadException(Throwable exception) {
    FabricEntrypoint.captureLoadException(exception);
  }
}
