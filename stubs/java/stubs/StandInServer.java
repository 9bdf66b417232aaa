/*
 * Stand-in for AWS S3, AWS SNS, the Twitter REST API v1.1 and the Facebook Graph API, used by the
 * app's tests and start command instead of the real services. Listens on 127.0.0.1 only and
 * answers from a data folder:
 *
 *   s3/{bucket}/{key}                   S3 objects (GET, HEAD, PUT)
 *   sns/endpoints/{arn}.properties      SNS platform endpoints (written by the server)
 *   sns/subscriptions/{arn}.properties  SNS subscriptions (written by the server)
 *   twitter/{screen_name}.json          answer of /1.1/statuses/user_timeline.json ("${base}" = this server)
 *   facebook/{page}/feed.json           answer of /{page}/feed
 *   facebook/{object}/picture           image bytes of /{object}/picture
 *
 * Plain HTTP/1.1 on a JDK ServerSocket: com.sun.net.httpserver rewrites header names
 * ("ETag" -> "Etag") and the AWS SDK looks response headers up case-sensitively.
 *
 * Usage: java stubs.StandInServer PORT DATA_DIR   (PORT 0 picks a free port)
 */
package stubs;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public final class StandInServer {

    private static final String SNS_NS = "http://sns.amazonaws.com/doc/2010-03-31/";
    private static final String JSON = "application/json; charset=UTF-8";
    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);
    private static final Map<Integer, String> REASONS =
            Map.of(200, "OK", 400, "Bad Request", 404, "Not Found", 405, "Method Not Allowed");

    private final ServerSocket serverSocket;
    private final Path dataDir;
    private final Set<String> graphTokens = ConcurrentHashMap.newKeySet();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-server");
        t.setDaemon(true);
        return t;
    });

    private record Request(String method, String path, Map<String, String> query, Map<String, String> headers,
            byte[] body) {
    }

    private record Response(int status, Map<String, String> headers, byte[] body) {

        Response(int status, String contentType, String body) {
            this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        Response(int status, String contentType, byte[] body) {
            this(status, new LinkedHashMap<>(Map.of("Content-Type", contentType)), body);
        }
    }

    private StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir.toPath().toAbsolutePath().normalize();
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        executor.execute(this::acceptLoop);
    }

    public static StandInServer start(int port, File dataDir) {
        try {
            return new StandInServer(port, dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // closing anyway
        }
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        if (args.length != 2) {
            System.err.println("usage: StandInServer PORT DATA_DIR");
            System.exit(2);
        }
        StandInServer s = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("http://127.0.0.1:" + s.port() + "/");
        Thread.currentThread().join();
    }

    // ---- HTTP/1.1 ----

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket c = serverSocket.accept();
                executor.execute(() -> serve(c));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** Serves one request per connection ("Connection: close"), so a stopped server answers nothing more. */
    private void serve(Socket c) {
        try (c; InputStream in = new BufferedInputStream(c.getInputStream());
                OutputStream out = new BufferedOutputStream(c.getOutputStream())) {
            c.setSoTimeout(60_000);
            String[] start = Objects.requireNonNullElse(readLine(in), "").split(" ");
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                headers.put(h.substring(0, Math.max(colon, 0)).trim(), h.substring(colon + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(headers.get("Expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
            byte[] body = "chunked".equalsIgnoreCase(headers.get("Transfer-Encoding")) ? readChunks(in)
                    : in.readNBytes(Integer.parseInt(headers.getOrDefault("Content-Length", "0")));
            String target = start.length == 3 ? start[1] : "/";
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replace("+", "%2B");
            Request req = new Request(start[0], URLDecoder.decode(path, StandardCharsets.UTF_8),
                    parseForm(q < 0 ? null : target.substring(q + 1)), headers, body);
            write(out, req, start.length == 3 ? handle(req) : new Response(400, "text/plain", "bad request"));
        } catch (IOException | RuntimeException e) {
            // client went away or sent garbage
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    /** Reads a chunked body ("hexsize[;ext]\r\n" data "\r\n" ... "0\r\n"), also aws-chunked; trailers are left. */
    private static byte[] readChunks(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            String line = readLine(in);
            if (line == null) {
                throw new EOFException("chunked body ended early");
            }
            int size = Integer.parseInt(line.split(";", 2)[0].trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(in.readNBytes(size));
            readLine(in);
        }
        return out.toByteArray();
    }

    private static void write(OutputStream out, Request req, Response res) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 " + res.status() + " "
                + REASONS.getOrDefault(res.status(), "Internal Server Error") + "\r\n");
        res.headers().put("Date", HTTP_DATE.format(Instant.now()));
        res.headers().put("Content-Length", Integer.toString(res.body().length));
        res.headers().put("Connection", "close");
        res.headers().forEach((name, value) ->
                head.append(name).append(": ").append(value.replaceAll("[\r\n]", " ")).append("\r\n"));
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!req.method().equals("HEAD")) {
            out.write(res.body());
        }
        out.flush();
    }

    /** SNS is a form POST to "/", S3 requests carry an AWS signature, the rest is Twitter or Graph. */
    private Response handle(Request req) {
        try {
            // Only the "AWS" prefix is read, and only to route the request; neither S3 nor SNS
            // signatures are verified here, whereas the real services reject a bad one with 403.
            boolean aws = req.headers().getOrDefault("Authorization", "").startsWith("AWS");
            String graphPath = req.path().replaceFirst("^/v\\d+\\.\\d+/", "/");
            if (req.method().equals("POST") && req.path().equals("/")) {
                Map<String, String> form = parseForm(new String(req.body(), StandardCharsets.UTF_8));
                return form.containsKey("Action") ? sns(form)
                        : new Response(400, "text/plain", "POST / needs an SNS form body with Action=");
            } else if (!aws && req.path().startsWith("/1.1/")) {
                // Timeline requests are served without any OAuth check, while Twitter's v1.1 API
                // refuses unauthenticated calls.
                return twitter(req.path().substring("/1.1/".length()), req.query());
            } else if (!aws && req.method().equals("GET")
                    && (graphPath.equals("/oauth/access_token") || graphPath.matches("/[^/]+/(feed|picture)"))) {
                return graph(graphPath, req.query());
            }
            Response res = s3(req);
            res.headers().put("x-amz-request-id", UUID.randomUUID().toString());
            return res;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return new Response(500, "text/plain", "stand-in server error: " + e);
        }
    }

    // ---- S3 ----

    private Response s3(Request req) throws IOException {
        // Only path-style addressing works: the bucket is the first path segment and the Host
        // header is never read, while S3 also takes the bucket from a virtual-hosted name.
        String[] parts = req.path().replaceFirst("^/+", "").split("/", 2);
        String key = parts.length == 2 ? parts[1] : "";
        Path file = under(dataDir.resolve("s3"), parts[0] + "/" + key);
        // A bucket listing such as /bucket/ gets 400 InvalidRequest here, while S3 lists the keys.
        if (parts[0].isEmpty() || key.isEmpty() || file == null) {
            return s3Error(400, "InvalidRequest", "Only object requests are supported: /{bucket}/{key}", key);
        } else if (req.method().equals("PUT")) {
            byte[] body = req.body();
            if (req.headers().getOrDefault("x-amz-content-sha256", "").startsWith("STREAMING-")
                    || req.headers().getOrDefault("Content-Encoding", "").contains("aws-chunked")) {
                body = readChunks(new ByteArrayInputStream(body));
            }
            Files.createDirectories(file.getParent());
            Files.write(file, body);
            return new Response(200, new LinkedHashMap<>(Map.of("ETag", etag(body))), new byte[0]);
        } else if (!req.method().equals("GET") && !req.method().equals("HEAD")) {
            return s3Error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.", key);
        } else if (!Files.isRegularFile(file)) {
            return s3Error(404, "NoSuchKey", "The specified key does not exist.", key);
        }
        // Range and If-None-Match headers are ignored, so GET always returns the whole object with
        // 200, where S3 would answer 206 or 304.
        byte[] body = Files.readAllBytes(file);
        String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
        Response res = new Response(200, type != null ? type : "application/octet-stream", body);
        res.headers().put("ETag", etag(body));
        res.headers().put("Last-Modified", HTTP_DATE.format(Files.getLastModifiedTime(file).toInstant()));
        req.query().forEach((name, value) -> {
            // Any response-* parameter is turned into a header, e.g.
            // response-content-disposition=x gives Content-Disposition: x, while S3 honours only a
            // fixed set such as response-content-type and response-cache-control.
            if (name.matches("response-[a-z]+(-[a-z]+)*")) {   // response-cache-control=x -> Cache-Control: x
                StringBuilder header = new StringBuilder();
                for (String word : name.substring("response-".length()).split("-")) {
                    header.append(header.length() > 0 ? "-" : "").append(word.substring(0, 1).toUpperCase(Locale.ROOT))
                            .append(word.substring(1));
                }
                res.headers().put(header.toString(), value);
            }
        });
        return res;
    }

    private static Response s3Error(int status, String code, String message, String key) {
        return new Response(status, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>"
                + code + "</Code><Message>" + xml(message) + "</Message><Key>" + xml(key) + "</Key><RequestId>"
                + UUID.randomUUID() + "</RequestId><HostId>stand-in</HostId></Error>");
    }

    // ---- SNS ----

    private synchronized Response sns(Map<String, String> form) throws IOException {
        String action = form.get("Action");
        String result = "";
        if (action.equals("CreatePlatformEndpoint")) {
            String app = form.getOrDefault("PlatformApplicationArn", "");
            if (!app.contains(":app/") || !form.containsKey("Token")) {
                return snsError("InvalidParameter", "PlatformApplicationArn (an app ARN) and Token are required");
            }
            Map<String, String> record = new TreeMap<>(Map.of("PlatformApplicationArn", app,
                    "Token", form.get("Token")));
            // Endpoints are matched on application ARN and token only, so a repeat call with
            // different CustomUserData or attributes returns the stored ARN unchanged, where SNS
            // answers InvalidParameter.
            String arn = findRecord("endpoints", "EndpointArn", record);
            if (arn == null) {
                arn = app.replace(":app/", ":endpoint/") + "/" + UUID.randomUUID();
                if (form.containsKey("CustomUserData")) {
                    record.put("CustomUserData", form.get("CustomUserData"));
                }
                for (int i = 1; form.containsKey("Attributes.entry." + i + ".key"); i++) {
                    record.put("Attributes." + form.get("Attributes.entry." + i + ".key"),
                            form.getOrDefault("Attributes.entry." + i + ".value", ""));
                }
                writeRecord("endpoints", "EndpointArn", arn, record);
            }
            result = "<EndpointArn>" + xml(arn) + "</EndpointArn>";
        } else if (action.equals("DeleteEndpoint")) {
            String arn = form.getOrDefault("EndpointArn", "");
            Files.deleteIfExists(dataDir.resolve("sns/endpoints").resolve(fileName(arn)));
        } else if (action.equals("Subscribe")) {
            if (!form.containsKey("TopicArn") || !form.containsKey("Protocol")) {
                return snsError("InvalidParameter", "TopicArn and Protocol are required");
            }
            Map<String, String> record = Map.of("TopicArn", form.get("TopicArn"), "Protocol", form.get("Protocol"),
                    "Endpoint", form.getOrDefault("Endpoint", ""));
            String arn = findRecord("subscriptions", "SubscriptionArn", record);
            // The topic need not exist, and every protocol gets a confirmed ARN at once, while SNS
            // answers NotFound for an unknown topic and "pending confirmation" for protocols such
            // as http and email.
            if (arn == null) {
                arn = form.get("TopicArn") + ":" + UUID.randomUUID();
                writeRecord("subscriptions", "SubscriptionArn", arn, record);
            }
            result = "<SubscriptionArn>" + xml(arn) + "</SubscriptionArn>";
        } else {
            // Publish, CreateTopic and every other action are refused here as InvalidAction,
            // although SNS supports them.
            return snsError("InvalidAction", "The action " + action + " is not valid for this web service.");
        }
        return new Response(200, "text/xml", "<" + action + "Response xmlns=\"" + SNS_NS + "\">"
                + (result.isEmpty() ? "" : "<" + action + "Result>" + result + "</" + action + "Result>")
                + "<ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata></"
                + action + "Response>");
    }

    private static Response snsError(String code, String message) {
        return new Response(400, "text/xml", "<ErrorResponse xmlns=\"" + SNS_NS + "\"><Error><Type>Sender</Type><Code>"
                + code + "</Code><Message>" + xml(message) + "</Message></Error><RequestId>" + UUID.randomUUID()
                + "</RequestId></ErrorResponse>");
    }

    /** Returns the ARN (property arnKey) of the record in sns/{kind} that has all the given properties, or null. */
    private String findRecord(String kind, String arnKey, Map<String, String> match) throws IOException {
        Path dir = dataDir.resolve("sns").resolve(kind);
        if (!Files.isDirectory(dir)) {
            return null;
        }
        try (Stream<Path> files = Files.list(dir)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Properties p = new Properties();
                try (Reader r = Files.newBufferedReader(f)) {
                    p.load(r);
                }
                if (match.entrySet().stream().allMatch(e -> e.getValue().equals(p.getProperty(e.getKey())))) {
                    return p.getProperty(arnKey);
                }
            }
        }
        return null;
    }

    private void writeRecord(String kind, String arnKey, String arn, Map<String, String> record) throws IOException {
        Properties p = new Properties();
        p.putAll(record);
        p.setProperty(arnKey, arn);
        Path dir = Files.createDirectories(dataDir.resolve("sns").resolve(kind));
        try (Writer w = Files.newBufferedWriter(dir.resolve(fileName(arn)))) {
            p.store(w, null);
        }
    }

    /** arn:aws:sns:eu-west-1:123:endpoint/GCM/app/id -> arn_aws_sns_eu-west-1_123_endpoint_GCM_app_id.properties */
    private static String fileName(String arn) {
        return arn.replaceAll("[^A-Za-z0-9._-]", "_") + ".properties";
    }

    // ---- Twitter ----

    private Response twitter(String path, Map<String, String> query) throws IOException {
        // The count, since_id, max_id and user_id parameters are ignored: only screen_name picks
        // the file, and the stored timeline comes back whole.
        String name = query.getOrDefault("screen_name", "");
        Path file = under(dataDir.resolve("twitter"), name + ".json");
        if (path.equals("statuses/user_timeline.json") && file != null && Files.isRegularFile(file)) {
            // "${base}" in the stored timeline, e.g. in media URLs, stands for this server's address.
            return new Response(200, JSON, Files.readString(file).replace("${base}", "http://127.0.0.1:" + port()));
        }
        return new Response(404, JSON, "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}");
    }

    // ---- Graph API ----

    private Response graph(String path, Map<String, String> query) throws IOException {
        if (path.equals("/oauth/access_token")) {
            String id = query.get("client_id");
            String secret = query.get("client_secret");
            if (!"client_credentials".equals(query.get("grant_type")) || id == null || secret == null) {
                return graphError(400, "OAuthException", 100,
                        "Only grant_type=client_credentials with client_id and client_secret is supported");
            }
            // Any client id and secret are accepted here, while Graph rejects a wrong secret.
            graphTokens.add(id + "|" + secret);
            return new Response(200, "text/plain; charset=UTF-8", "access_token=" + id + "|" + secret);
        }
        String[] parts = path.substring(1).split("/");
        Path dir = under(dataDir.resolve("facebook"), parts[0]);
        // Picture bytes are served directly with 200, while Graph by default answers /picture with
        // a 302 redirect to the image.
        if (parts[1].equals("picture")) {
            if (dir == null || !Files.isRegularFile(dir.resolve("picture"))) {
                return graphError(404, "GraphMethodException", 100, "Object " + parts[0] + " has no picture");
            }
            byte[] bytes = Files.readAllBytes(dir.resolve("picture"));
            String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
            return new Response(200, type != null && type.startsWith("image/") ? type : "image/jpeg", bytes);
        } else if (!graphTokens.contains(query.getOrDefault("access_token", ""))) {
            return graphError(400, "OAuthException", 190, "Invalid OAuth access token.");
        } else if (dir == null || !Files.isRegularFile(dir.resolve("feed.json"))) {
            return graphError(404, "GraphMethodException", 100, "Unsupported get request. Object with ID '"
                    + parts[0] + "' does not exist, cannot be loaded due to missing permissions,"
                    + " or does not support this operation");
        }
        // The stored feed comes back whole: limit, fields and paging parameters are ignored,
        // unlike in Graph.
        return new Response(200, JSON, Files.readAllBytes(dir.resolve("feed.json")));
    }

    private static Response graphError(int status, String type, int code, String message) {
        String escaped = message.replace("\\", "\\\\").replace("\"", "\\\"");
        return new Response(status, JSON, "{\"error\":{\"message\":\"" + escaped + "\",\"type\":\"" + type
                + "\",\"code\":" + code + "}}");
    }

    // ---- helpers ----

    /** Resolves a relative name under root, or null when it would leave root. */
    private static Path under(Path root, String relative) {
        Path p = root.resolve(relative).normalize();
        return p.startsWith(root) && !p.equals(root) ? p : null;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            String[] nv = pair.split("=", 2);
            map.put(URLDecoder.decode(nv[0], StandardCharsets.UTF_8),
                    URLDecoder.decode(nv.length == 2 ? nv[1] : "", StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String etag(byte[] data) {
        try {
            return "\"" + HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data)) + "\"";
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
