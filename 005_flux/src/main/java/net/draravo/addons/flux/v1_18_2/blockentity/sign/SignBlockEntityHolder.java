/*
 * Holds one cnr in static state, plus the same object cast to SignBlockEntityExtension when it
 * implements that interface. It also derives an outline color and outline visibility for a given
 * cnr. Callers set the current entity, read it back through the getters, and clear both fields
 * with reset.
 */
package net.draravo.addons.flux.v1_18_2.blockentity.sign;

import net.draravo.api.util.math.MathHelper;

import unnamed.axk;
import unnamed.bts;
import unnamed.cnr;
import unnamed.dpo;
import unnamed.dsn;
import unnamed.dyr;
import unnamed.epw;

public final class SignBlockEntityHolder {

  private static final int OUTLINE_RENDER_DISTANCE;

  private static cnr currentSignBlockEntity;
  private static SignBlockEntityExtension currentSignBlockEntityExtension;

  public static cnr getCurrentSignBlockEntity() {
    return currentSignBlockEntity;
  }

  /**
   * A null or non-extension argument leaves the extension field unchanged, so only reset clears
   * both fields together.
   */
  public static void setCurrentSignBlockEntity(cnr currentSignBlockEntity) {
    SignBlockEntityHolder.currentSignBlockEntity = currentSignBlockEntity;
    if (currentSignBlockEntity instanceof SignBlockEntityExtension) {
      currentSignBlockEntityExtension = (SignBlockEntityExtension) currentSignBlockEntity;
    }
  }

  public static SignBlockEntityExtension getCurrentCacheableSignBlockEntity() {
    return currentSignBlockEntityExtension;
  }

  public static void reset() {
    currentSignBlockEntity = null;
    currentSignBlockEntityExtension = null;
  }

  /**
   * Each of the three values taken from textColor is scaled by 0.4 and truncated, so 200 becomes
   * 80. The results go to dsn.a in blue, green, red order after a leading 0; the early return
   * below discards them.
   */
  public static int getDarkColor(cnr signBlockEntity) {
    int textColor = signBlockEntity.g().g();

    double multiplier = 0.4F;
    int red = (int) (dsn.b(textColor) * multiplier);
    int green = (int) (dsn.c(textColor) * multiplier);
    int blue = (int) (dsn.d(textColor) * multiplier);

    // Glowing black text gets a fixed light outline color
    if (textColor == bts.p.g() && signBlockEntity.i()) {
      return -988212;
    }

    return dsn.a(0, blue, green, red);
  }

  public static boolean isOutlineVisible(cnr signBlockEntity, int color) {
    // The same color that gets the fixed value in getDarkColor always counts as visible and skips
    // the lookups below.
    if (color == bts.p.g()) {
      return true;
    } else {
      dyr minecraft = dyr.D();
      epw player = minecraft.s;

      if (player != null && minecraft.l.f().a() && player.fO()) {
        return true;
      } else {
        axk entityIn = minecraft.Z();
        // This is reached only when both earlier tests fail; a null entityIn yields false, and the
        // value must be strictly below 16 squared, which is 256.
        return entityIn != null && entityIn.f(dpo.a(signBlockEntity.p()))
            < OUTLINE_RENDER_DISTANCE;
      }
    }
  }

  static {
    OUTLINE_RENDER_DISTANCE = (int) MathHelper.square(16.0F);
  }
}
