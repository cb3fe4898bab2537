// Stand-in for the host's Debounce.
package net.draravo.api.util;

public class Debounce {

  public static void of(String a0, int a1, Runnable a2) {
  }
}
