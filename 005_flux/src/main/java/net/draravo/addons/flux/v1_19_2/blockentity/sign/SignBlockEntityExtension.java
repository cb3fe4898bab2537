/*
 * Declares get and set pairs for woodType (cxa) and material (flt).
 */
package net.draravo.addons.flux.v1_19_2.blockentity.sign;

import unnamed.cxa;
import unnamed.flt;

public interface SignBlockEntityExtension {

  cxa getWoodType();

  void setWoodType(cxa woodType);

  flt getMaterial();

  void setMaterial(flt material);

}
