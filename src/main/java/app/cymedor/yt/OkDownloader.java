/*
 * Adapts NewPipeExtractor's Downloader interface to one configured OkHttp client, which YtCore
 * also uses directly for its ranged audio fetches. execute turns each extractor Request into an
 * OkHttp call with a fixed browser User-Agent. It then copies the status, message, headers, body
 * text and final URL into the extractor's Response.
 */
package app.cymedor.yt;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

public final class OkDownloader extends Downloader {
  public static final String USER_AGENT =
      "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:128.0) Gecko/20100101 Firefox/128.0";

  private static OkDownloader instance;

  public final OkHttpClient client = new OkHttpClient.Builder()
      .readTimeout(30, TimeUnit.SECONDS)
      .connectTimeout(20, TimeUnit.SECONDS)
      .build();

  private OkDownloader() {}

  /**
   * Lazily creates the singleton. It is synchronized so that concurrent first calls from plugin
   * worker threads share one instance.
   */
  public static synchronized OkDownloader getInstance() {
    if (instance == null) instance = new OkDownloader();
    return instance;
  }

  @Override
  public Response execute(Request req) throws IOException, ReCaptchaException {
    final String m = req.httpMethod();
    final String u = req.url();
    final Map<String, List<String>> headers = req.headers();
    final byte[] data = req.dataToSend();

    RequestBody body = null;
    // A POST with no data still gets an empty body, because OkHttp rejects a POST without one.
    // Other methods keep a null body.
    if (data != null) body = RequestBody.create(data);
    else if ("POST".equals(m)) body = RequestBody.create(new byte[0]);

    okhttp3.Request.Builder rb = new okhttp3.Request.Builder()
        .method(m, body)
        .url(u)
        .addHeader("User-Agent", USER_AGENT);

    // Extractor headers replace any existing value of the same name rather than adding to it, so a
    // User-Agent in the request overrides the default.
    for (Map.Entry<String, List<String>> e : headers.entrySet()) {
      rb.removeHeader(e.getKey());
      for (String v : e.getValue()) rb.addHeader(e.getKey(), v);
    }

    try (okhttp3.Response resp = client.newCall(rb.build()).execute()) {
      // HTTP 429 is raised as a ReCaptchaException so the extractor sees rate limiting as a
      // challenge. The body is read fully into a string before try-with-resources closes the
      // response.
      if (resp.code() == 429) throw new ReCaptchaException("reCaptcha Challenge requested", u);
      ResponseBody rbody = resp.body();
      return new Response(
          resp.code(),
          resp.message(),
          resp.headers().toMultimap(),
          rbody != null ? rbody.string() : null,
          resp.request().url().toString());
    }
  }
}
