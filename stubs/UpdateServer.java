// A stand-in for the app's update server, for local runs and tests: it serves the update manifest
// and an APK file from this machine on 127.0.0.1 only.
// Run: java stubs/UpdateServer.java [port] [versionCode]   (port 0 = any free port; defaults 8089 and 2)
// GET /version.json -> {"versionCode", "versionName", "apkUrl" (points back at this server), "notes"}
// GET /app.apk      -> a generated file (not a real APK: 300 KB of patterned bytes), with Content-Length.
// It prints "UpdateServer listening on http://127.0.0.1:<port>/version.json" once ready.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class UpdateServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        int versionCode = args.length > 1 ? Integer.parseInt(args[1]) : 2;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        byte[] apk = new byte[300 * 1024];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31 + 7);
        apk[0] = 'P'; apk[1] = 'K';

        String manifest = "{\"versionCode\":" + versionCode
                + ",\"versionName\":\"1.0." + versionCode + "\""
                + ",\"apkUrl\":\"" + base + "/app.apk\""
                + ",\"notes\":\"Stub build " + versionCode + " from the local update server.\"}";

        server.createContext("/version.json", ex -> send(ex, manifest.getBytes(StandardCharsets.UTF_8), "application/json"));
        server.createContext("/app.apk", ex -> send(ex, apk, "application/vnd.android.package-archive"));
        server.start();
        System.out.println("UpdateServer listening on " + base + "/version.json");
        System.out.flush();
    }

    private static void send(HttpExchange ex, byte[] body, String type) throws IOException {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
