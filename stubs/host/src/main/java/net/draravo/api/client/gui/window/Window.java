// Stand-in for the host's game window, at a fixed scaled size: it keeps the shown screen and the
// popup shown over it. An activity is built and registered for events when shown, and ticked
// with the game, as the host does.
package net.draravo.api.client.gui.window;

import net.draravo.api.Laby;
import net.draravo.api.client.gui.screen.LabyScreen;
import net.draravo.api.client.gui.screen.activity.Activity;
import net.draravo.api.client.gui.screen.widget.attributes.bounds.Bounds;
import net.draravo.api.client.gui.screen.widget.widgets.popup.AdvancedPopup;
import net.draravo.api.event.EventBus;
import net.draravo.api.event.Phase;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.client.lifecycle.GameTickEvent;

public class Window {

  private final Bounds bounds = new Bounds();
  private volatile Object currentScreen;
  private AdvancedPopup popup;

  public Window() {
    this.bounds.set(0, 0, this.getScaledWidth(), 270);
  }

  public Bounds bounds() {
    return this.bounds;
  }

  public LabyScreen currentLabyScreen() {
    return this.currentScreen instanceof LabyScreen screen ? screen : null;
  }

  /** The popup shown over the screen, while it is open. */
  public AdvancedPopup currentPopup() {
    return this.popup != null && this.popup.isOpen() ? this.popup : null;
  }

  /** Shows the popup over the screen (AdvancedPopup.displayInOverlay). */
  public void displayPopup(AdvancedPopup popup) {
    this.popup = popup;
  }

  /** Shows the screen (null closes it): the shown activity is closed, the new one built. */
  public void displayScreen(Object screen) {
    EventBus eventBus = Laby.labyAPI().eventBus();
    if (this.currentScreen instanceof Activity previous) {
      previous.onCloseScreen();
      eventBus.unregisterListener(previous);
    }
    if (screen instanceof Activity activity) {
      if (!eventBus.isRegistered(this)) {
        eventBus.registerListener(this);
      }
      eventBus.registerListener(activity);
      activity.initialize(null);
      activity.document().initialize(activity);
    }
    this.currentScreen = screen;
    if (screen instanceof Activity activity) {
      activity.onOpenScreen();
    }
  }

  public void displayScreenRaw(Object screen) {
    this.displayScreen(screen);
  }

  public Object getCurrentVersionedScreen() {
    return this.currentScreen;
  }

  public float getScale() {
    return 2F;
  }

  public int getScaledWidth() {
    return 480;
  }

  @Subscribe
  public void onGameTick(GameTickEvent event) {
    if (event.phase() == Phase.POST && this.currentScreen instanceof Activity activity) {
      activity.tick();
    }
  }
}
