// Stand-in for the host's mapping of one method.
package net.draravo.api.mapping.provider.child;

public interface MethodMapping {

  String getDescriptor();

  String getMappedName();

  String getName();
}
