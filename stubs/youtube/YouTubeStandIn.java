// YouTube stand-in (stubs/): serves a folder on 127.0.0.1, whole (200) or, for "Range: bytes=a-b",
// as 206 with Content-Range. Run: java stubs/youtube/YouTubeStandIn.java <folder> <port>
package youtube;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class YouTubeStandIn {
  public static HttpServer start(Path folder, int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", ex -> {
      Path file = folder.resolve(ex.getRequestURI().getPath().substring(1));
      int code = Files.isRegularFile(file) ? 200 : 404;
      byte[] body = code == 200 ? Files.readAllBytes(file) : new byte[0];
      // Only the closed form bytes=a-b gives 206; an open range such as bytes=a- or a multi-range
      // gets the whole file with 200.
      Matcher m = Pattern.compile("bytes=(\\d+)-(\\d+)").matcher("" + ex.getRequestHeaders().getFirst("Range"));
      if (code == 200 && m.matches()) {
        int from = Integer.parseInt(m.group(1));
        int to = Math.min(Integer.parseInt(m.group(2)), body.length - 1);
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        body = Arrays.copyOfRange(body, from, to + 1);
        code = 206;
      }
      ex.sendResponseHeaders(code, body.length);
      ex.getResponseBody().write(body);
      ex.close();
    });
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException {
    start(Path.of(args[0]), Integer.parseInt(args[1]));
  }
}
