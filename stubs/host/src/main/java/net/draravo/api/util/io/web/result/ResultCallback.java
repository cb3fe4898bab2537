// Stand-in for the host's ResultCallback.
package net.draravo.api.util.io.web.result;

public interface ResultCallback<T> {
}
