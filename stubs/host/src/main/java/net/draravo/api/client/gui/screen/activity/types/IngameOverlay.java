// Stand-in for the host's in-game overlay: keeps the registered overlay activities.
package net.draravo.api.client.gui.screen.activity.types;

import java.util.ArrayList;
import java.util.List;
import net.draravo.api.client.gui.screen.activity.Activity;

public class IngameOverlay {

  private final List<Activity> activities = new ArrayList<>();

  public List<Activity> activities() {
    return this.activities;
  }

  public void registerActivity(Activity activity) {
    this.activities.add(activity);
  }
}
