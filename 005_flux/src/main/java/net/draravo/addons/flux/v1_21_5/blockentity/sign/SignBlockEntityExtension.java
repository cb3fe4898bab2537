/*
 * Getters and setters that attach an ede and an hmx to a sign block entity, such as the one
 * SignBlockEntityHolder hands out.
 */
package net.draravo.addons.flux.v1_21_5.blockentity.sign;

import unnamed.ede;
import unnamed.hmx;

public interface SignBlockEntityExtension {

  ede getWoodType();

  void setWoodType(ede woodType);

  hmx getMaterial();

  void setMaterial(hmx material);
}
