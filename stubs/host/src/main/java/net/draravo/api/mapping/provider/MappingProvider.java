// Stand-in for the host's mappings between two namespaces.
package net.draravo.api.mapping.provider;

import java.util.Collection;

import net.draravo.api.mapping.provider.child.ClassMapping;

public interface MappingProvider {

  ClassMapping getClassMapping(String name);

  Collection<ClassMapping> getClassMappings();

  String getSourceNamespace();

  String mapClass(String name);

  String mapDescriptor(String descriptor);

  MappingProvider reverse();
}
