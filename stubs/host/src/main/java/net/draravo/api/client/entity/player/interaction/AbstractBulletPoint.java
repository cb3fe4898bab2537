// Stand-in for the host's entry of the player interaction menu.
package net.draravo.api.client.entity.player.interaction;

import net.draravo.api.client.component.Component;
import net.draravo.api.client.entity.player.Player;

public abstract class AbstractBulletPoint {

  private final Component title;

  protected AbstractBulletPoint(Component title) {
    this.title = title;
  }

  public abstract void execute(Player player);

  public Component getTitle() {
    return this.title;
  }

  public abstract boolean isVisible(Player player);
}
