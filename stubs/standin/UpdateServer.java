package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Stand-in for the update server that About asks, which can't be had here. It serves
 * /bres/test_version_android.php with "<version>%<download url>", the two values it is started
 * with. stubs/hosts points www.studio.example at 127.0.0.1 (surefire passes it as
 * jdk.net.hosts.file), so About reaches this server on port 80.
 *
 * Start it beside the app: java stubs/standin/UpdateServer.java 8.4.3 http://www.studio.example/bres.apk
 */
public class UpdateServer {

    public static HttpServer start(int port, final String version, final String url) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/bres/test_version_android.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = (version + "%" + url).getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(80, args[0], args[1]);
        System.out.println("update server on 127.0.0.1:80 answers " + args[0] + "%" + args[1]);
    }
}
