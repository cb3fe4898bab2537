/*
 * Implements Mixin's IRemapper from class, method and field mappings collected by a Builder and
 * frozen into unmodifiable maps. Class names go through the forward and reverse maps, and
 * descriptors through DescUtil. Member lookups try, in order: skipping owners already in
 * destination names when the member name is not intermediary-style, an exact match on unmapped
 * owner, name and descriptor, a recursive search of supertypes known to ClassInfo, and finally a
 * name-only table used only for intermediary-style names.
 */
package net.draravo.addons.labyfabric.remap;

import java.util.HashMap;
import java.util.Map;

import net.draravo.core.mapping.remap.DescUtil;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.extensibility.IRemapper;
import org.spongepowered.asm.mixin.transformer.ClassInfo;

public final class FabricMixinRemapper implements IRemapper {

  private static final String JAVA_PACKAGE_PREFIX = "java/";

  /**
   * A name counts as intermediary when it starts with one of these prefixes followed by at least
   * one character, all of them digits. "method_1234" qualifies; "method_" and "method_12a" do not.
   */
  private static final String[] INTERMEDIARY_PREFIXES = {"field_", "method_", "comp_"};

  private final String name;
  private final Map<String, String> classMap;
  private final Map<String, String> reverseClassMap;
  private final Map<String, String> fields;
  private final Map<String, String> methods;
  private final Map<MethodKey, MappedMethod> methodMap;
  private final Map<FieldKey, String> fieldMap;

  /**
   * Map.copyOf makes unmodifiable copies that cannot contain null keys or values, so a null class
   * name passed to addClass makes build() throw NullPointerException.
   */
  private FabricMixinRemapper(Builder builder) {
    this.name = builder.name;
    this.classMap = Map.copyOf(builder.classMap);
    this.reverseClassMap = Map.copyOf(builder.reverseClassMap);
    this.fields = Map.copyOf(builder.fields);
    this.methods = Map.copyOf(builder.methods);
    this.methodMap = Map.copyOf(builder.methodMap);
    this.fieldMap = Map.copyOf(builder.fieldMap);
  }

  public static Builder builder(String name) {
    return new Builder(name);
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String map(String typeName) {
    // Names with no entry are returned unchanged, in both directions.
    return classMap.getOrDefault(typeName, typeName);
  }

  @Override
  public String unmap(String typeName) {
    return reverseClassMap.getOrDefault(typeName, typeName);
  }

  @Override
  public String mapDesc(String desc) {
    return DescUtil.remap(desc, this::map);
  }

  @Override
  public String unmapDesc(String desc) {
    return DescUtil.remap(desc, this::unmap);
  }

  @Override
  public MappedMethod mapMethod(String owner, String name, String desc) {
    // Holds the caller's own name and descriptor; it is returned whenever no stage finds a
    // mapping.
    MappedMethod notMapped = new MappedMethod(name, desc);
    if (owner == null) {
      return this.bareNameMethodFallback(name, desc, notMapped);
    }
    // Owner is already in destination names and the name is not intermediary:
    // nothing left to translate.
    if (this.isDestinationOwner(owner) && !isIntermediaryName(name)) {
      return notMapped;
    }
    // Keys are stored with the unmapped owner and descriptor, so both are converted back before
    // the lookup. A null descriptor stays null and only matches a key that was added with a null
    // descriptor.
    String unmappedOwner = this.unmap(owner);
    String unmappedDesc = desc != null ? this.unmapDesc(desc) : null;

    MappedMethod hit = methodMap.get(new MethodKey(unmappedOwner, name, unmappedDesc));
    if (hit != null) return hit;

    // Tried only after the exact key misses; it walks supertypes and counts a result only if the
    // name changed.
    MappedMethod inherited = this.findInheritedMethod(owner, name, desc);
    if (inherited != null) return inherited;

    return this.bareNameMethodFallback(name, desc, notMapped);
  }

  @Override
  public String mapMethodName(String owner, String name, String desc) {
    return mapMethod(owner, name, desc).getName();
  }

  private boolean isDestinationOwner(String owner) {
    // An owner counts as destination-named when it is the mapped side of any addClass entry.
    return this.reverseClassMap.containsKey(owner);
  }

  @Override
  public String mapFieldName(String owner, String name, String desc) {
    if (owner == null) {
      return this.bareNameFieldFallback(name);
    }
    if (this.isDestinationOwner(owner) && !isIntermediaryName(name)) {
      return name;
    }

    String unmappedOwner = this.unmap(owner);
    String unmappedDesc = desc != null ? this.unmapDesc(desc) : null;

    // Same order as mapMethod: exact key on unmapped owner and descriptor, then supertypes, then
    // the name-only table.
    String hit = fieldMap.get(new FieldKey(unmappedOwner, name, unmappedDesc));
    if (hit != null) return hit;

    String inherited = this.findInheritedField(owner, name, desc);
    if (inherited != null) return inherited;

    return this.bareNameFieldFallback(name);
  }

  private MappedMethod bareNameMethodFallback(
      String name,
      String desc,
      MappedMethod notMapped
  ) {
    // The name-only table ignores owner and descriptor, and when addMethod is called twice with
    // the same name, the last mapped name wins. A hit is returned with its descriptor
    // forward-mapped.
    String mapped = this.tryMapBareName(name, methods);
    if (mapped == null) return notMapped;
    return new MappedMethod(mapped, desc != null ? this.mapDesc(desc) : null);
  }

  private String bareNameFieldFallback(String name) {
    String mapped = this.tryMapBareName(name, fields);
    return mapped != null ? mapped : name;
  }

  private @Nullable String tryMapBareName(String name, Map<String, String> nameMap) {
    if (!isIntermediaryName(name)) return null;
    return nameMap.get(name);
  }

  private static boolean isIntermediaryName(@Nullable String name) {
    if (name == null) return false;
    for (String prefix : INTERMEDIARY_PREFIXES) {
      if (name.startsWith(prefix) && allDigitsFrom(name, prefix.length())) {
        return true;
      }
    }
    return false;
  }

  /**
   * The start >= len check makes a bare prefix such as "field_" fail, because it has no digits
   * after it.
   */
  private static boolean allDigitsFrom(String s, int start) {
    int len = s.length();
    if (start >= len) return false;
    for (int i = start; i < len; i++) {
      char c = s.charAt(i);
      if (c < '0' || c > '9') return false;
    }
    return true;
  }

  private @Nullable MappedMethod findInheritedMethod(String owner, String name, String desc) {
    // ClassInfo is looked up by mapped name, and an unknown class ends the search here. Supertypes
    // under java/ are skipped. Each remaining supertype is passed to mapMethod as an unmapped
    // owner, which recurses until ClassInfo returns null or only java/ types remain.
    ClassInfo classInfo = ClassInfo.forName(this.map(owner));
    if (classInfo == null) return null;

    String superName = classInfo.getSuperName();
    if (superName != null && !superName.startsWith(JAVA_PACKAGE_PREFIX)) {
      MappedMethod superResult = this.mapMethod(this.unmap(superName), name, desc);
      if (!superResult.getName().equals(name)) {
        return superResult;
      }
    }

    // Interfaces are tried in declared order after the superclass, and the first one that changes
    // the name wins.
    for (String interfaceName : classInfo.getInterfaces()) {
      if (interfaceName.startsWith(JAVA_PACKAGE_PREFIX)) continue;
      MappedMethod result = this.mapMethod(this.unmap(interfaceName), name, desc);
      if (!result.getName().equals(name)) {
        return result;
      }
    }

    return null;
  }

  private @Nullable String findInheritedField(String owner, String name, String desc) {
    // Same walk as findInheritedMethod, but it recurses through mapFieldName and compares plain
    // strings.
    ClassInfo classInfo = ClassInfo.forName(this.map(owner));
    if (classInfo == null) return null;

    String superName = classInfo.getSuperName();
    if (superName != null && !superName.startsWith(JAVA_PACKAGE_PREFIX)) {
      String superResult = this.mapFieldName(this.unmap(superName), name, desc);
      if (!superResult.equals(name)) {
        return superResult;
      }
    }

    for (String interfaceName : classInfo.getInterfaces()) {
      if (interfaceName.startsWith(JAVA_PACKAGE_PREFIX)) continue;
      String result = this.mapFieldName(this.unmap(interfaceName), name, desc);
      if (!result.equals(name)) {
        return result;
      }
    }

    return null;
  }

  @Override
  public String toString() {
    // The counts come from the keyed maps; the name-only tables are not reported.
    return "MixinRemapper[" + this.name +
        ", classes=" + this.classMap.size() +
        ", methods=" + this.methodMap.size() +
        ", fields=" + this.fieldMap.size() + "]";
  }

  // Builder
  public static final class Builder {

    private final String name;
    private final Map<String, String> classMap = new HashMap<>();
    private final Map<String, String> reverseClassMap = new HashMap<>();
    private final Map<String, String> fields = new HashMap<>();
    private final Map<String, String> methods = new HashMap<>();
    private final Map<MethodKey, MappedMethod> methodMap = new HashMap<>();
    private final Map<FieldKey, String> fieldMap = new HashMap<>();

    private Builder(String name) {
      this.name = name;
    }

    /**
     * Fills both directions. If two unmapped names map to the same name, the reverse entry keeps
     * the later one.
     */
    public Builder addClass(String unmapped, String mapped) {
      classMap.put(unmapped, mapped);
      reverseClassMap.put(mapped, unmapped);
      return this;
    }

    /**
     * Each method is recorded twice: under its full key for exact lookups, and by name alone for
     * the intermediary fallback.
     */
    public Builder addMethod(String unmappedOwner, String name, String unmappedDesc, String mappedName, String mappedDesc) {
      methods.put(name, mappedName);
      methodMap.put(new MethodKey(unmappedOwner, name, unmappedDesc), new MappedMethod(mappedName, mappedDesc));
      return this;
    }

    public Builder addField(String unmappedOwner, String name, String unmappedDesc, String mappedName) {
      fields.put(name, mappedName);
      fieldMap.put(new FieldKey(unmappedOwner, name, unmappedDesc), mappedName);
      return this;
    }

    public FabricMixinRemapper build() {
      return new FabricMixinRemapper(this);
    }
  }

  // Key types
  private record MethodKey(String owner, String name, String desc) {
  }

  private record FieldKey(String owner, String name, String desc) {
  }
}
