/*
 * Declares a getter and a setter for both wood type and material.
 */
package net.draravo.addons.flux.v1_21_3.blockentity.sign;

import unnamed.dzh;
import unnamed.hdu;

public interface SignBlockEntityExtension {

  dzh getWoodType();

  void setWoodType(dzh woodType);

  hdu getMaterial();

  void setMaterial(hdu material);
}
