// Replacement server for the hosts that the code names (the app's web API, its media and ad hosts, the store page
// and the push SDK's server): not the real services. It listens on this machine on ports 80, 443 and 444; the
// code's host names reach it through the hosts file stubs/hosts (-Djdk.net.hosts.file) and HTTPS through the
// certificate the build makes (-Dstubserver.keystore, its password -Dstubserver.keystore.password; the client side
// trusts it through -Djavax.net.ssl.trustStore). Each API registers its routes by host and path.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public final class StubServer {
    private static StubServer instance;

    private final List<String[]> routeKeys = new ArrayList<>();
    private final List<HttpHandler> routeHandlers = new ArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();

    /** Starts the server once a process, with every API registered. */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            StubServer server = new StubServer();
            WebApi.register(server);
            AdApi.register(server);
            MediaApi.register(server);
            TmsApi.register(server);
            // each Robolectric sandbox loads this class anew: the first one in the process listens for all
            boolean first = System.getProperties().putIfAbsent("stubserver.listening", "80") == null;
            if (first) {
                server.listen(80, null);
            }
            String keyStore = System.getProperty("stubserver.keystore");
            if (first && keyStore != null) {
                SSLContext tls = tls(keyStore, System.getProperty("stubserver.keystore.password", "").toCharArray());
                server.listen(443, tls);
                server.listen(444, tls);
            }
            instance = server;
        }
        return instance;
    }

    /** The folder of the server's data files (stubs/data), or -Dstubserver.data. */
    public static File dataDir() {
        return new File(System.getProperty("stubserver.data", "stubs/data"));
    }

    /** Routes requests for host (without port) whose path starts with pathPrefix to handler. */
    public synchronized void route(String host, String pathPrefix, HttpHandler handler) {
        routeKeys.add(new String[]{host, pathPrefix});
        routeHandlers.add(handler);
    }

    /**
     * The server's TLS context from the key store (PKCS12) that the build makes, on the first TLS provider: under
     * Robolectric that is Conscrypt, whose EC parameters the JDK's own TLS engine cannot start with.
     */
    private static SSLContext tls(String keyStore, char[] password) throws IOException {
        try (FileInputStream in = new FileInputStream(keyStore)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException("key store " + keyStore, e);
        }
    }

    /** Listens on a port, with TLS when given. */
    private void listen(int port, SSLContext tls) throws IOException {
        HttpServer server = null;
        // Another run on this machine may hold the port for a while: wait for it (bounded), never share it.
        for (int wait = 0; server == null; wait++) {
            try {
                server = tls == null ? HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0)
                        : HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (BindException e) {
                if (wait >= 900) {
                    throw e;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
        if (tls != null) {
            ((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(tls));
        }
        server.createContext("/", this::dispatch);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        servers.add(server);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        HttpHandler best = null;
        int bestLength = -1;
        synchronized (this) {
            for (int i = 0; i < routeKeys.size(); i++) {
                String[] key = routeKeys.get(i);
                if (key[0].equalsIgnoreCase(host) && path.startsWith(key[1]) && key[1].length() > bestLength) {
                    best = routeHandlers.get(i);
                    bestLength = key[1].length();
                }
            }
        }
        try {
            if (best == null) {
                send(exchange, 404, "text/plain", "no route for " + host + path);
            } else {
                best.handle(exchange);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** Sends a whole body with its Content-Length. */
    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        send(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }
}
