// NewPipe Extractor replacement (stubs/): a stream with no file has no URL.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

public class AudioStream {
  private final String[] line;
  private final String baseUrl;

  AudioStream(String[] line, String baseUrl) {
    this.line = line;
    this.baseUrl = baseUrl;
  }

  public String getContent() { return isUrl() ? baseUrl + "/" + line[8] : null; }

  public boolean isUrl() { return !line[8].isEmpty(); }

  /**
   * An unknown format name throws here; NewPipe's getFormat can return null instead.
   */
  public MediaFormat getFormat() { return MediaFormat.valueOf(line[4]); }

  public int getAverageBitrate() { return Integer.parseInt(line[5]); }

  public AudioTrackType getAudioTrackType() { return line[6].isEmpty() ? null : AudioTrackType.valueOf(line[6]); }

  public DeliveryMethod getDeliveryMethod() { return DeliveryMethod.valueOf(line[7]); }
}
