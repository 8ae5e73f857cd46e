// Stand-in for the platform's server (the Welvaren platform's HTTPS endpoints the SDK calls). It
// can't be reached here: this serves those endpoints in-process on this machine, answering each
// from ServerState and the request.
package com.welvaren.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Started by tests and the example. The JVM settings -Djdk.net.hosts.file (made by the build) and
 * -Djavax.net.ssl.trustStore point the SDK's own host names at it; the keystore comes from
 * -Dwelvaren.server.keystore (made by this module's build).
 */
public class PlatformServer {

    /**
     * One endpoint: the request's params in, the reply's status and body out.
     */
    public interface Endpoint {
        Reply handle(Map<String, String> params, Map<String, String> headers) throws Exception;
    }

    public static class Reply {
        final int status;
        final String body;

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        /**
         * A reply of raw bytes, such as an image.
         */
        public Reply(int status, byte[] bytes, String type) {
            this(status, "");
            this.bytes = bytes;
            this.type = type;
        }

        byte[] bytes;
        String type = "application/json; charset=utf-8";
    }

    private static HttpsServer sServer;
    private static final ServerState STATE = new ServerState();
    private static final Map<String, Endpoint> ENDPOINTS = new HashMap<String, Endpoint>();

    static {
        Endpoints.register(ENDPOINTS, STATE);
    }

    public static ServerState state() {
        return STATE;
    }

    public static synchronized void start() throws Exception {
        if (sServer != null) {
            return;
        }
        String keystorePath = System.getProperty("welvaren.server.keystore");
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        InputStream in = new FileInputStream(keystorePath);
        keyStore.load(in, password);
        in.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        int port = Integer.getInteger("welvaren.server.port", 443);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(
                System.getProperty("welvaren.server.address", "127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                serve(exchange);
            }
        });
        server.start();
        sServer = server;
    }

    private static void serve(HttpExchange exchange) {
        try {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(readBody(exchange.getRequestBody())));
            Map<String, String> headers = new HashMap<String, String>();
            for (String name : exchange.getRequestHeaders().keySet()) {
                headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
            }
            Endpoint endpoint = ENDPOINTS.get(exchange.getRequestURI().getPath());
            Reply reply;
            synchronized (STATE) {
                reply = endpoint == null ? new Reply(404, "{\"code\":404,\"msg\":\"no such endpoint\"}")
                        : endpoint.handle(params, headers);
            }
            byte[] body = reply.bytes != null ? reply.bytes : reply.body.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Throwable e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    private static String readBody(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }

    static Map<String, String> parse(String query) throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }
}
