/*
 * Starts MainActivity under Robolectric, prints the YtAudio plugin and every progress event, then
 * runs search, download and saveVideo only for the query, videoId and path system properties that
 * are set, printing each outcome.
 */
package app.cymedor;

import static app.cymedor.yt.YtAudioPluginTest.call;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start (README), not a test: MainActivity and the page's calls that -D options ask for. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
  @Test
  public void start() throws Exception {
    MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
    System.out.println("MainActivity started with YtAudio: " + app.getPlugin("YtAudio"));
    app.addListener("YtAudio", "progress", event -> System.out.println("progress " + event));
    String query = System.getProperty("query");
    String videoId = System.getProperty("videoId");
    String path = System.getProperty("path");
    // Each call waits up to 60 seconds for its outcome, so the three calls run one after another
    // in this order.
    if (query != null) System.out.println("search " + call(app, "search", "query", query));
    if (videoId != null) System.out.println("download " + call(app, "download", "videoId", videoId));
    if (path != null) System.out.println("saveVideo " + call(app, "saveVideo", "path", path));
  }
}
