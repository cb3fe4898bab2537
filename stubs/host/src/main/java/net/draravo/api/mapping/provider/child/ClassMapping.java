// Stand-in for the host's mapping of one class and its members.
package net.draravo.api.mapping.provider.child;

import java.util.Collection;

public interface ClassMapping {

  Collection<FieldMapping> getFieldMappings();

  String getMappedName();

  Collection<MethodMapping> getMethodMappings();

  String getName();

  String mapField(String name);

  String mapMethod(String name, String descriptor);
}
