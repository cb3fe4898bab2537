/*
 * Lets Laby event listeners veto mod candidates before loading by firing a ModLoadEvent for each
 * one.
 */
package net.draravo.addons.labyfabric.provider;

import java.util.List;

import net.fabricmc.loader.impl.discovery.ModCandidateImpl;
import net.draravo.addons.labyfabric.bootstrap.FabricEntrypoint;
import net.draravo.addons.labyfabric.bootstrap.LabyFabricModLoader;
import net.draravo.api.Laby;
import net.draravo.api.event.modloader.ModLoadEvent;

public final class LabyFabricModFilterBridge {
  public static void filter(List<ModCandidateImpl> mods) {
    // removeIf fires one event per candidate and drops the cancelled ones in place, so the list
    // must be mutable.
    mods.removeIf(mod ->
      Laby.fireEvent(new ModLoadEvent(
        LabyFabricModLoader.FabricModInfo.from(mod), FabricEntrypoint.getModLoader())
      ).isCancelled());
  }
}
