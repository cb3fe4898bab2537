// Stand-in for the host's ConfigurationVersionUpdateEvent.
package net.draravo.api.event.labymod.config;

public class ConfigurationVersionUpdateEvent {

  public boolean getUsedVersion() {
    return false;
  }

  public com.google.gson.JsonObject getJsonObject() {
    return null;
  }

  public void setJsonObject(com.google.gson.JsonObject a0) {
  }
}
