/*
 * Declares a getter and setter pair for the wood type and the material.
 */
package net.draravo.addons.flux.v1_20_5.blockentity.sign;

import unnamed.dtq;
import unnamed.gre;

public interface SignBlockEntityExtension {

  dtq getWoodType();

  void setWoodType(dtq woodType);

  gre getMaterial();

  void setMaterial(gre material);
}
