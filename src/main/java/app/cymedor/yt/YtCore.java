/*
 * Wraps NewPipeExtractor for two YouTube tasks: a search returning up to 20 video results, and
 * resolving and downloading one audio stream to a file. Both public methods call init first, which
 * registers the shared OkDownloader with a Hebrew/Israel localization once per process. A download
 * picks the highest-scoring progressive audio stream. It then fetches that stream in 1 MB Range
 * requests through the same OkHttp client, reporting cumulative bytes to the Progress callback.
 */
package app.cymedor.yt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;
import org.schabi.newpipe.extractor.search.SearchExtractor;
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubeStreamLinkHandlerFactory;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.DeliveryMethod;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/**
 * YouTube search and audio download built on NewPipeExtractor.
 */
public final class YtCore {

  public static final class Result {
    public String videoId;
    public String title;
    public String channel;
    public long duration;
    public String thumb;
  }

  public static final class Downloaded {
    public File file;
    public String mime;
    public String title;
    public long duration;
  }

  public interface Progress { void on(long loaded, long total); }

  /**
   * Read and written only inside the synchronized init.
   */
  private static boolean inited = false;

  public static synchronized void init() {
    if (inited) return;
    NewPipe.init(OkDownloader.getInstance(), new Localization("he", "IL"), new ContentCountry("IL"));
    inited = true;
  }

  public static List<Result> search(String query) throws Exception {
    init();
    SearchExtractor ex = ServiceList.YouTube.getSearchExtractor(
        query, Collections.singletonList("videos"), "");
    ex.fetchPage();
    List<Result> out = new ArrayList<>();
    for (InfoItem it : ex.getInitialPage().getItems()) {
      if (!(it instanceof StreamInfoItem)) continue;
      StreamInfoItem s = (StreamInfoItem) it;
      Result r = new Result();
      try {
        // Items whose URL yields no id are skipped instead of failing the whole search.
        r.videoId = YoutubeStreamLinkHandlerFactory.getInstance().getId(s.getUrl());
      } catch (Exception e) { continue; }
      r.title = s.getName();
      r.channel = s.getUploaderName();
      r.duration = s.getDuration();
      // The thumbnail URL is built from the video id rather than taken from the item.
      r.thumb = "https://i.ytimg.com/vi/" + r.videoId + "/mqdefault.jpg";
      out.add(r);
      if (out.size() >= 20) break;
    }
    return out;
  }

  /** Resolves the best audio stream and downloads it progressively (ranged). */
  public static Downloaded downloadAudio(String videoId, File outDir, Progress progress) throws Exception {
    init();
    String url = "https://www.youtube.com/watch?v=" + videoId;
    StreamInfo info = StreamInfo.getInfo(ServiceList.YouTube, url);

    // Only progressive HTTP streams with a direct URL are considered.
    AudioStream best = null;
    for (AudioStream a : info.getAudioStreams()) {
      // Streams that need segment assembly, or that have no direct URL, cannot be fetched with
      // plain ranged GETs, so they are skipped.
      if (a.getDeliveryMethod() != DeliveryMethod.PROGRESSIVE_HTTP) continue;
      if (!a.isUrl()) continue;
      if (best == null || score(a) > score(best)) best = a;
    }
    if (best == null) throw new IOException("לא נמצא פס קול להורדה");

    MediaFormat fmt = best.getFormat();
    // When the format is unknown, the file name and mime type fall back to m4a and audio/mp4.
    String ext = fmt != null ? fmt.getSuffix() : "m4a";
    String mime = fmt != null ? fmt.getMimeType() : "audio/mp4";
    if (!outDir.exists() && !outDir.mkdirs()) throw new IOException("cannot create " + outDir);

    File outFile = new File(outDir, videoId + "." + ext);
    rangedDownload(best.getContent(), outFile, progress);

    Downloaded d = new Downloaded();
    d.file = outFile;
    d.mime = mime;
    d.title = info.getName();
    d.duration = info.getDuration();
    return d;
  }

  /**
   * Format and track type outweigh bitrate. Bitrate is capped at 200, so any M4A stream (+1000)
   * beats any other format, and an ORIGINAL track (+500) beats a non-original one of the same
   * format. Example: M4A at 128 scores 1128, while a non-M4A original at 160 scores 660.
   */
  private static int score(AudioStream a) {
    int s = Math.min(a.getAverageBitrate(), 200);
    if (a.getFormat() == MediaFormat.M4A) s += 1000;
    if (a.getAudioTrackType() != null && a.getAudioTrackType().name().equals("ORIGINAL")) s += 500;
    return s;
  }

  private static void rangedDownload(String url, File to, Progress progress) throws IOException {
    final int CHUNK = 1024 * 1024;
    long start = 0;
    long total = -1;
    try (FileOutputStream fos = new FileOutputStream(to)) {
      byte[] buf = new byte[64 * 1024];
      // While total is unknown (-1) the loop keeps requesting. Once total is known, it stops when
      // start reaches it. Example: a 2,621,440-byte file takes 0-1048575, then 1048576-2097151,
      // then 2097152-2621439.
      while (total < 0 || start < total) {
        long end = start + CHUNK - 1;
        // Once the size is known, the last range is clipped to total-1 so the request does not ask
        // past the end.
        if (total > 0) end = Math.min(end, total - 1);
        Request req = new Request.Builder()
            .url(url)
            .header("User-Agent", OkDownloader.USER_AGENT)
            .header("Range", "bytes=" + start + "-" + end)
            .build();
        long got = 0;
        int code;
        try (Response r = OkDownloader.getInstance().client.newCall(req).execute()) {
          code = r.code();
          if (r.code() != 206 && r.code() != 200) throw new IOException("הורדה נכשלה (" + r.code() + ")");
          String cr = r.header("Content-Range");
          // A Content-Range such as "bytes 0-1048575/2621440" gives the total after the slash. A
          // "*" there leaves total unchanged.
          if (cr != null && cr.contains("/")) {
            String tot = cr.substring(cr.lastIndexOf('/') + 1).trim();
            if (!tot.equals("*")) total = Long.parseLong(tot);
          } else if (r.code() == 200) {
            // A 200 without Content-Range carries the whole file, so its Content-Length becomes
            // the total, or -1 when the length is unknown.
            total = r.body() != null ? r.body().contentLength() : -1;
          }
          try (InputStream in = r.body().byteStream()) {
            int n;
            while ((n = in.read(buf)) > 0) { fos.write(buf, 0, n); got += n; }
          }
        }
        // start advances by the bytes actually received, not by the requested range, so a short
        // reply is resumed from where it stopped.
        start += got;
        if (progress != null) progress.on(start, total);
        // An empty reply ends the loop. Without this, an unknown or never-reached total would keep
        // it requesting forever.
        if (got == 0) break;
        // A full (non-partial) response already delivered the whole file.
        if (code == 200) break;
      }
    }
    // Receiving no bytes at all is treated as a failed download.
    if (start == 0) throw new IOException("הקובץ שהורד ריק");
  }
}
