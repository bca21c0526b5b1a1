// NewPipe Extractor replacement (stubs/): YouTube is the stand-in at the setting -Dyoutube.base
// (stubs/youtube/), whose catalogue.tsv has one line an audio stream: id, title, channel,
// duration (s), format, bitrate, track type, delivery method, file.
package org.schabi.newpipe.extractor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.search.SearchExtractor;

public class StreamingService {
  public String getBaseUrl() { return System.getProperty("youtube.base", "http://localhost:8080"); }

  public SearchExtractor getSearchExtractor(String query, List<String> contentFilter, String sortFilter) {
    return new SearchExtractor(this, query);
  }

  /** The catalogue's lines split at tabs, fetched through NewPipe's Downloader. */
  public List<String[]> getCatalogue() throws IOException, ExtractionException {
    Response r = NewPipe.getDownloader().execute(
        new Request("GET", getBaseUrl() + "/catalogue.tsv", Map.of(), null));
    if (r.responseCode() != 200) throw new ExtractionException("YouTube answered " + r.responseCode());
    List<String[]> lines = new ArrayList<>();
    for (String line : r.responseBody().split("\n")) lines.add(line.split("\t", -1));
    return lines;
  }
}
