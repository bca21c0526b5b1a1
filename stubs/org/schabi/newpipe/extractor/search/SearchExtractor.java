// NewPipe Extractor replacement (stubs/): finds the query in titles and channels.
package org.schabi.newpipe.extractor.search;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class SearchExtractor {
  public static final class InfoItemsPage {
    private final List<InfoItem> items = new ArrayList<>();

    public List<InfoItem> getItems() { return items; }
  }

  private final StreamingService service;
  private final String query;
  private final InfoItemsPage page = new InfoItemsPage();

  public SearchExtractor(StreamingService service, String query) {
    this.service = service;
    this.query = query.toLowerCase();
  }

  public void fetchPage() throws IOException, ExtractionException {
    Set<String> seen = new HashSet<>();
    for (String[] c : service.getCatalogue()) {
      // Unlike a YouTube search, only a case-insensitive substring of title or channel matches,
      // and a repeated id is kept once.
      if ((c[1] + "\n" + c[2]).toLowerCase().contains(query) && seen.add(c[0])) page.items.add(new StreamInfoItem(c));
    }
  }

  public InfoItemsPage getInitialPage() { return page; }
}
