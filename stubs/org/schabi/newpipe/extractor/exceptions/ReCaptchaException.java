// NewPipe Extractor replacement (stubs/).
package org.schabi.newpipe.extractor.exceptions;

public class ReCaptchaException extends ExtractionException {
  public ReCaptchaException(String message, String url) {
    // The url is dropped; NewPipe keeps it for getUrl.
    super(message);
  }
}
