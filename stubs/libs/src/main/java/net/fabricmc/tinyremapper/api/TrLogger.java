// Stand-in for tiny remapper's logger interface.
package net.fabricmc.tinyremapper.api;

public interface TrLogger {

  void log(Level level, String message);

  enum Level {
    DEBUG, INFO, WARN, ERROR
  }
}
