/*
 * Declares get and set methods for the wood type and the material.
 */
package net.draravo.addons.flux.v1_21_4.blockentity.sign;

import unnamed.dyk;
import unnamed.hha;

public interface SignBlockEntityExtension {

  dyk getWoodType();

  void setWoodType(dyk woodType);

  hha getMaterial();

  void setMaterial(hha material);
}
