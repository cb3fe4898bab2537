// Stand-in for the host's notification controller: keeps what was pushed.
package net.draravo.api.notification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NotificationController {

  private final List<Notification> pushed = new CopyOnWriteArrayList<>();

  public void push(Notification notification) {
    this.pushed.add(notification);
  }

  public List<Notification> getPushed() {
    return this.pushed;
  }
}
