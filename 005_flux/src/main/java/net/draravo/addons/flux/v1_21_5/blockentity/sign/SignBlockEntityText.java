/*
 * Exposes a sign block entity's rendered messages as a list of xg.
 */
package net.draravo.addons.flux.v1_21_5.blockentity.sign;

import java.util.List;

import unnamed.xg;

public interface SignBlockEntityText {

  List<xg> getRenderedMessages();

}
