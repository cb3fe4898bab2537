/*
 * Keeps one MappingTree and runtime namespace in static volatile fields set by install, and
 * translates names between a caller's namespace and that runtime namespace. Class names are in dot
 * form at this API and in slash form inside the tree, so class lookups convert both ways, while
 * field and method lookups convert only the owner. Field and method names map only toward the
 * runtime namespace; class names can also map back through unmapClassName.
 */
package net.draravo.addons.labyfabric.provider;

import java.net.URI;
import java.nio.file.Path;

import net.fabricmc.mappingio.tree.MappingTree;

/**
 * Maps class, field and method names between a given namespace and the runtime namespace
 * using an installed {@link MappingTree}. Names are returned unchanged when no tree is
 * installed or no mapping exists.
 */
public final class LabyMappingResolverBridge {

  private static volatile MappingTree tree;
  private static volatile String runtimeNamespace;
  /**
   * The id of runtimeNamespace in the installed tree, resolved once in install instead of on every
   * lookup. It stays NULL_NAMESPACE_ID while no tree is installed.
   */
  private static volatile int runtimeNamespaceId = MappingTree.NULL_NAMESPACE_ID;

  private LabyMappingResolverBridge() {
  }

  /**
   * Installs the mapping tree and the runtime namespace.
   */
  public static void install(MappingTree mappingTree, String namespace) {
    tree = mappingTree;
    runtimeNamespace = namespace;
    // Passing a null tree uninstalls the mappings, and the lookups become pass-throughs again.
    runtimeNamespaceId = mappingTree == null ? MappingTree.NULL_NAMESPACE_ID : mappingTree.getNamespaceId(namespace);
  }

  public static String getRuntimeNamespace() {
    // Reports named until install supplies a non-null namespace.
    return runtimeNamespace == null ? "named" : runtimeNamespace;
  }

  /**
   * Builds a {@code scheme://authority/path} string from the path's URI, using the decoded path.
   */
  public static String mappingsJarFileUri(Path path) {
    URI uri = path.toUri();
    String authority = uri.getAuthority();
    return uri.getScheme() + "://" + (authority == null ? "" : authority) + uri.getPath();
  }

  public static String mapClassName(String namespace, String className) {
    MappingTree t = tree;
    if (t == null) {
      return className;
    }
    int sourceNsId = t.getNamespaceId(namespace);
    if (sourceNsId == MappingTree.NULL_NAMESPACE_ID) {
      return className;
    }
    // For example, a.b.Foo is looked up as a/b/Foo, and a mapped result x/y/Bar comes back as
    // x.y.Bar.
    String mapped = t.mapClassName(replaceDotsWithSlashes(className), sourceNsId, runtimeNamespaceId);
    return mapped == null ? className : replaceSlashesWithDots(mapped);
  }

  public static String unmapClassName(String namespace, String className) {
    MappingTree t = tree;
    if (t == null) {
      return className;
    }
    int targetNsId = t.getNamespaceId(namespace);
    if (targetNsId == MappingTree.NULL_NAMESPACE_ID) {
      return className;
    }
    // The direction is reversed here: the runtime id is the source and the caller's namespace is
    // the target.
    String unmapped = t.mapClassName(replaceDotsWithSlashes(className), runtimeNamespaceId, targetNsId);
    return unmapped == null ? className : replaceSlashesWithDots(unmapped);
  }

  public static String mapFieldName(String namespace, String owner, String name, String descriptor) {
    MappingTree t = tree;
    if (t == null) {
      return name;
    }
    int sourceNsId = t.getNamespaceId(namespace);
    if (sourceNsId == MappingTree.NULL_NAMESPACE_ID) {
      return name;
    }
    // The owner is converted to slash form, but the field name and descriptor reach the tree as
    // given.
    MappingTree.FieldMapping field = t.getField(replaceDotsWithSlashes(owner), name, descriptor, sourceNsId);
    if (field == null) {
      return name;
    }
    String mapped = field.getName(runtimeNamespaceId);
    return mapped == null ? name : mapped;
  }

  public static String mapMethodName(String namespace, String owner, String name, String descriptor) {
    MappingTree t = tree;
    if (t == null) {
      return name;
    }
    int sourceNsId = t.getNamespaceId(namespace);
    if (sourceNsId == MappingTree.NULL_NAMESPACE_ID) {
      return name;
    }
    MappingTree.MethodMapping method =
      t.getMethod(replaceDotsWithSlashes(owner), name, descriptor, sourceNsId);
    if (method == null) {
      return name;
    }
    String mapped = method.getName(runtimeNamespaceId);
    return mapped == null ? name : mapped;
  }

  private static String replaceDotsWithSlashes(String s) {
    return s.replace('.', '/');
  }

  private static String replaceSlashesWithDots(String s) {
    return s.replace('/', '.');
  }
}
