package net.draravo.addons.worldcup.network;

/**
 * The network config.json: whether the server may be used and its "host:port".
 */
public class WorldCupNetworkConfig {

  private boolean enabled;
  private String address;

  public boolean isEnabled() {
    return this.enabled;
  }

  public String address() {
    return this.address;
  }
}
