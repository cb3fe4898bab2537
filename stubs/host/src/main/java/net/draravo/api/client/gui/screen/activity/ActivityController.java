// Stand-in for the host's activity controller: no activity is open here.
package net.draravo.api.client.gui.screen.activity;

import java.util.function.Predicate;

public class ActivityController {

  public Activity findOpenActivity(Predicate<Activity> filter) {
    return null;
  }
}
