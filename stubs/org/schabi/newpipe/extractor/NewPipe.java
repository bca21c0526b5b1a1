// NewPipe Extractor replacement (stubs/).
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;

public final class NewPipe {
  private static Downloader downloader;

  public static void init(Downloader d, Localization localization, ContentCountry country) {
    // Localization and country are ignored, unlike NewPipe, which stores them.
    downloader = d;
  }

  public static Downloader getDownloader() { return downloader; }
}
