// Stand-in for the host's event fired when a saved configuration is older than its class: the
// listeners may rewrite the JSON before it is read.
package net.draravo.api.event.labymod.config;

import com.google.gson.JsonObject;
import net.draravo.api.event.Event;

public class ConfigurationVersionUpdateEvent implements Event {

  private final Class<?> configClass;
  private final int usedVersion;
  private final int intendedVersion;
  private JsonObject jsonObject;

  public ConfigurationVersionUpdateEvent(Class<?> configClass, JsonObject jsonObject,
      int usedVersion, int intendedVersion) {
    this.configClass = configClass;
    this.jsonObject = jsonObject;
    this.usedVersion = usedVersion;
    this.intendedVersion = intendedVersion;
  }

  public Class<?> getConfigClass() {
    return this.configClass;
  }

  public int getIntendedVersion() {
    return this.intendedVersion;
  }

  public JsonObject getJsonObject() {
    return this.jsonObject;
  }

  public int getUsedVersion() {
    return this.usedVersion;
  }

  public void setJsonObject(JsonObject jsonObject) {
    this.jsonObject = jsonObject;
  }
}
