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

  public static Logging create(String name) {
    return new Logging(name);
  }

  public void debug(String message, Object... args) {
  }

  public void error(String message, Throwable throwable) {
    System.err.println("[" + this.name + "] " + message);
    throwable.printStackTrace();
  }

  /** "{}" placeholders take the arguments in order; a trailing throwable is printed. */
  public void error(String message, Object... args) {
    this.log("ERROR", message, args);
  }

  public static Logging getLogger() {
    return new Logging(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
        .getCallerClass().getSimpleName());
  }

  public void info(String message, Object... args) {
    this.log("INFO", message, args);
  }

  private void log(String level, String message, Object... args) {
    StringBuilder builder = new StringBuilder();
    int arg = 0;
    int from = 0;
    int at;
    while ((at = message.indexOf("{}", from)) >= 0 && arg < args.length) {
      builder.append(message, from, at).append(args[arg++]);
      from = at + 2;
    }
    builder.append(message.substring(from));
    System.err.println("[" + this.name + "] " + level + " " + builder);
    if (args.length > 0 && args[args.length - 1] instanceof Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  public void warn(String message, Object... args) {
    this.log("WARN", message, args);
  }
}
