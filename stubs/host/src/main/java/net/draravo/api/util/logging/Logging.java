// Stand-in for the host's logger: writes to standard error.
package net.draravo.api.util.logging;

public class Logging {

  private final String name;

  private Logging(String name) {
    this.name = name;
  }

  public static Logging create(Class<?> type) {
    return new Logging(type.getSimpleName());
  }

  public void error(String message, Throwable throwable) {
    System.err.println("[" + this.name + "] " + message);
    throwable.printStackTrace();
  }
}
