// Stand-in for the host's id-carrying type.
package net.draravo.api.service;

public interface Identifiable {

  String getId();
}
