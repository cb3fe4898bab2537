/*
 * Holds a float factor that turns degrees into radians by multiplication.
 */
package net.draravo.addons.flux.core.util;

public final class MathUtil {

  public static final float DEGREES_TO_RADIANS = 3.1415927F / 180.0F;
}
