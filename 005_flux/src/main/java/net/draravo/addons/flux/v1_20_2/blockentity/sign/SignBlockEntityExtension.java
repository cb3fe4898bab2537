/*
 * Declares two get/set pairs that hold a dgw wood type and a gbi material.
 */
package net.draravo.addons.flux.v1_20_2.blockentity.sign;

import unnamed.dgw;
import unnamed.gbi;

public interface SignBlockEntityExtension {

  dgw getWoodType();

  void setWoodType(dgw woodType);

  gbi getMaterial();

  void setMaterial(gbi material);
}
