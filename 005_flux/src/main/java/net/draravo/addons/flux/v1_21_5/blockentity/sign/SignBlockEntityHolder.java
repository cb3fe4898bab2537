/*
 * Static single slot for the most recently set eac. When that eac implements
 * SignBlockEntityExtension, it is also exposed as that extension, and reset clears both fields.
 */
package net.draravo.addons.flux.v1_21_5.blockentity.sign;

import unnamed.eac;

public final class SignBlockEntityHolder {

  private static eac currentSignBlockEntity;
  private static SignBlockEntityExtension currentSignBlockEntityExtension;

  public static void setCurrentSignBlockEntity(eac currentSignBlockEntity) {
    SignBlockEntityHolder.currentSignBlockEntity = currentSignBlockEntity;
    // If the new eac does not implement the extension, the previous extension stays. Calling reset
    // between entities keeps getCurrentCacheableSignBlockEntity from returning an older one.
    if (currentSignBlockEntity instanceof SignBlockEntityExtension extension) {
      SignBlockEntityHolder.currentSignBlockEntityExtension = extension;
    }
  }

  public static SignBlockEntityExtension getCurrentCacheableSignBlockEntity() {
    return currentSignBlockEntityExtension;
  }

  public static void reset() {
    currentSignBlockEntity = null;
    currentSignBlockEntityExtension = null;
  }


}
