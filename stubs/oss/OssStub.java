/*
 * Stand-in for the Aliyun OSS service: an HTTP server on one address that keeps buckets and objects
 * in memory and answers, in the formats aliyun-sdk-oss parses, the requests of the calls OssClient
 * makes: bucket ACL (bucket exists), create bucket, set bucket ACL, put, get and head object, list
 * objects, delete object. Buckets are addressed in the path (/bucket/key), as the SDK does for an
 * IP endpoint. Request signatures are not checked.
 * Usage: java OssStub.java host port
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Buckets, objects and ACLs live only in the two static maps. They are shared by every client and
 * are lost when the process ends. The ACL kept for a bucket is reported back but never applied to
 * any request.
 */
public class OssStub {

    record StoredObject(byte[] data, String contentType, String etag, Date lastModified) {
    }

    static final Map<String, String> bucketAcls = new ConcurrentHashMap<>();
    static final Map<String, ConcurrentSkipListMap<String, StoredObject>> buckets = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(args[0], Integer.parseInt(args[1])), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, error("InternalError", String.valueOf(e), ""));
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("oss stand-in listening on " + args[0] + ":" + args[1]);
    }

    static void handle(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath().substring(1);
        String query = exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery();
        int slash = path.indexOf('/');
        String bucket = URLDecoder.decode(slash < 0 ? path : path.substring(0, slash), StandardCharsets.UTF_8);
        String key = slash < 0 ? "" : URLDecoder.decode(path.substring(slash + 1), StandardCharsets.UTF_8);
        boolean acl = query.equals("acl") || query.startsWith("acl&") || query.contains("&acl");
        ConcurrentSkipListMap<String, StoredObject> objects = buckets.get(bucket);

        if (key.isEmpty() && method.equals("PUT") && !acl) {
            exchange.getRequestBody().readAllBytes();
            buckets.putIfAbsent(bucket, new ConcurrentSkipListMap<>());
            bucketAcls.putIfAbsent(bucket, "private");
            send(exchange, 200, null);
            return;
        }
        if (objects == null) {
            send(exchange, 404, method.equals("HEAD") ? null
                    : error("NoSuchBucket", "The specified bucket does not exist.", "<BucketName>" + xml(bucket) + "</BucketName>"));
            return;
        }
        if (key.isEmpty() && acl) {
            if (method.equals("PUT")) {
                String grant = exchange.getRequestHeaders().getFirst("x-oss-acl");
                bucketAcls.put(bucket, grant == null ? "private" : grant);
                send(exchange, 200, null);
            } else {
                send(exchange, 200, "<AccessControlPolicy><Owner><ID>stub</ID><DisplayName>stub</DisplayName></Owner>"
                        + "<AccessControlList><Grant>" + bucketAcls.get(bucket) + "</Grant></AccessControlList></AccessControlPolicy>");
            }
            return;
        }
        if (key.isEmpty() && method.equals("GET")) {
            send(exchange, 200, list(bucket, objects, parameter(query, "prefix")));
            return;
        }
        switch (method) {
            case "PUT": {
                byte[] data = exchange.getRequestBody().readAllBytes();
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                String etag = hex(MessageDigest.getInstance("MD5").digest(data));
                objects.put(key, new StoredObject(data, type == null ? "application/octet-stream" : type, etag, new Date()));
                exchange.getResponseHeaders().set("ETag", "\"" + etag + "\"");
                send(exchange, 200, null);
                return;
            }
            case "GET":
            case "HEAD": {
                StoredObject object = objects.get(key);
                if (object == null) {
                    send(exchange, 404, method.equals("HEAD") ? null
                            : error("NoSuchKey", "The specified key does not exist.", "<Key>" + xml(key) + "</Key>"));
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", object.contentType());
                exchange.getResponseHeaders().set("ETag", "\"" + object.etag() + "\"");
                exchange.getResponseHeaders().set("Last-Modified", rfc822(object.lastModified()));
                if (method.equals("HEAD")) {
                    exchange.getResponseHeaders().set("Content-Length", String.valueOf(object.data().length));
                    exchange.sendResponseHeaders(200, -1);
                } else {
                    // Any Range header is ignored and the whole object is sent with status 200,
                    // whereas OSS answers a valid range with 206 and only the requested bytes.
                    exchange.sendResponseHeaders(200, object.data().length == 0 ? -1 : object.data().length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(object.data());
                    }
                }
                return;
            }
            // An empty key also lands here, so DELETE /bucket answers 204 but leaves the bucket
            // and its objects in place. OSS would delete an empty bucket or refuse one that still
            // holds objects.
            case "DELETE":
                objects.remove(key);
                send(exchange, 204, null);
                return;
            default:
                send(exchange, 405, error("MethodNotAllowed", "The specified method is not allowed.", ""));
        }
    }

    /**
     * Only prefix is applied. The marker, max-keys and delimiter parameters are ignored, every
     * matching key is returned, and IsTruncated is always false. OSS pages at max-keys and groups
     * keys under CommonPrefixes when a delimiter is given.
     */
    static String list(String bucket, ConcurrentSkipListMap<String, StoredObject> objects, String prefix) {
        StringBuilder sb = new StringBuilder("<ListBucketResult><Name>").append(xml(bucket)).append("</Name><Prefix>")
                .append(xml(prefix)).append("</Prefix><Marker></Marker><MaxKeys>1000</MaxKeys><Delimiter></Delimiter>")
                .append("<IsTruncated>false</IsTruncated>");
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (Map.Entry<String, StoredObject> e : objects.entrySet()) {
            if (!e.getKey().startsWith(prefix)) {
                continue;
            }
            StoredObject o = e.getValue();
            sb.append("<Contents><Key>").append(xml(e.getKey())).append("</Key><LastModified>").append(iso.format(o.lastModified()))
                    .append("</LastModified><ETag>\"").append(o.etag()).append("\"</ETag><Type>Normal</Type><Size>")
                    .append(o.data().length).append("</Size><StorageClass>Standard</StorageClass>")
                    .append("<Owner><ID>stub</ID><DisplayName>stub</DisplayName></Owner></Contents>");
        }
        return sb.append("</ListBucketResult>").toString();
    }

    static String parameter(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    static String error(String code, String message, String extra) {
        return "<Error><Code>" + code + "</Code><Message>" + xml(message) + "</Message><RequestId>stub</RequestId>"
                + "<HostId>127.0.0.1</HostId>" + extra + "</Error>";
    }

    static void send(HttpExchange exchange, int status, String xmlBody) throws IOException {
        exchange.getResponseHeaders().set("x-oss-request-id", "stub");
        if (xmlBody == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xmlBody).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    static String rfc822(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }
}
