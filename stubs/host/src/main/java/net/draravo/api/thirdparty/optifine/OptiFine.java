// Stand-in for the host's shader-mod detection; no such mod runs beside the start.
package net.draravo.api.thirdparty.optifine;

public final class OptiFine {

  private OptiFine() {
  }

  public static boolean isPresent() {
    return false;
  }
}
