// Replacement for the media host (not the real service): the files under /dn/media/ (lullabies, from
// stubs/data/media) and /dn/img/ (banner, popup, icon and profile pictures, from stubs/data/img), each sent whole
// with its Content-Length, which the download progress of NetHttpUrlDownload divides by.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

final class MediaApi {
    static void register(StubServer server) {
        for (String host : new String[]{"api.service.example", "mapp.family-app.example", "api.example", "ads.example", "m.adserver.example"}) {
            server.route(host, "/dn/", MediaApi::handle);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        File file = path.length == 4 && (path[2].equals("media") || path[2].equals("img")) && !path[3].startsWith(".")
                ? new File(new File(StubServer.dataDir(), path[2]), path[3]) : null;
        if (file == null || !file.isFile()) {
            StubServer.send(exchange, 404, "text/plain", "no such file: " + exchange.getRequestURI().getPath());
            return;
        }
        String type = file.getName().endsWith(".png") ? "image/png" : file.getName().endsWith(".ogg") ? "audio/ogg" : "application/octet-stream";
        StubServer.send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }
}
