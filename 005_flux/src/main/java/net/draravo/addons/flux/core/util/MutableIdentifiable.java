/*
 * Extends Identifiable with a setter, so the integer id can be changed.
 */
package net.draravo.addons.flux.core.util;

public interface MutableIdentifiable extends Identifiable {

  void setId(int id);
}
