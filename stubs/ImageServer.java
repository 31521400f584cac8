/*
 * Stand-in for the image server that the company logos are sent to, which can't be had here.
 * A small HTTP server on localhost that stores the body of each PUT as a file, named by the
 * request's path, in the folder given on its command line, and answers 201.
 *
 * Run: java stubs/ImageServer.java FOLDER PORT
 */

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class ImageServer {

    public static void main(String[] args) throws Exception {
        Path folder = Files.createDirectories(Path.of(args[0]));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[1])), 0);
        server.createContext("/", exchange -> {
            String name = Path.of(exchange.getRequestURI().getPath()).getFileName().toString();
            int status = 405;
            if (exchange.getRequestMethod().equals("PUT")) {
                try (InputStream body = exchange.getRequestBody()) {
                    Files.copy(body, folder.resolve(name), StandardCopyOption.REPLACE_EXISTING);
                }
                status = 201;
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        System.out.println("Image server on port " + args[1] + ", storing in " + folder.toAbsolutePath());
    }
}
