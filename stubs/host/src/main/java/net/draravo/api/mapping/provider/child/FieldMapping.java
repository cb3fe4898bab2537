// Stand-in for the host's mapping of one field.
package net.draravo.api.mapping.provider.child;

public interface FieldMapping {

  String getDescriptor();

  String getMappedName();

  String getName();
}
