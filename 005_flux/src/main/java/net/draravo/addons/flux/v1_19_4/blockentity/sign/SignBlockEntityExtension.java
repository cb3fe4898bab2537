/*
 * Declares two get/set pairs that hold a dde wood type and an fvb material.
 */
package net.draravo.addons.flux.v1_19_4.blockentity.sign;

import unnamed.dde;
import unnamed.fvb;

public interface SignBlockEntityExtension {

  dde getWoodType();

  void setWoodType(dde woodType);

  fvb getMaterial();

  void setMaterial(fvb material);
}
