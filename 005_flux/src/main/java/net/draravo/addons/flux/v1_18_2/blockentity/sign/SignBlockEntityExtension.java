/*
 * Declares paired getters and setters for a cqh value and an fcn value, kept as mutable state.
 */
package net.draravo.addons.flux.v1_18_2.blockentity.sign;

import unnamed.cqh;
import unnamed.fcn;

public interface SignBlockEntityExtension {

  cqh getWoodType();

  void setWoodType(cqh woodType);

  fcn getMaterial();

  void setMaterial(fcn material);
}
