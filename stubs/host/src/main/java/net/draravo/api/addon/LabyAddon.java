// Stand-in for the host's add-on base class: the start creates the main class, then runs
// load, the configuration load and enable, as the host does.
package net.draravo.api.addon;

import net.draravo.api.Laby;
import net.draravo.api.LabyAPI;
import net.draravo.api.client.chat.command.Command;
import net.draravo.api.reference.ReferenceStorageAccessor;
import net.draravo.api.util.logging.Logging;
import net.draravo.core.start.HostStart;
import net.draravo.core.start.LoadedAddon;

public abstract class LabyAddon<T extends AddonConfig> {

  private LoadedAddon addon;
  private T configuration;

  /** Called by the start; runs the lifecycle of this add-on. */
  public final void initialize(LoadedAddon addon) {
    this.addon = addon;
    this.load();
    this.preConfigurationLoad();
    this.configuration = HostStart.configStore().load(addon.namespace(), this.configurationClass());
    this.enable();
  }

  protected void load() {
  }

  protected void preConfigurationLoad() {
  }

  protected abstract void enable();

  protected abstract Class<? extends T> configurationClass();

  public T configuration() {
    return this.configuration;
  }

  public LabyAPI labyAPI() {
    return Laby.labyAPI();
  }

  public Logging logger() {
    return Logging.create(this.addon.namespace());
  }

  protected void registerCommand(Command command) {
    Laby.labyAPI().commandService().register(command);
  }

  protected void registerListener(Object listener) {
    Laby.labyAPI().eventBus().registerListener(listener);
  }

  /** Registers this add-on's configuration as a settings category with the host. */
  protected void registerSettingCategory() {
    HostStart.settingCategories().put(this.addon.namespace(), this.configuration);
  }

  protected ReferenceStorageAccessor referenceStorageAccessor() {
    return this.addon.referenceStorage();
  }

  protected ReferenceStorageAccessor getReferenceStorageAccessor() {
    return this.referenceStorageAccessor();
  }

  public LoadedAddon addonInfo() {
    return this.addon;
  }

  /** Saves the configuration through the start's store, as the host does on shutdown. */
  public void saveConfiguration() {
    HostStart.configStore().save(this.addon.namespace(), this.configuration);
  }
}
