// Stand-in for the host's JSON web request (a Request whose body Gson reads).
package net.draravo.api.util.io.web.request.types;

import net.draravo.api.util.io.web.request.Request;

public class GsonRequest<T> extends Request<T> {

  public GsonRequest(Request<T> template) {
    super(template);
  }

  @Override
  public GsonRequest<T> async() {
    super.async();
    return this;
  }

  @Override
  public GsonRequest<T> connectTimeout(int millis) {
    super.connectTimeout(millis);
    return this;
  }

  @Override
  public GsonRequest<T> readTimeout(int millis) {
    super.readTimeout(millis);
    return this;
  }

  @Override
  public GsonRequest<T> url(String url) {
    super.url(url);
    return this;
  }
}
