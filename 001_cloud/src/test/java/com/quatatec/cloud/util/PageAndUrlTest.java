/*
 * Checks PageUtil.getTotalNum's rounding and UrlUtil.isConnect's answers, 0 for a reachable URL
 * and -1 otherwise, against servers on a free loopback port. One server is the JDK's HttpServer
 * with a single context; the other is a bare ServerSocket that drops connections before answering,
 * to show the check tries again.
 */
package com.quatatec.cloud.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * Page count and URL reachability against a local HTTP server.
 */
public class PageAndUrlTest {

    @Test
    public void pageCountRoundsUp() {
        // 25 rows at 10 a page need 3 pages; 20 rows need exactly 2, so a full last page adds
        // none.
        assertEquals(3, PageUtil.getTotalNum(25, 1, 10));
        assertEquals(2, PageUtil.getTotalNum(20, 1, 10));
    }

    @Test
    public void urlReachability() throws Exception {
        // Port 0 lets the system choose a free port, which getAddress reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            // Status 200 with length -1 sends no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            UrlUtil urlUtil = new UrlUtil();
            assertEquals(0, urlUtil.isConnect(base + "/ok"));
            // A path with no context gets HttpServer's 404, which counts as unreachable, as does
            // an empty URL.
            assertEquals(-1, urlUtil.isConnect(base + "/missing"));
            assertEquals(-1, urlUtil.isConnect(""));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void urlIsTriedAgainAfterADroppedConnection() throws Exception {
        // The backlog of 50 holds the connection attempts in the queue while the accept thread
        // handles them one at a time.
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            Thread answer = new Thread(() -> {
                // the first two connections are dropped unanswered, the third is answered 200
                for (int i = 0; i < 3; i++) {
                    try (Socket socket = server.accept()) {
                        if (i == 2) {
                            BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                            // The request headers are read up to the blank line before the reply
                            // is written.
                            for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
                            }
                            socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
                        }
                    } catch (IOException e) {
                        // An accept failure ends the thread, as when the server socket closes once
                        // the test is done.
                        return;
                    }
                }
            });
            answer.start();
            // Only 0 if isConnect keeps trying past the two dropped connections to the third.
            assertEquals(0, new UrlUtil().isConnect("http://127.0.0.1:" + server.getLocalPort() + "/"));
        }
    }
}
