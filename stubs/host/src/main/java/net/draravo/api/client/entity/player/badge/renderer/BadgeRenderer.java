// Stand-in for the host's tab-list badge renderer.
package net.draravo.api.client.entity.player.badge.renderer;

import net.draravo.api.client.network.NetworkPlayerInfo;
import net.draravo.api.client.render.matrix.Stack;

public abstract class BadgeRenderer {

  protected boolean begin(Stack stack) {
    return true;
  }

  public abstract boolean isVisible(NetworkPlayerInfo player);

  public abstract void render(Stack stack, float x, float y, NetworkPlayerInfo player);
}
