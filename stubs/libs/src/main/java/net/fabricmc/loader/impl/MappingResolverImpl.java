// Stand-in for the fabric loader's mapping resolver (names pass unchanged).
package net.fabricmc.loader.impl;

import java.util.Collection;
import java.util.List;

import net.fabricmc.loader.api.MappingResolver;

/**
 * The real resolver translates names through the loaded mappings; here inputs return as given.
 */
public class MappingResolverImpl implements MappingResolver {

  @Override
  public Collection<String> getNamespaces() {
    return List.of("official", "intermediary");
  }

  @Override
  public String getCurrentRuntimeNamespace() {
    return "intermediary";
  }

  @Override
  public String mapClassName(String namespace, String className) {
    return className;
  }

  @Override
  public String unmapClassName(String targetNamespace, String className) {
    return className;
  }

  @Override
  public String mapFieldName(String namespace, String owner, String name, String descriptor) {
    return name;
  }

  @Override
  public String mapMethodName(String namespace, String owner, String name, String descriptor) {
    return name;
  }
}
