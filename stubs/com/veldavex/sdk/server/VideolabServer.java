/*
 * Stand-in for the Videolab server (an ad service, not rebuilt): an HTTP server on this machine
 * that answers GET /videolab?appid=..&secretkey=..&pubuid=.. with the offers in {dir}/{appid}.json,
 * a JSON array of flat objects (id, tracking url, video url, seconds), or with an error for an app
 * id that has no file. VideoLabLogic_v2 finds it through the setting videolab.url.
 */
package com.veldavex.sdk.server;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public class VideolabServer {
    private final HttpServer server;

    public VideolabServer(final File dir) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/videolab", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String appId = "";
                for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                    if (pair.startsWith("appid=")) {
                        appId = URLDecoder.decode(pair.substring(6), "UTF-8");
                    }
                }
                File offers = new File(dir, appId + ".json");
                int code = offers.isFile() ? 200 : 404;
                byte[] body = code == 200 ? Files.readAllBytes(offers.toPath()) : ("Unknown app id " + appId).getBytes("UTF-8");
                Log.d("VideolabServer", "offers for " + appId + ": " + code);
                exchange.sendResponseHeaders(code, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/videolab";
    }

    public void stop() {
        server.stop(0);
    }
}
