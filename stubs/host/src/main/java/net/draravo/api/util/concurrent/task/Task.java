// Stand-in for the host's Task.
package net.draravo.api.util.concurrent.task;

public class Task {

  public static void builder(Runnable a0) {
  }
}
