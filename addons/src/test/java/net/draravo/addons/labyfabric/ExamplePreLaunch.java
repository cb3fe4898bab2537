package net.draravo.addons.labyfabric;

import java.util.concurrent.atomic.AtomicInteger;

import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;

/** The example mod's preLaunch entrypoint (its jar holds a subclass): counts its runs. */
public class ExamplePreLaunch implements PreLaunchEntrypoint {

  static final AtomicInteger RUNS = new AtomicInteger();

  @Override
  public void onPreLaunch() {
    RUNS.incrementAndGet();
  }
}
