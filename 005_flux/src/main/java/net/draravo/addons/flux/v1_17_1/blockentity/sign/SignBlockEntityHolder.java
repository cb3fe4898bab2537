/*
 * Static holder for the sign block entity currently being processed, plus helpers that pick its
 * outline color and decide whether the outline shows. Callers set the entity before work and call
 * reset afterward. The extension view is updated only when the new entity implements
 * SignBlockEntityExtension, so setting null or a plain cjq leaves the previous extension in place.
 */
package net.draravo.addons.flux.v1_17_1.blockentity.sign;

import net.draravo.api.util.math.MathHelper;

import org.jetbrains.annotations.Nullable;

import unnamed.atg;
import unnamed.bpm;
import unnamed.cjq;
import unnamed.dna;
import unnamed.dpm;
import unnamed.dvp;
import unnamed.emm;

public final class SignBlockEntityHolder {

  /**
   * Holds 16 squared, which is 256, as the limit for the camera distance test in isOutlineVisible.
   */
  private static final int OUTLINE_RENDER_DISTANCE = (int) MathHelper.square(16.0F);

  private static cjq currentSignBlockEntity;
  @Nullable
  private static SignBlockEntityExtension currentSignBlockEntityExtension;

  @Nullable
  public static cjq getCurrentSignBlockEntity() {
    return currentSignBlockEntity;
  }

  public static void setCurrentSignBlockEntity(@Nullable cjq currentSignBlockEntity) {
    SignBlockEntityHolder.currentSignBlockEntity = currentSignBlockEntity;
    if (currentSignBlockEntity instanceof SignBlockEntityExtension signBlockEntityExtension) {
      currentSignBlockEntityExtension = signBlockEntityExtension;
    }
  }

  @Nullable
  public static SignBlockEntityExtension getCurrentCacheableSignBlockEntity() {
    return currentSignBlockEntityExtension;
  }

  public static void reset() {
    currentSignBlockEntity = null;
    currentSignBlockEntityExtension = null;
  }


  /**
   * Multiplies each channel by 0.4 and truncates, so a red of 200 becomes 80, then reassembles the
   * channels with dpm.a, passing blue, green and red in that order.
   */
  public static int getDarkColor(cjq entity) {
    int color = entity.g().g();

    double factor = 0.4000000059604645D;
    int red = (int) ((double) dpm.b(color) * factor);
    int green = (int) ((double) dpm.c(color) * factor);
    int blue = (int) ((double) dpm.d(color) * factor);

    // When the color equals bpm.p's color and entity.h() is true, the fixed value -988212 is
    // returned instead of the scaled color.
    return color == bpm.p.g() && entity.h()
        ? -988212
        : dpm.a(0, blue, green, red);
  }

  /**
   * Returns true at the first passing check: the color matches bpm.p's, the player condition below
   * holds, or the camera entity is within OUTLINE_RENDER_DISTANCE of the entity's position.
   */
  public static boolean isOutlineVisible(cjq entity, int color) {
    if (color == bpm.p.g()) {
      return true;
    }

    dvp minecraft = dvp.C();
    emm player = minecraft.s;
    if (player != null && minecraft.l.f().a() && player.fH()) {
      return true;
    }

    atg cameraEntity = minecraft.aa();
    // A null camera entity means the outline is hidden.
    return cameraEntity != null
        && cameraEntity.e(dna.a(entity.m()))
        < OUTLINE_RENDER_DISTANCE;
  }

}
