/*
 * Keeps the current cuk and its SignBlockEntityExtension view in static fields shared by all
 * callers. setCurrentSignBlockEntity fills them and reset clears both. It also computes a darkened
 * colour and decides outline visibility from game state.
 */
package net.draravo.addons.flux.v1_19_2.blockentity.sign;

import net.draravo.api.util.math.MathHelper;

import unnamed.bbn;
import unnamed.bzq;
import unnamed.cuk;
import unnamed.dwq;
import unnamed.dzq;
import unnamed.efu;
import unnamed.eyw;

public final class SignBlockEntityHolder {

  /**
   * 16 squared, 256, used as the bound in isOutlineVisible.
   */
  private static final int OUTLINE_RENDER_DISTANCE = (int) MathHelper.square(16.0F);

  private static cuk currentSignBlockEntity;
  private static SignBlockEntityExtension currentSignBlockEntityExtension;

  public static cuk getCurrentSignBlockEntity() {
    return currentSignBlockEntity;
  }

  public static void setCurrentSignBlockEntity(cuk currentSignBlockEntity) {
    SignBlockEntityHolder.currentSignBlockEntity = currentSignBlockEntity;
    // A value that does not implement SignBlockEntityExtension, including null, leaves the
    // previous extension in place; only reset clears it.
    if (currentSignBlockEntity instanceof SignBlockEntityExtension signBlockEntityExtension) {
      SignBlockEntityHolder.currentSignBlockEntityExtension = signBlockEntityExtension;
    }
  }

  public static SignBlockEntityExtension getCurrentCacheableSignBlockEntity() {
    return currentSignBlockEntityExtension;
  }

  public static void reset() {
    currentSignBlockEntity = null;
    currentSignBlockEntityExtension = null;
  }

  public static int getDarkColor(cuk entity) {
    int color = entity.g().g();
    // 0.4F widened to double; a channel of 200 becomes 80 after truncation.
    double factor = 0.4000000059604645;
    int red = (int) (dzq.b(color) * factor);
    int green = (int) (dzq.c(color) * factor);
    int blue = (int) (dzq.d(color) * factor);
    // The special constant is returned only when the colour equals bzq.p.g() and entity.i() is
    // true. Otherwise the channels are passed to dzq.a with 0 first, then in blue, green, red
    // order.
    return color == bzq.p.g() && entity.i() ? -988212
        : dzq.a(0, blue, green, red);
  }

  public static boolean isOutlineVisible(cuk entity, int color) {
    // A colour equal to bzq.p.g() is visible regardless of distance.
    if (color == bzq.p.g()) {
      return true;
    } else {
      efu minecraft = efu.I();
      eyw player = minecraft.t;
      if (player != null && minecraft.m.an().a() && player.fZ()) {
        return true;
      } else {
        // Otherwise visibility depends on cameraEntity.e of the entity position being below 256;
        // with no camera entity the result is false.
        bbn cameraEntity = minecraft.ae();
        return cameraEntity != null && cameraEntity.e(
            dwq.a(entity.p())) < OUTLINE_RENDER_DISTANCE;
      }
    }
  }
}
