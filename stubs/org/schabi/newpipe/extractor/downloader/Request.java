// NewPipe Extractor replacement (stubs/).
package org.schabi.newpipe.extractor.downloader;

import java.util.List;
import java.util.Map;

/**
 * A record, without NewPipe's localization or builder.
 */
public record Request(String httpMethod, String url, Map<String, List<String>> headers, byte[] dataToSend) {}
