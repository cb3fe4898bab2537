/*
 * Exposes the list of os values a sign block entity holds for rendering.
 */
package net.draravo.addons.flux.v1_17_1.blockentity.sign;

import java.util.List;

import unnamed.os;

public interface SignBlockEntityText {

  List<os> getRenderedMessages();

}
