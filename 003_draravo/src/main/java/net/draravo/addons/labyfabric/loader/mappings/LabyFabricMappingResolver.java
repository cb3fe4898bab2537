/*
 * Implements Fabric's MappingResolver by delegating to the shared MappingService, with the runtime
 * namespace fixed at construction. Class names come in and go out in dotted form but are converted
 * to slash-separated form for lookup. Each method asks the service for a provider between two
 * namespaces and returns the input unchanged when there is no provider or no class mapping.
 */
package net.draravo.addons.labyfabric.loader.mappings;

import java.util.Collection;

import net.fabricmc.loader.api.MappingResolver;
import net.draravo.api.mapping.MappingService;
import net.draravo.api.mapping.provider.MappingProvider;
import net.draravo.api.mapping.provider.child.ClassMapping;
import net.draravo.api.mapping.provider.child.MethodMapping;

public class LabyFabricMappingResolver implements MappingResolver {

  private final String targetNamespace;

  public LabyFabricMappingResolver(String targetNamespace) {
    this.targetNamespace = targetNamespace;
  }

  @Override
  public Collection<String> getNamespaces() {
    return MappingService.instance().getNamespaces();
  }

  @Override
  public String getCurrentRuntimeNamespace() {
    return this.targetNamespace;
  }

  @Override
  public String mapClassName(String namespace, String className) {
    // For example "a.b.C" is looked up as "a/b/C", and the result is converted back to dots before
    // returning.
    className = this.reflectToPath(className);

    MappingProvider provider = MappingService.instance().mappings(namespace, this.targetNamespace);
    return this.pathToReflect(provider == null ? className : provider.mapClass(className));
  }

  @Override
  public String unmapClassName(String targetNamespace, String className) {
    className = this.reflectToPath(className);

    // Unmapping uses the provider from the runtime namespace to the requested one, the opposite
    // direction to mapClassName.
    MappingProvider provider = MappingService.instance().mappings(this.targetNamespace, targetNamespace);
    return this.pathToReflect(provider == null ? className : provider.mapClass(className));
  }

  @Override
  public String mapFieldName(String namespace, String owner, String name, String descriptor) {
    MappingProvider provider = MappingService.instance().mappings(namespace, this.targetNamespace);
    if (provider == null) return name;

    ClassMapping classMapping = provider.getClassMapping(this.reflectToPath(owner));
    // The field descriptor is not used; the field is matched by name alone within its owner class.
    return classMapping == null ? name : classMapping.mapField(name);
  }

  @Override
  public String mapMethodName(String namespace, String owner, String name, String descriptor) {
    MappingProvider provider = MappingService.instance().mappings(namespace, this.targetNamespace);
    if (provider == null) return name;

    ClassMapping classMapping = provider.getClassMapping(this.reflectToPath(owner));
    if (classMapping == null) return name;

    // The descriptor is first converted with the reversed provider, then used together with the
    // name for the method lookup.
    String mappedName = classMapping.mapMethod(name, provider.reverse().mapDescriptor(descriptor));

    // When the lookup returns the name unchanged, the first method mapping with the same name is
    // used regardless of descriptor, so with overloads the order of getMethodMappings decides the
    // result.
    if (name.equals(mappedName)) {
      for (MethodMapping methodMapping : classMapping.getMethodMappings()) {
        if (name.equals(methodMapping.getName())) {
          return methodMapping.getMappedName();
        }
      }
    }

    return mappedName;
  }

  private String reflectToPath(String className) {
    return className.replace(".", "/");
  }

  private String pathToReflect(String className) {
    return className.replace("/", ".");
  }
}
