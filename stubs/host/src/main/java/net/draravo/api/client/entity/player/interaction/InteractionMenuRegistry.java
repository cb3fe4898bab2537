// Stand-in for the host's registry of player interaction menu entries: keeps what is registered.
package net.draravo.api.client.entity.player.interaction;

import java.util.ArrayList;
import java.util.List;

public class InteractionMenuRegistry {

  private final List<AbstractBulletPoint> entries = new ArrayList<>();

  public List<AbstractBulletPoint> entries() {
    return this.entries;
  }

  public void register(AbstractBulletPoint entry) {
    this.entries.add(entry);
  }
}
