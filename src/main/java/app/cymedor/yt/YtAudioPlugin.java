/*
 * Exposes three asynchronous methods to the JavaScript layer through Capacitor: YouTube search,
 * audio download into the app cache, and copying a finished video into the device gallery. Each
 * method reads its arguments on the calling thread. It then does the network or file work on a
 * shared cached thread pool and settles the PluginCall from that worker with resolve or reject.
 * Downloads also emit "progress" events carrying videoId, loaded and total bytes, so a listener
 * can match each event to the request that started it.
 */
package app.cymedor.yt;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@CapacitorPlugin(name = "YtAudio")
public class YtAudioPlugin extends Plugin {
  /**
   * A cached pool gives each concurrent call its own thread, so a long download does not hold up a
   * search.
   */
  private final ExecutorService exec = Executors.newCachedThreadPool();

  @PluginMethod
  public void search(PluginCall call) {
    // A missing query becomes the empty string and is passed on to YtCore.search rather than
    // rejected.
    final String q = call.getString("query", "");
    exec.execute(() -> {
      try {
        List<YtCore.Result> results = YtCore.search(q);
        JSArray arr = new JSArray();
        for (YtCore.Result r : results) {
          JSObject o = new JSObject();
          o.put("videoId", r.videoId);
          o.put("title", r.title);
          o.put("channel", r.channel);
          o.put("thumb", r.thumb);
          o.put("duration", r.duration);
          arr.put(o);
        }
        JSObject res = new JSObject();
        res.put("results", arr);
        call.resolve(res);
      } catch (Exception e) {
        // Extractor, network and parsing failures all reject with a fixed prefix plus the
        // exception message.
        call.reject("החיפוש ביוטיוב נכשל: " + e.getMessage());
      }
    });
  }

  @PluginMethod
  public void download(PluginCall call) {
    final String id = call.getString("videoId");
    // videoId is checked before any work is queued, so the worker never starts without one.
    if (id == null) { call.reject("missing videoId"); return; }
    exec.execute(() -> {
      try {
        // Files go to cache/yt and are named after the video id, so downloading the same id again
        // overwrites the earlier file.
        File dir = new File(getContext().getCacheDir(), "yt");
        // The callback runs on the worker thread after each chunk. total stays -1 until the server
        // reports a size.
        YtCore.Downloaded d = YtCore.downloadAudio(id, dir, (loaded, total) -> {
          JSObject ev = new JSObject();
          ev.put("videoId", id);
          ev.put("loaded", loaded);
          ev.put("total", total);
          notifyListeners("progress", ev);
        });
        JSObject res = new JSObject();
        res.put("path", d.file.getAbsolutePath());
        res.put("mime", d.mime);
        res.put("title", d.title);
        res.put("duration", d.duration);
        call.resolve(res);
      } catch (Exception e) {
        call.reject("ההורדה מיוטיוב נכשלה: " + e.getMessage());
      }
    });
  }

  // Saves a video file into the public Movies/Shorts Editor folder (gallery):
  // through MediaStore on Android 10+, directly with a media scan before that.
  @PluginMethod
  public void saveVideo(PluginCall call) {
    final String path = call.getString("path");
    final String name = call.getString("name", "short.mp4");
    final String mime = call.getString("mime", "video/mp4");
    exec.execute(() -> {
      try {
        File src = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          ContentResolver cr = getContext().getContentResolver();
          ContentValues v = new ContentValues();
          v.put(MediaStore.Video.Media.DISPLAY_NAME, name);
          v.put(MediaStore.Video.Media.MIME_TYPE, mime);
          v.put(MediaStore.Video.Media.RELATIVE_PATH,
              Environment.DIRECTORY_MOVIES + "/Shorts Editor");
          // IS_PENDING keeps the item hidden from other apps while it is written. It is cleared
          // only after the copy succeeds.
          v.put(MediaStore.Video.Media.IS_PENDING, 1);
          Uri u = cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
          if (u == null) throw new Exception("cannot create gallery item");
          try (InputStream in = new FileInputStream(src);
               OutputStream out = cr.openOutputStream(u)) {
            copy(in, out);
          } catch (Exception e) {
            // If the copy fails, the half-written gallery entry is deleted before the error
            // propagates, so no broken item remains.
            cr.delete(u, null, null);
            throw e;
          }
          v.clear();
          v.put(MediaStore.Video.Media.IS_PENDING, 0);
          cr.update(u, v, null, null);
        } else {
          File dir = new File(Environment.getExternalStoragePublicDirectory(
              Environment.DIRECTORY_MOVIES), "Shorts Editor");
          dir.mkdirs();
          File dst = new File(dir, name);
          // The canonical path comparison rejects names, such as ones containing "..", that would
          // resolve outside the Shorts Editor folder.
          String dirPath = dir.getCanonicalPath() + File.separator;
          if (!dst.getCanonicalPath().startsWith(dirPath)) {
            throw new IOException("invalid file name: " + name);
          }
          try (InputStream in = new FileInputStream(src);
               OutputStream out = new FileOutputStream(dst)) {
            copy(in, out);
          }
          // The scan makes the file visible to the gallery. Its callback is null, so the call
          // resolves without waiting for the scan to finish.
          MediaScannerConnection.scanFile(getContext(),
              new String[]{ dst.getAbsolutePath() }, new String[]{ mime }, null);
        }
        call.resolve();
      } catch (Exception e) {
        call.reject("השמירה לגלריה נכשלה: " + e.getMessage());
      }
    });
  }

  private static void copy(InputStream in, OutputStream out) throws IOException {
    // Copies through a 256 KB buffer until read signals end of stream. The caller owns and closes
    // both streams.
    byte[] buf = new byte[256 * 1024];
    int n;
    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
  }
}
