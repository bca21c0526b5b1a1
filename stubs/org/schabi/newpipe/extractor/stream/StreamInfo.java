// NewPipe Extractor replacement (stubs/).
package org.schabi.newpipe.extractor.stream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubeStreamLinkHandlerFactory;

public class StreamInfo {
  private final List<AudioStream> audioStreams = new ArrayList<>();
  private String[] line;

  public static StreamInfo getInfo(StreamingService service, String url)
      throws IOException, ExtractionException {
    String id = YoutubeStreamLinkHandlerFactory.getInstance().getId(url);
    StreamInfo info = new StreamInfo();
    for (String[] c : service.getCatalogue()) {
      if (!c[0].equals(id)) continue;
      info.line = c;
      info.audioStreams.add(new AudioStream(c, service.getBaseUrl()));
    }
    // A missing video gives a plain ExtractionException; NewPipe raises more specific subclasses
    // such as ContentNotAvailableException.
    if (info.line == null) throw new ExtractionException("no such video: " + id);
    return info;
  }

  public String getName() { return line[1]; }

  public long getDuration() { return Long.parseLong(line[3]); }

  public List<AudioStream> getAudioStreams() { return audioStreams; }
}
