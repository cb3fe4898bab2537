// Stand-in for the host's overlay handler: the registered overlays, drawn each frame while active.
package net.draravo.api.client.gui.screen.widget.overlay;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import net.draravo.api.client.gui.screen.ScreenContext;

public class ScreenOverlayHandler {

  private final List<ScreenOverlay> overlays = new CopyOnWriteArrayList<>();

  public <T extends ScreenOverlay> Optional<T> findScreenOverlay(Class<T> type) {
    return this.overlays.stream().filter(type::isInstance).map(type::cast).findFirst();
  }

  public void registerOverlay(ScreenOverlay overlay) {
    this.overlays.add(overlay);
  }

  public void render(ScreenContext context) {
    for (ScreenOverlay overlay : this.overlays) {
      if (overlay.isActive()) {
        overlay.render(context);
      }
    }
  }
}
