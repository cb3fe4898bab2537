// Stand-in for the fabric loader's user-facing exception.
package net.fabricmc.loader.impl;

public final class FormattedException extends RuntimeException {

  private FormattedException(String message, Throwable cause) {
    super(message, cause);
  }

  public static FormattedException ofLocalized(String key, Throwable cause) {
    return new FormattedException(key, cause);
  }
}
