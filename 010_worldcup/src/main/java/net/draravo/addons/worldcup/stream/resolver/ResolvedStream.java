package net.draravo.addons.worldcup.stream.resolver;

/**
 * Represents a set of {@link #url} pairing, as some MRLs
 * represent two sources, one of which is for video data
 * and one of which is for audio data.
 */
public class ResolvedStream {

  private final String url;
  private final String secondUrl;

  /**
   * This is private, so instances come only from single or duo.
   */
  private ResolvedStream(String url, String secondUrl) {

    this.url = url;
    this.secondUrl = secondUrl;
  }

  /**
   * Creates a resolved stream with one URL.
   *
   * @param url the lone url
   * @return the new stream instance
   */
  public static ResolvedStream single(String url) {
    return new ResolvedStream(url, null);
  }

  /**
   * Creates a resolved stream with two URLs.
   *
   * @param url       the first url
   * @param secondUrl the second url
   * @return the new stream instance
   */
  public static ResolvedStream duo(String url, String secondUrl) {
    // There is no null check: duo(url, null) behaves exactly like single(url).
    return new ResolvedStream(url, secondUrl);
  }

  /**
   * @return the first url
   */
  public String getUrl() {
    return this.url;
  }

  /**
   * @return the second url, or {@code null} if the stream has a single source
   */
  public String getSecondUrl() {
    return this.secondUrl;
  }

  @Override
  public String toString() {
    // Example: duo("v", "a") gives "v AND a", and single("v") gives just "v".
    if (this.secondUrl != null) {
      return this.url + " AND " + this.secondUrl;
    }

    return this.url;
  }
}
