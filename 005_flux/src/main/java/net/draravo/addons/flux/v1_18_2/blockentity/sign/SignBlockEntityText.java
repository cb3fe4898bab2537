/*
 * Exposes a single accessor that returns a List of qk values.
 */
package net.draravo.addons.flux.v1_18_2.blockentity.sign;

import java.util.List;

import unnamed.qk;

public interface SignBlockEntityText {

  List<qk> getRenderedMessages();
}
