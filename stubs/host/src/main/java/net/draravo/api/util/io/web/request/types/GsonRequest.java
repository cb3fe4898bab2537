// Stand-in for the host's GsonRequest.
package net.draravo.api.util.io.web.request.types;

public class GsonRequest<T> {

  public void execute(Object a0) {
  }
}
