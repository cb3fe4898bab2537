// Stand-in for the host's configuration node: its ConfigProperty fields and nested Config fields
// are what the host saves and loads.
package net.draravo.api.configuration.loader;

public class Config {

  public int getConfigVersion() {
    return 1;
  }
}
