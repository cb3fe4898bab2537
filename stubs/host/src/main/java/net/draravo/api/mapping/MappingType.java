// Stand-in for the host's mapping file formats.
package net.draravo.api.mapping;

public enum MappingType {
  TINY_V1, TINY_V2, PROGUARD
}
