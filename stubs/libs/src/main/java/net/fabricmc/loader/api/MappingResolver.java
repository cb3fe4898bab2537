// Stand-in for the fabric loader's mapping resolver.
package net.fabricmc.loader.api;

import java.util.Collection;

public interface MappingResolver {

  Collection<String> getNamespaces();

  String getCurrentRuntimeNamespace();

  String mapClassName(String namespace, String className);

  String unmapClassName(String targetNamespace, String className);

  String mapFieldName(String namespace, String owner, String name, String descriptor);

  String mapMethodName(String namespace, String owner, String name, String descriptor);
}
