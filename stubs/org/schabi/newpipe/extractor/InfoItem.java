// NewPipe Extractor replacement (stubs/).
package org.schabi.newpipe.extractor;

public class InfoItem {
  private final String url;
  private final String name;

  /**
   * NewPipe's constructor also takes type and service id.
   */
  public InfoItem(String url, String name) {
    this.url = url;
    this.name = name;
  }

  public String getUrl() { return url; }

  public String getName() { return name; }
}
