/*
 * Pairs a getter with a setter for the sign's wood type and material.
 */
package net.draravo.addons.flux.v1_20_6.blockentity.sign;

import unnamed.dtr;
import unnamed.grf;

public interface SignBlockEntityExtension {

  dtr getWoodType();

  void setWoodType(dtr woodType);

  grf getMaterial();

  void setMaterial(grf material);
}
