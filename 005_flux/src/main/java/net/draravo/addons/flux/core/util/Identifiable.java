/*
 * Interface for objects that report an integer id through getId.
 */
package net.draravo.addons.flux.core.util;

public interface Identifiable {

  int getId();
}
