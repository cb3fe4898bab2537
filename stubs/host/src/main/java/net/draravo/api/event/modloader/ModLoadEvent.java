// Stand-in for the host's cancellable event fired for each mod a mod loader is about to load.
package net.draravo.api.event.modloader;

import net.draravo.api.event.Event;
import net.draravo.api.modloader.ModLoader;
import net.draravo.api.modloader.mod.ModInfo;

public class ModLoadEvent implements Event {

  private final ModInfo modInfo;
  private final ModLoader modLoader;
  private boolean cancelled;

  public ModLoadEvent(ModInfo modInfo, ModLoader modLoader) {
    this.modInfo = modInfo;
    this.modLoader = modLoader;
  }

  public ModInfo modInfo() {
    return this.modInfo;
  }

  public ModLoader modLoader() {
    return this.modLoader;
  }

  public boolean isCancelled() {
    return this.cancelled;
  }

  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }
}
