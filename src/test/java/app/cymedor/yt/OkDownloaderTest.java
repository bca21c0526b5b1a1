/*
 * Drives OkDownloader against a local MockWebServer, which answers requests from its enqueued
 * responses in order. One test checks forwarded method, headers and body, redirect following, the
 * final status line, headers, body and URL, the default user agent, empty POST bodies and the 429
 * rejection.
 */
package app.cymedor.yt;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

public class OkDownloaderTest {
  @Rule public MockWebServer server = new MockWebServer();
  private final OkDownloader downloader = OkDownloader.getInstance();

  @Test
  public void executeSendsTheRequestAndReturnsTheFinalResponse() throws Exception {
    server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "/final"));
    server.enqueue(new MockResponse().setStatus("HTTP/1.1 201 Made").setHeader("X-Id", "7").setBody("done"));
    Response r = downloader.execute(new Request("GET", server.url("/").toString(),
        Map.of("User-Agent", List.of("page"), "Accept", List.of("a", "b")), null));
    RecordedRequest sent = server.takeRequest();
    assertEquals("GET [page] [a, b]", sent.getMethod() + " " + sent.getHeaders().values("User-Agent")
        + " " + sent.getHeaders().values("Accept"));
    // Headers are taken from r itself because only status, message, body and the final URL after
    // the 302 are pinned here.
    assertEquals(new Response(201, "Made", r.responseHeaders(), "done", server.url("/final").toString()), r);
    // The server sent X-Id but the lookup uses x-id, so the returned map must key headers in lower
    // case.
    assertEquals(List.of("7"), r.responseHeaders().get("x-id"));
    server.takeRequest(); // the redirected one

    server.enqueue(new MockResponse());
    server.enqueue(new MockResponse());
    // This third response answers the GET at the end; status 429 must turn into
    // ReCaptchaException.
    server.enqueue(new MockResponse().setResponseCode(429));
    String url = server.url("/").toString();
    downloader.execute(new Request("POST", url, Map.of(), "q=1".getBytes()));
    downloader.execute(new Request("POST", url, Map.of(), null));
    RecordedRequest withData = server.takeRequest();
    // No User-Agent is given in this request, so the downloader's own USER_AGENT is expected
    // alongside the forwarded body.
    assertEquals(OkDownloader.USER_AGENT + " q=1", withData.getHeader("User-Agent") + " " + withData.getBody().readUtf8());
    RecordedRequest empty = server.takeRequest();
    // Null data must still give a POST with an empty body, Content-Length 0; OkHttp refuses a POST
    // with no body.
    assertEquals("POST 0", empty.getMethod() + " " + empty.getHeader("Content-Length"));
    assertThrows(ReCaptchaException.class, () -> downloader.execute(new Request("GET", url, Map.of(), null)));
  }
}
