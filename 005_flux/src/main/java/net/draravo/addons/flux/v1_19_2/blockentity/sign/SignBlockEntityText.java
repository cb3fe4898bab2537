/*
 * Declares getRenderedMessages, returning a List of rq values.
 */
package net.draravo.addons.flux.v1_19_2.blockentity.sign;

import java.util.List;

import unnamed.rq;

public interface SignBlockEntityText {

  List<rq> getRenderedMessages();
}
