package net.draravo.addons.labyfabric.bootstrap;

import net.draravo.api.addon.entrypoint.Entrypoint;
import net.draravo.api.models.addon.annotation.AddonEntryPoint;
import net.draravo.api.models.version.Version;

@AddonEntryPoint(AddonEntryPoint.Point.LATE_INITIALIZATION)
public class FabricLateEntrypoint implements Entrypoint {

  /**
   * Runs in {@link AddonEntryPoint.Point#LATE_INITIALIZATION} and invokes the pre-launch hook,
   * but only if the fabric loader was actually launched.
   */
  @Override
  public void initialize(Version version) {
    // False when OptiFine is present, the network failed, no stable version exists, or launch()
    // threw.
    if (!FabricEntrypoint.isLoaderLaunched()) {
      return;
    }

    PreLaunchInvoker.invokePreLaunch();
  }
}
