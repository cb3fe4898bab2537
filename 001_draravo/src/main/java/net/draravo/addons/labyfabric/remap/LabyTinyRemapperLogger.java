/*
 * Forwards tiny-remapper log messages to the LabyMod logger. WARN messages starting with "Cannot
 * remap " are demoted to debug, other WARN and all ERROR messages are logged as errors, and DEBUG
 * and INFO keep their level.
 */
package net.draravo.addons.labyfabric.remap;

import net.fabricmc.tinyremapper.api.TrLogger;
import net.draravo.api.util.logging.Logging;

public class LabyTinyRemapperLogger implements TrLogger {

  private static final Logging LOGGER = Logging.getLogger();

  @Override
  public void log(TrLogger.Level level, String message) {
    if (level == Level.WARN && message.startsWith("Cannot remap ")) {
      LOGGER.debug(message);
      return;
    }
    switch (level) {
      case DEBUG -> LOGGER.debug(message);
      case INFO -> LOGGER.info(message);
      case WARN, ERROR -> LOGGER.error(message);
    }
  }
}
