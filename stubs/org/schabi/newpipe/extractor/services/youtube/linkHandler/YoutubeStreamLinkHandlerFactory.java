// NewPipe Extractor replacement (stubs/).
package org.schabi.newpipe.extractor.services.youtube.linkHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;

public final class YoutubeStreamLinkHandlerFactory {
  private static final YoutubeStreamLinkHandlerFactory INSTANCE = new YoutubeStreamLinkHandlerFactory();

  public static YoutubeStreamLinkHandlerFactory getInstance() { return INSTANCE; }

  public String getId(String url) throws ExtractionException {
    // Only reads an 11-character v= parameter; NewPipe also parses short and embed links.
    Matcher m = Pattern.compile("[?&]v=([\\w-]{11})(&|$)").matcher(url);
    if (!m.find()) throw new ExtractionException("no video id in " + url);
    return m.group(1);
  }
}
