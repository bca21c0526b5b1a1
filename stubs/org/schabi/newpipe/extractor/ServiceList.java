// NewPipe Extractor replacement (stubs/).
package org.schabi.newpipe.extractor;

public final class ServiceList {
  public static final StreamingService YouTube = new StreamingService();
}
