/*
 * Declares two get/set pairs that hold a WoodType and a Material on the implementing object.
 */
package net.draravo.addons.flux.v1_20_1.blockentity.sign;

import unnamed.Material;
import unnamed.WoodType;

public interface SignBlockEntityExtension {

  WoodType getWoodType();

  void setWoodType(WoodType woodType);

  Material getMaterial();

  void setMaterial(Material material);
}
