package net.draravo.addons.labyfabric.remap.modjar.support;

import java.util.Map;

import net.fabricmc.mappingio.tree.MappingTree;
import net.fabricmc.tinyremapper.IMappingProvider;

/**
 * Loads a {@link MappingTree} into tiny-remapper {@link IMappingProvider}s.
 */
public final class MappingProviders {

  private MappingProviders() {
  }

  /**
   * Builds a provider that renames classes, fields and methods from one namespace to another in a
   * {@link MappingTree}.
   *
   * @param mappingTree The mapping tree.
   * @param from        The source namespace name.
   * @param to          The target namespace name.
   * @return A provider.
   */
  public static IMappingProvider create(MappingTree mappingTree, String from, String to) {
    return create(mappingTree, from, to, Map.of());
  }

  /**
   * Builds a provider that renames classes, fields and methods from one namespace to another,
   * plus extra explicit per-method renames.
   *
   * @param mappingTree       The mapping tree.
   * @param from              The source namespace name.
   * @param to                The target namespace name.
   * @param extraMethodRenames Extra {@code (owner, name, desc) -> target} method renames, emitted
   *                          after the tree's mappings.
   * @return A provider.
   */
  public static IMappingProvider create(MappingTree mappingTree, String from, String to,
      Map<IMappingProvider.Member, String> extraMethodRenames) {
    int srcNsId = mappingTree.getNamespaceId(from);
    int dstNsId = mappingTree.getNamespaceId(to);

    // The provider is lazy. The tree is walked each time tiny-remapper calls it, not when create
    // returns.
    return acceptor -> {
      for (MappingTree.ClassMapping classMapping : mappingTree.getClasses()) {
        String srcName = classMapping.getName(srcNsId);
        String dstName = classMapping.getName(dstNsId);

        // A class missing a name in either namespace is skipped together with all its fields and
        // methods.
        if (srcName == null || dstName == null) {
          continue;
        }

        acceptor.acceptClass(srcName, dstName);

        for (MappingTree.FieldMapping field : classMapping.getFields()) {
          String srcFieldName = field.getName(srcNsId);
          String dstFieldName = field.getName(dstNsId);
          String srcDesc = field.getDesc(srcNsId);

          // The member key is owner, name and descriptor, all in the source namespace. So a field
          // without a source descriptor cannot be keyed and is skipped.
          if (srcFieldName == null || dstFieldName == null || srcDesc == null) {
            continue;
          }

          acceptor.acceptField(new IMappingProvider.Member(srcName, srcFieldName, srcDesc),
              dstFieldName);
        }

        for (MappingTree.MethodMapping method : classMapping.getMethods()) {
          String srcMethodName = method.getName(srcNsId);
          String dstMethodName = method.getName(dstNsId);
          String srcDesc = method.getDesc(srcNsId);

          if (srcMethodName == null || dstMethodName == null || srcDesc == null) {
            continue;
          }

          acceptor.acceptMethod(new IMappingProvider.Member(srcName, srcMethodName, srcDesc),
              dstMethodName);
        }
      }

      // These keys are passed on unchanged, so they must already use source-namespace owner, name
      // and descriptor, like the tree's members.
      for (Map.Entry<IMappingProvider.Member, String> rename : extraMethodRenames.entrySet()) {
        acceptor.acceptMethod(rename.getKey(), rename.getValue());
      }
    };
  }
}
