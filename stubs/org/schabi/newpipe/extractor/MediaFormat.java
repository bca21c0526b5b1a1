// NewPipe Extractor replacement (stubs/).
package org.schabi.newpipe.extractor;

/**
 * Only two of NewPipe's formats, without ids or names.
 */
public enum MediaFormat {
  M4A("m4a", "audio/mp4"),
  WEBMA("webm", "audio/webm");

  private final String suffix;
  private final String mimeType;

  MediaFormat(String suffix, String mimeType) {
    this.suffix = suffix;
    this.mimeType = mimeType;
  }

  public String getSuffix() { return suffix; }

  public String getMimeType() { return mimeType; }
}
