/*
 * Getter and setter pairs for a cmf wood type and an ezb material attached to a sign block entity.
 */
package net.draravo.addons.flux.v1_17_1.blockentity.sign;

import unnamed.cmf;
import unnamed.ezb;

public interface SignBlockEntityExtension {

  cmf getWoodType();

  void setWoodType(cmf newWoodType);

  ezb getMaterial();

  void setMaterial(ezb material);

}
