/*
 * Tests the YtAudio plugin end to end under Robolectric. Each test that needs data writes a
 * catalogue and a random 2,500,000-byte file into a temporary folder, serves them with
 * YouTubeStandIn on a free port and points the youtube.base property there. The plugin is then
 * called through MainActivity's bridge as the page would call it; call is shared with
 * StartExample.
 */
package app.cymedor.yt;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore.Video.Media;

import app.cymedor.MainActivity;

import com.getcapacitor.JSObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import youtube.YouTubeStandIn;

@RunWith(RobolectricTestRunner.class)
public class YtAudioPluginTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * JUnit makes a new instance per test, so each test gets its own activity and its own plugin
   * listeners.
   */
  private final MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
  private final byte[] audio = new byte[2_500_000];

  private String serve(String catalogue) throws Exception {
    // Random(1) fills the buffer identically on every run; download and save tests compare their
    // output bytes against it, so serve must run first.
    new Random(1).nextBytes(audio);
    Files.write(tmp.newFile("best.m4a").toPath(), audio);
    Files.writeString(tmp.newFile("catalogue.tsv").toPath(), catalogue);
    // Port 0 lets the system pick a free port; StreamingService reads youtube.base on every
    // request, so setting it here reaches the plugin.
    int port = YouTubeStandIn.start(tmp.getRoot().toPath(), 0).getAddress().getPort();
    System.setProperty("youtube.base", "http://127.0.0.1:" + port);
    // The served file's path on disk doubles as the source for the saveVideo tests.
    return tmp.getRoot() + "/best.m4a";
  }

  private static String line(String id, String title, String stream) {
    // Channel and duration are fixed; search tests pass an empty stream, leaving only the first
    // four columns meaningful, so such lines must not be downloaded.
    return id + "\t" + title + "\tRoom\t185\t" + stream + "\n";
  }

  /** The page's call, also for the start; a reject comes as {"error": …}. */
  public static JSObject call(MainActivity app, String method, String... options) throws Exception {
    JSObject o = new JSObject();
    // Options come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
    // missing value.
    for (int i = 0; i < options.length; i += 2) o.put(options[i], options[i + 1]);
    CompletableFuture<JSObject> outcome = new CompletableFuture<>();
    // Whatever thread the plugin answers on, the future carries the outcome back; get throws
    // TimeoutException if no answer comes within 60 seconds.
    app.call("YtAudio", method, o, (data, error) -> outcome.complete(error == null ? data : new JSObject().put("error", error)));
    return outcome.get(60, TimeUnit.SECONDS);
  }

  @Test
  public void startLoadsYtAudio() {
    assertTrue(app.getPlugin("YtAudio") instanceof YtAudioPlugin);
  }

  @Test
  public void searchResolvesAtMostTwentyVideosWithParsedIds() throws Exception {
    String catalogue = line("firstLofi_1", "Lofi beats", "") + line("no id", "lofi", "");
    // 32 matching lines in all: firstLofi_1, one whose id "no id" is not eleven word characters,
    // and 30 more with eleven-character ids.
    for (int i = 10; i < 40; i++) catalogue += line("more_lofi" + i, "lofi", "");
    serve(catalogue);
    // Upper-case LOFI still matches, since the search lowercases both query and titles.
    JSONArray results = call(app, "search", "query", "LOFI").getJSONArray("results");
    JSONObject r = results.getJSONObject(0);
    // A count of 20 shows the cap, and more_lofi10 in second place shows the unparsable id is
    // skipped rather than returned; the thumbnail URL is built from the parsed id.
    assertEquals("20 firstLofi_1 Lofi beats Room https://i.ytimg.com/vi/firstLofi_1/mqdefault.jpg 185 more_lofi10",
        results.length() + " " + r.get("videoId") + " " + r.get("title") + " " + r.get("channel") + " " + r.get("thumb")
        + " " + r.get("duration") + " " + results.getJSONObject(1).get("videoId"));
  }

  @Test
  public void downloadTakesTheBestStreamInRangedChunksWithProgress() throws Exception {
    // Each stream but best.m4a would win without one rule: bitrate cap, M4A, ORIGINAL, progressive, URL.
    serve(line("manyStreams", "Lofi", "WEBMA\t1600\tORIGINAL\tPROGRESSIVE_HTTP\tw.webm")
        + line("manyStreams", "Lofi", "M4A\t128\tDUBBED\tPROGRESSIVE_HTTP\tdub.m4a")
        + line("manyStreams", "Lofi", "M4A\t128\tORIGINAL\tPROGRESSIVE_HTTP\tbest.m4a")
        + line("manyStreams", "Lofi", "M4A\t256\tORIGINAL\tDASH\tdash.m4a")
        + line("manyStreams", "Lofi", "M4A\t256\tORIGINAL\tPROGRESSIVE_HTTP\t"));
    // StringBuffer is synchronized, so appends stay whole whichever thread sends progress.
    StringBuffer events = new StringBuffer();
    // Each event appends loaded immediately followed by total, then a space.
    app.addListener("YtAudio", "progress", e -> events.append(e.optLong("loaded")).append(e.opt("total")).append(' '));
    JSObject res = call(app, "download", "videoId", "manyStreams");
    File file = new File(app.getCacheDir(), "yt/manyStreams.m4a");
    // JSONObject.toString escapes each slash as \/; the file is the video id plus the chosen
    // format's suffix in the cache's yt folder.
    assertEquals("{\"path\":\"" + file.getPath().replace("/", "\\/") + "\",\"mime\":\"audio\\/mp4\",\"title\":\"Lofi\",\"duration\":185}", res.toString());
    // The saved bytes must equal best.m4a exactly, proving that stream was chosen and the ranges
    // were joined in order.
    assertArrayEquals(audio, Files.readAllBytes(file.toPath()));
    assertEquals("10485762500000 20971522500000 25000002500000 ", events.toString());
  }

  @Test
  public void downloadRejectsWithoutIdOrStreamOrOnAnErrorStatus() throws Exception {
    serve(line("dashOnly___", "x", "M4A\t1\t\tDASH\tbest.m4a") + line("notServed__", "x", "M4A\t1\t\tPROGRESSIVE_HTTP\tx"));
    // A missing videoId rejects with a bare message, while the other failures carry a common
    // prefix ahead of their cause.
    assertEquals("missing videoId", call(app, "download").get("error"));
    assertEquals("ההורדה מיוטיוב נכשלה: לא נמצא פס קול להורדה", call(app, "download", "videoId", "dashOnly___").get("error"));
    assertEquals("ההורדה מיוטיוב נכשלה: הורדה נכשלה (404)", call(app, "download", "videoId", "notServed__").get("error"));
  }

  @Test
  public void saveVideoMakesAFinishedGalleryVideoAndNoneOnAFailure() throws Exception {
    // A missing source rejects; only the prefix is checked because the rest is the underlying
    // error's text.
    assertTrue(call(app, "saveVideo", "path", "/none").getString("error").startsWith("השמירה לגלריה נכשלה: "));
    // An empty catalogue suffices here; serve is only needed for the 2.5 MB source file, and no
    // name is given.
    call(app, "saveVideo", "path", serve(""));
    String[] cols = {Media.DISPLAY_NAME, Media.MIME_TYPE, Media.RELATIVE_PATH, Media.IS_PENDING, Media._ID};
    try (Cursor c = app.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, cols, null, null, null)) {
      assertTrue(c.moveToFirst());
      // Without a name the video is stored as short.mp4 under Movies/Shorts Editor, and IS_PENDING
      // 0 shows the entry was finished after writing.
      assertEquals("short.mp4 video/mp4 Movies/Shorts Editor 0", c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getInt(3));
      assertArrayEquals(audio, app.getContentResolver()
          .openInputStream(Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(c.getString(4)).build()).readAllBytes());
    }
  }

  @Test
  public void saveVideoBeforeApi29CopiesAndScansInsideItsFolderOnly() throws Exception {
    // With SDK_INT at 28 the plugin must copy into public Movies storage and request a media scan
    // instead of inserting through MediaStore.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
    String src = serve("");
    call(app, "saveVideo", "path", src, "name", "a.mp4");
    File dst = new File(Environment.getExternalStoragePublicDirectory("Movies"), "Shorts Editor/a.mp4");
    assertArrayEquals(audio, Files.readAllBytes(dst.toPath()));
    assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(dst.getPath()));
    // A name containing .. must be rejected rather than copied outside Shorts Editor; the message
    // is the prefix plus the cause.
    assertEquals("השמירה לגלריה נכשלה: invalid file name: ../a.mp4", call(app, "saveVideo", "path", src, "name", "../a.mp4").get("error"));
  }
}
