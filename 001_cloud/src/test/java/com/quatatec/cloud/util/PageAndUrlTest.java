package com.quatatec.cloud.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;

/**
 * Job J25: page count and URL reachability against a local HTTP server.
 */
public class PageAndUrlTest {

    @Test
    public void pageCountRoundsUp() {
        assertEquals(3, PageUtil.getTotalNum(25, 1, 10));
        assertEquals(2, PageUtil.getTotalNum(20, 1, 10));
    }

    @Test
    public void urlReachability() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            UrlUtil urlUtil = new UrlUtil();
            assertEquals(0, urlUtil.isConnect(base + "/ok"));
            assertEquals(-1, urlUtil.isConnect(base + "/missing"));
            assertEquals(-1, urlUtil.isConnect(""));
        } finally {
            server.stop(0);
        }
    }
}
