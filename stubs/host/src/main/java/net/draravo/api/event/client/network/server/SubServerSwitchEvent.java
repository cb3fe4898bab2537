// Stand-in for the host's SubServerSwitchEvent.
package net.draravo.api.event.client.network.server;

public class SubServerSwitchEvent {

  public Object serverData() {
    return null;
  }
}
