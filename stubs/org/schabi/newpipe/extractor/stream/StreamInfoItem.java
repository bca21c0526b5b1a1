// NewPipe Extractor replacement (stubs/).
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.InfoItem;

public class StreamInfoItem extends InfoItem {
  private final String[] line;

  /**
   * NewPipe's constructor takes service id, url, name and stream type instead.
   */
  public StreamInfoItem(String[] line) {
    super("https://www.youtube.com/watch?v=" + line[0], line[1]);
    this.line = line;
  }

  public String getUploaderName() { return line[2]; }

  public long getDuration() { return Long.parseLong(line[3]); }
}
