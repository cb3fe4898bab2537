// Stand-in for the host's key/value pair.
package net.draravo.api.util;

public record KeyValue<T>(String getKey, T getValue) {
}
