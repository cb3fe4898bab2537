// Stand-in for the fabric loader's mod resolution failure.
package net.fabricmc.loader.impl.discovery;

public class ModResolutionException extends Exception {

  public ModResolutionException(String message) {
    super(message);
  }
}
