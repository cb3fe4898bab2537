// Stand-in for the host's game options.
package net.draravo.api.client.options;

public class GameOptions {

  public String getCurrentLanguage() {
    return "en_US";
  }
}
