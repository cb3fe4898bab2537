// Stand-in for the host's Result.
package net.draravo.api.util.io.web.result;

public class Result {

  public static Object empty() {
    return null;
  }
}
