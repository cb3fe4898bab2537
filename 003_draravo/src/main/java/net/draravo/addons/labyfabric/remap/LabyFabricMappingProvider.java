/*
 * Adapts a MappingProvider to tiny-remapper's IMappingProvider, passing each class, then that
 * class's fields and methods, to the acceptor in one pass. Members are keyed by the owning class's
 * unmapped name plus the member's name and descriptor, with the mapped name as the value.
 */
package net.draravo.addons.labyfabric.remap;

import net.fabricmc.tinyremapper.IMappingProvider;
import net.draravo.api.mapping.provider.MappingProvider;
import net.draravo.api.mapping.provider.child.ClassMapping;
import net.draravo.api.mapping.provider.child.FieldMapping;
import net.draravo.api.mapping.provider.child.MethodMapping;

public class LabyFabricMappingProvider implements IMappingProvider {

  private final MappingProvider mappings;

  public LabyFabricMappingProvider(MappingProvider mappings) {
    this.mappings = mappings;
  }

  @Override
  public void load(MappingAcceptor out) {
    for (ClassMapping classMapping : this.mappings.getClassMappings()) {
      out.acceptClass(classMapping.getName(), classMapping.getMappedName());

      for (FieldMapping fieldMapping : classMapping.getFieldMappings()) {
        // The owner is the class's unmapped name, matching the namespace of the member's own name
        // and descriptor.
        out.acceptField(
            new Member(classMapping.getName(), fieldMapping.getName(), fieldMapping.getDescriptor()),
            fieldMapping.getMappedName());
      }

      for (MethodMapping methodMapping : classMapping.getMethodMappings()) {
        out.acceptMethod(
            new Member(classMapping.getName(), methodMapping.getName(), methodMapping.getDescriptor()),
            methodMapping.getMappedName());
      }
    }
  }

}
