/*
 * Declares read and write access to a wood type and a material.
 */
package net.draravo.addons.flux.v1_21.blockentity.sign;

import unnamed.dup;
import unnamed.gsq;

public interface SignBlockEntityExtension {

  dup getWoodType();

  void setWoodType(dup woodType);

  gsq getMaterial();

  void setMaterial(gsq material);
}
