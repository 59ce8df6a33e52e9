package com.brivivel.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN for the app's backend (the real server can't be had). A small JSON-RPC 2.0 server on
 * the JDK HTTP server with Jackson, keeping its state in memory, seeded from one data file
 * (stubs/backend/data.json). It answers the methods the app calls (RpcApiClient, RestClient) on
 * POST /rpc, the builder settings (BuilderClient) on GET /builder/{appId}/social_settings and
 * /common_settings, and file storage for AmazonS3Tool's stand-in on POST /uploads (GET serves the
 * stored bytes back by the URL it answered).
 * Headers read: X-Api-Key (must be the data file's app key; hub.requestDemo is sent without it),
 * X-Event-Id (else the only event, if there is one), X-Device-Id (from device.register; needed by all but hub.* and device.register),
 * X-Signature (hex HMAC-SHA1 of the body keyed "app." + api key; needed by all but hub.*),
 * X-Client-Version (hub.snapshot.fetch answers HTTP 304 when it equals the current snapshot).
 * Paged lists are newest first, PAGE items a page; "cursor" is the id of the page's last item
 * (null on the last page). attendee.all, ads.all and briefcase.sync page by rev instead: the
 * parameter is the last rev held, and an empty page ends the sync.
 * Ticket checks (eventbrite.*) find only tickets registered with {@link #registerTicket}, which
 * only a test calls.
 * In-process: {@code BackendStub s = new BackendStub(0).start(); s.url(); s.stop();}
 * Alone: {@code java -cp <jackson jars>:<classes> com.brivivel.backend.BackendStub [port] [data.json]}
 */
public class BackendStub {

    private static final int PAGE = 20;
    private static final int SYNC_PAGE = 50;

    private final ObjectMapper mapper = new ObjectMapper();
    private final JsonNodeFactory nf = JsonNodeFactory.instance;
    private final int requestedPort;
    private final File dataFile;
    private HttpServer server;
    private ExecutorService executor;

    // ---- state ----
    private long seq;
    private String appKey;
    private ObjectNode app;
    private final Map<String, ObjectNode> events = new LinkedHashMap<>();
    private final Map<String, ObjectNode> profiles = new LinkedHashMap<>();
    private final Map<String, ObjectNode> devices = new LinkedHashMap<>();
    private final Map<String, ObjectNode> badges = new LinkedHashMap<>();
    private final Map<String, ObjectNode> attendees = new LinkedHashMap<>();
    private final Map<String, ObjectNode> content = new LinkedHashMap<>();
    private final Map<String, ObjectNode> replies = new LinkedHashMap<>();
    private final Map<String, ObjectNode> messages = new LinkedHashMap<>();
    private final Map<String, ObjectNode> notifications = new LinkedHashMap<>();
    private final Map<String, ObjectNode> polls = new LinkedHashMap<>();
    private final Map<String, ObjectNode> ads = new LinkedHashMap<>();
    private final Map<String, Map<String, ObjectNode>> briefcases = new HashMap<>();
    private final List<ObjectNode> tickets = new ArrayList<>();
    private final List<ObjectNode> demoRequests = new ArrayList<>();
    private final Map<String, String> pins = new HashMap<>();
    private ArrayNode tweets;
    private ArrayNode news;
    private final Map<String, byte[]> uploads = new HashMap<>();

    public BackendStub(int port) {
        this(port, new File(System.getProperty("backend.data", "stubs/backend/data.json")));
    }

    public BackendStub(int port, File dataFile) {
        this.requestedPort = port;
        this.dataFile = dataFile;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendStub stub = args.length > 1 ? new BackendStub(port, new File(args[1])) : new BackendStub(port);
        stub.start();
        System.out.println("backend stand-in listening on " + stub.url());
    }

    public synchronized BackendStub start() throws IOException {
        load(mapper.readTree(dataFile));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/rpc", this::handleRpc);
        server.createContext("/builder/", this::handleBuilder);
        server.createContext("/uploads", this::handleUpload);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address to give the app (its api_url setting). */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + port();
    }

    /** Test-only: makes a ticket of an event known to the ticket check. */
    public synchronized void registerTicket(String eventId, String email, String orderId, String barcode, String name) {
        ObjectNode t = obj().put("event", eventId).put("email", email).put("orderId", orderId)
                .put("barcode", barcode).put("name", name);
        tickets.add(t);
    }

    /** Test-only: the reset pin last sent to this e-mail by account.forgotPassword. */
    public synchronized String sentPin(String email) {
        return pins.get(email);
    }

    /** Test-only: the demo requests kept from hub.requestDemo, in order (name, email, company, phone). */
    public synchronized List<ObjectNode> demoRequests() {
        return new ArrayList<>(demoRequests);
    }

    /** Keeps a chat message from one badge to another (chat.send, and a test's message from another attendee); returns its id. */
    public synchronized String message(String eventId, String fromBadge, String toBadge, String text) {
        ObjectNode m = obj().put("id", id("m")).put("event", eventId).put("from", fromBadge).put("to", toBadge)
                .put("text", text).put("createdAt", System.currentTimeMillis());
        messages.put(m.path("id").asText(), m);
        return m.path("id").asText();
    }

    // ================================================================ seed

    private void load(JsonNode d) {
        seq = 0;
        long now = System.currentTimeMillis();
        app = (ObjectNode) d.get("app").deepCopy();
        appKey = app.path("key").asText();
        for (JsonNode e : d.path("events")) events.put(e.path("id").asText(), (ObjectNode) e.deepCopy());
        for (JsonNode p : d.path("profiles")) profiles.put(p.path("id").asText(), (ObjectNode) p.deepCopy());
        for (JsonNode b : d.path("badges")) {
            ObjectNode badge = (ObjectNode) b.deepCopy();
            badge.put("rev", rev());
            badges.put(badge.path("id").asText(), badge);
        }
        for (JsonNode a : d.path("attendees")) {
            ObjectNode at = (ObjectNode) a.deepCopy();
            at.put("rev", rev());
            attendees.put(at.path("id").asText(), at);
        }
        for (JsonNode c : d.path("content")) {
            ObjectNode item = (ObjectNode) c.deepCopy();
            item.put("rev", rev()).put("createdAt", now - 60000L * c.path("minutesAgo").asLong());
            item.remove("minutesAgo");
            if (!item.has("likes")) item.putArray("likes");
            item.put("hidden", item.path("hidden").asBoolean());
            item.putArray("inappropriate");
            content.put(item.path("id").asText(), item);
            for (JsonNode r : c.path("replies")) {
                ObjectNode reply = obj().put("id", id("r")).put("rev", rev()).put("content", item.path("id").asText())
                        .put("author", r.path("author").asText()).put("text", r.path("text").asText())
                        .put("createdAt", now - 60000L * r.path("minutesAgo").asLong());
                replies.put(reply.path("id").asText(), reply);
            }
            item.remove("replies");
        }
        for (JsonNode m : d.path("chat")) {
            ObjectNode msg = (ObjectNode) m.deepCopy();
            msg.put("id", id("m")).put("createdAt", now - 60000L * m.path("minutesAgo").asLong());
            msg.remove("minutesAgo");
            messages.put(msg.path("id").asText(), msg);
        }
        for (JsonNode n : d.path("notifications")) {
            ObjectNode note = (ObjectNode) n.deepCopy();
            note.put("id", id("n")).put("createdAt", now - 60000L * n.path("minutesAgo").asLong());
            note.remove("minutesAgo");
            notifications.put(note.path("id").asText(), note);
        }
        for (JsonNode p : d.path("polls")) {
            ObjectNode poll = (ObjectNode) p.deepCopy();
            poll.put("createdAt", now - 60000L * p.path("minutesAgo").asLong());
            poll.remove("minutesAgo");
            if (!poll.has("votes")) poll.putObject("votes");
            polls.put(poll.path("id").asText(), poll);
        }
        for (JsonNode a : d.path("ads")) {
            ObjectNode ad = (ObjectNode) a.deepCopy();
            ad.put("rev", rev());
            ads.put(ad.path("id").asText(), ad);
        }
        for (Iterator<Map.Entry<String, JsonNode>> it = d.path("briefcases").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            Map<String, ObjectNode> own = new LinkedHashMap<>();
            for (JsonNode b : e.getValue()) {
                ObjectNode bc = (ObjectNode) b.deepCopy();
                bc.put("rev", rev());
                own.put(bc.path("id").asText(), bc);
            }
            briefcases.put(e.getKey(), own);
        }
        tweets = d.has("tweets") ? (ArrayNode) d.get("tweets").deepCopy() : nf.arrayNode();
        news = d.has("news") ? (ArrayNode) d.get("news").deepCopy() : nf.arrayNode();
    }

    // ================================================================ HTTP

    private void handleRpc(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            Ctx ctx = new Ctx();
            ctx.apiKey = ex.getRequestHeaders().getFirst("X-Api-Key");
            ctx.eventId = ex.getRequestHeaders().getFirst("X-Event-Id");
            ctx.deviceId = ex.getRequestHeaders().getFirst("X-Device-Id");
            ctx.clientVersion = ex.getRequestHeaders().getFirst("X-Client-Version");
            String signature = ex.getRequestHeaders().getFirst("X-Signature");
            ctx.signed = signature != null && ctx.apiKey != null && signature.equals(sign("app." + ctx.apiKey, body));
            JsonNode req;
            try {
                req = mapper.readTree(body);
            } catch (IOException parse) {
                send(ex, 200, error(nf.nullNode(), -32700, "Parse error"));
                return;
            }
            JsonNode answer;
            synchronized (this) {
                if (req.isArray()) {
                    ArrayNode out = nf.arrayNode();
                    for (JsonNode one : req) out.add(call(one, ctx));
                    answer = out;
                } else {
                    answer = call(req, ctx);
                }
            }
            if (ctx.notModified) {
                ex.sendResponseHeaders(304, -1);
                ex.close();
                return;
            }
            send(ex, 200, answer);
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        }
    }

    private void handleBuilder(HttpExchange ex) throws IOException {
        // /builder/{appId}/social_settings | common_settings
        String[] parts = ex.getRequestURI().getPath().split("/");
        if (parts.length != 4 || !parts[2].equals(appKey)
                || !(parts[3].equals("social_settings") || parts[3].equals("common_settings"))) {
            send(ex, 404, obj().put("error", "not found"));
            return;
        }
        ObjectNode result = obj();
        synchronized (this) {
            result.set(parts[3], app.path(parts[3]).deepCopy());
        }
        ObjectNode doc = obj();
        doc.set("result", result);
        send(ex, 200, doc);
    }

    /**
     * File storage (what AmazonS3Tool's stand-in uploads to): POST /uploads with the bytes as body
     * keeps them under a name made from their SHA-1 and answers {"url": "http://{Host}/uploads/{sha1}.jpg"};
     * GET of that path serves them back.
     */
    private void handleUpload(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (ex.getRequestMethod().equals("POST") && path.equals("/uploads")) {
            byte[] body = readAll(ex.getRequestBody());
            if (body.length == 0) {
                send(ex, 400, obj().put("error", "empty upload"));
                return;
            }
            String name = "/uploads/" + sha1(body) + ".jpg";
            synchronized (this) {
                uploads.put(name, body);
            }
            send(ex, 200, obj().put("url", "http://" + ex.getRequestHeaders().getFirst("Host") + name));
            return;
        }
        byte[] data;
        synchronized (this) {
            data = ex.getRequestMethod().equals("GET") ? uploads.get(path) : null;
        }
        if (data == null) {
            send(ex, 404, obj().put("error", "not found"));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void send(HttpExchange ex, int code, JsonNode json) throws IOException {
        byte[] bytes = mapper.writeValueAsBytes(json);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String sign(String key, byte[] body) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(body)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ================================================================ JSON-RPC

    /** Per-request context from the headers, and the device / profile they name. */
    private static final class Ctx {
        String apiKey, eventId, deviceId, clientVersion;
        boolean signed, notModified;
        ObjectNode device;
    }

    /** A JSON-RPC error answer. */
    private static final class RpcFault extends RuntimeException {
        final int code;

        RpcFault(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static RpcFault fault(String message) {
        return new RpcFault(-32000, message);
    }

    private JsonNode call(JsonNode req, Ctx ctx) {
        JsonNode id = req.has("id") ? req.get("id") : nf.nullNode();
        String method = req.path("method").asText();
        ArrayNode params = req.path("params").isArray() ? (ArrayNode) req.get("params") : nf.arrayNode();
        try {
            // hub.requestDemo is sent without an api key (HoustonProvider.requestADemo)
            if (!appKey.equals(ctx.apiKey) && !method.equals("hub.requestDemo")) throw new RpcFault(-32001, "Unknown api key");
            if (!method.startsWith("hub.")) {
                if (!ctx.signed) throw new RpcFault(-32003, "Invalid signature");
                if (!method.equals("device.register")) {
                    ctx.device = devices.get(ctx.deviceId);
                    if (ctx.device == null) throw new RpcFault(-32002, "Unknown device");
                }
            }
            JsonNode result = dispatch(method, new P(params), ctx);
            ObjectNode ok = obj().put("jsonrpc", "2.0");
            ok.set("result", result);
            ok.set("id", id);
            return ok;
        } catch (RpcFault f) {
            return error(id, f.code, f.getMessage());
        } catch (RuntimeException e) {
            return error(id, -32602, "Invalid params: " + e);
        }
    }

    private ObjectNode error(JsonNode id, int code, String message) {
        ObjectNode err = obj().put("code", code).put("message", message);
        ObjectNode out = obj().put("jsonrpc", "2.0");
        out.set("error", err);
        out.set("id", id);
        return out;
    }

    /** Positional parameters. */
    private static final class P {
        final ArrayNode a;

        P(ArrayNode a) {
            this.a = a;
        }

        String s(int i) {
            JsonNode n = a.get(i);
            if (n == null || n.isNull()) return null;
            if (!n.isValueNode()) throw fault("Parameter " + (i + 1) + " must be a value");
            return n.asText();
        }

        String req(int i) {
            String v = s(i);
            if (v == null) throw new RpcFault(-32602, "Missing parameter " + (i + 1));
            return v;
        }

        JsonNode n(int i) {
            return a.get(i);
        }

        int size() {
            return a.size();
        }
    }

    private JsonNode dispatch(String method, P p, Ctx ctx) {
        switch (method) {
            // ---- hub
            case "hub.requestDemo": {
                demoRequests.add(obj().put("name", p.req(0)).put("email", p.req(1)).put("company", p.s(2)).put("phone", p.s(3)));
                return text("ok");
            }
            case "hub.snapshot.fetch": return snapshot(ctx);
            case "hub.snapshot.eventCard": return eventCards(p.n(0));
            // ---- device & account
            case "device.register": {
                ObjectNode device = obj().put("id", id("d")).put("platform", p.req(0));
                device.set("profile", nf.nullNode());
                devices.put(device.path("id").asText(), device);
                return text(device.path("id").asText());
            }
            case "device.subscribe": return text("ok");
            case "device.login": return socialLogin(ctx, p.req(0), p.req(1));
            case "device.loginIntoProfile": {
                ObjectNode profile = byLogin(p.req(1));
                if (profile == null || !profile.path("password").asText().equals(p.req(2)))
                    throw fault("Invalid login or password");
                ctx.device.put("profile", profile.path("id").asText());
                return obj();
            }
            case "device.createProfile": {
                if (byLogin(p.req(1)) != null) throw fault("Profile with this login already exists");
                ObjectNode profile = newProfile();
                profile.put("login", p.req(1)).put("password", p.req(2));
                ((ObjectNode) profile.get("social")).put("brivivel", p.req(1));
                ctx.device.put("profile", profile.path("id").asText());
                return obj();
            }
            case "device.logout": ctx.device.set("profile", nf.nullNode()); return text("ok");
            case "profile.connect": return profileConnect(me(ctx), p);
            case "profile.disconnect": {
                ObjectNode profile = me(ctx);
                ObjectNode social = (ObjectNode) profile.get("social");
                if (!social.hasNonNull(p.req(0))) throw fault("Social network is not connected");
                if (social.size() <= 1) throw fault("Permission denied: the last social network can not be disconnected");
                social.remove(p.req(0));
                return text("ok");
            }
            case "profile.settings": ((ObjectNode) me(ctx).get("settings")).put(p.req(0), p.s(1)); return text("ok");
            case "profile.me": return profileView(me(ctx));
            case "account.forgotPassword": {
                if (byLogin(p.req(0)) == null) throw fault("Account not found");
                pins.put(p.req(0), String.format("%04d", new Random().nextInt(10000)));
                return text("ok");
            }
            case "account.resetPassword": {
                ObjectNode profile = byLogin(p.req(0));
                if (profile == null || !p.req(1).equals(pins.get(p.req(0)))) throw fault("Invalid pin");
                pins.remove(p.req(0));
                profile.put("password", p.req(2));
                return text("ok");
            }
            case "account.changePassword": {
                ObjectNode profile = me(ctx);
                if (!profile.path("password").asText().equals(p.req(0))) throw fault("Wrong password");
                profile.put("password", p.req(1));
                return text("ok");
            }
            // ---- badges & attendance
            case "badge.list": {
                String profileId = me(ctx).path("id").asText();
                ArrayNode items = nf.arrayNode();
                for (ObjectNode b : badges.values()) {
                    if (b.path("profile").asText().equals(profileId)
                            && (ctx.eventId == null || !b.hasNonNull("event") || b.path("event").asText().equals(ctx.eventId)))
                        items.add(badgeView(b));
                }
                return list(items);
            }
            case "badge.new": {
                ObjectNode b = obj().put("id", id("b")).put("rev", rev()).put("profile", me(ctx).path("id").asText());
                b.put("event", ctx.eventId);
                b.set("attrs", attrs(p, 0));
                b.putObject("settings");
                badges.put(b.path("id").asText(), b);
                return idRev(b);
            }
            case "badge.save": {
                ObjectNode b = myBadge(ctx, p.req(0));
                if (!b.path("rev").asText().equals(p.s(1))) throw fault("Badge was changed meanwhile (rev conflict)");
                b.set("attrs", attrs(p, 2));
                b.put("rev", rev());
                return idRev(b);
            }
            case "badge.settings": {
                ObjectNode b = myBadge(ctx, p.req(0));
                ((ObjectNode) b.get("settings")).put(p.req(1), p.n(2).asBoolean());
                b.put("rev", rev());
                return text("ok");
            }
            case "event.list": {
                ArrayNode items = nf.arrayNode();
                String profileId = ctx.device.path("profile").asText(null);
                for (ObjectNode e : events.values()) {
                    ObjectNode view = obj().put("id", e.path("id").asText());
                    ObjectNode at = profileId == null ? null : attendeeOf(profileId, e.path("id").asText());
                    view.put("attended", at != null);
                    if (at != null) {
                        ObjectNode a = view.putObject("attendee").put("checkedIn", at.path("checkedIn").asBoolean());
                        a.set("badge", badgeView(badges.get(at.path("badge").asText())));
                    } else {
                        view.set("attendee", nf.nullNode());
                    }
                    view.putObject("hidden").put("status", e.path("hidden").asBoolean());
                    items.add(view);
                }
                return list(items);
            }
            case "event.checkin": {
                String eventId = event(ctx);
                JsonNode ticketing = events.get(eventId).path("card").path("ticketing");
                if (ticketing.path("settingsRequireLogin").asBoolean())
                    throw fault("A ticket is required to check in to this event");
                return idRev(checkin(ctx, eventId, p.req(0)));
            }
            case "event.checkout": {
                ObjectNode at = myAttendee(ctx);
                at.put("checkedIn", false).put("rev", rev());
                return text("ok");
            }
            case "attendee.all": {
                String eventId = event(ctx);
                String after = p.s(0);
                List<ObjectNode> list = filter(attendees, a -> a.path("event").asText().equals(eventId)
                        && (after == null || a.path("rev").asText().compareTo(after) > 0));
                list.sort(Comparator.comparing(a -> a.path("rev").asText()));
                ArrayNode items = nf.arrayNode();
                for (ObjectNode a : list.subList(0, Math.min(SYNC_PAGE, list.size()))) items.add(attendeeView(a));
                return list(items);
            }
            case "recent.attendees": {
                String eventId = event(ctx);
                List<ObjectNode> list = filter(attendees, a -> a.path("event").asText().equals(eventId) && a.path("checkedIn").asBoolean());
                list.sort(Comparator.comparing((ObjectNode a) -> a.path("rev").asText()).reversed());
                ArrayNode items = nf.arrayNode();
                for (ObjectNode a : list.subList(0, Math.min(10, list.size()))) items.add(attendeeView(a));
                return list(items);
            }
            case "attendee.me": return attendeeView(myAttendee(ctx));
            case "attendee.fetch": {
                ObjectNode a = attendees.get(p.req(0));
                if (a == null) throw fault("Attendee not found");
                return attendeeView(a);
            }
            // ---- chat
            case "chat.send": {
                ObjectNode from = myBadge(ctx, p.req(0));
                ObjectNode to = badges.get(p.req(1));
                if (to == null) throw fault("Badge not found");
                ObjectNode toProfile = profiles.get(to.path("profile").asText());
                if (toProfile != null && "true".equals(toProfile.path("settings").path("disable_messaging").asText()))
                    throw fault("This attendee does not accept messages");
                String id = message(ctx.eventId != null ? ctx.eventId : from.path("event").asText(null),
                        from.path("id").asText(), to.path("id").asText(), p.req(2));
                return nf.arrayNode().add(id).add(id);
            }
            case "chat.fetch": {
                String profileId = me(ctx).path("id").asText();
                List<ObjectNode> list = filter(messages, m -> (ownedBy(m.path("from").asText(), profileId) || ownedBy(m.path("to").asText(), profileId))
                        && (ctx.eventId == null || ctx.eventId.equals(m.path("event").asText())));
                return page(list, p.s(0), this::messageView);
            }
            // ---- timeline content
            case "content.post.create": return idRev(createContent(ctx, "post", p.req(0), null, p.n(1)));
            case "content.photo.create": return idRev(createContent(ctx, "photo", p.s(0), p.req(1), p.n(2)));
            case "content.post.edit":
            case "content.photo.edit": {
                ObjectNode c = content(p.req(0));
                if (!c.path("author").asText().equals(myAttendee(ctx).path("id").asText())) throw fault("Permission denied: not the author");
                if (!c.path("rev").asText().equals(p.s(1))) throw fault("Content was changed meanwhile (rev conflict)");
                c.put("text", p.s(2));
                if (p.n(3) != null && p.n(3).isArray()) c.set("attachments", p.n(3));
                c.put("rev", rev());
                return idRev(c);
            }
            case "timeline.fetch": {
                String eventId = event(ctx);
                String meId = attendeeIdOrNull(ctx, eventId);
                List<ObjectNode> list = new ArrayList<>();
                for (ObjectNode c : content.values()) if (c.path("event").asText().equals(eventId)) list.add(c);
                for (ObjectNode q : polls.values()) if (q.path("event").asText().equals(eventId) && q.path("session").isMissingNode()) list.add(q);
                return page(list, p.s(0), c -> c.has("question") ? pollItem(c, meId) : contentItem(c, meId));
            }
            case "content.like":
            case "content.unlike": {
                ObjectNode c = content(p.req(0));
                ObjectNode me = myAttendee(ctx);
                ArrayNode likes = (ArrayNode) c.get("likes");
                int at = indexOf(likes, me.path("id").asText());
                if (method.equals("content.like") && at < 0) {
                    likes.add(me.path("id").asText());
                    story("like", me, c);
                } else if (method.equals("content.unlike") && at >= 0) {
                    likes.remove(at);
                }
                return text("ok");
            }
            case "content.post.fetchThread":
            case "content.photo.fetchThread": {
                ObjectNode c = content(p.req(0));
                String meId = attendeeIdOrNull(ctx, c.path("event").asText());
                ObjectNode out = obj();
                out.set("item", contentItem(c, meId));
                ArrayNode rs = out.putArray("replies");
                for (ObjectNode r : replies.values()) {
                    if (!r.path("content").asText().equals(c.path("id").asText())) continue;
                    ObjectNode rv = obj().put("id", r.path("id").asText()).put("rev", r.path("rev").asText())
                            .put("text", r.path("text").asText()).put("createdAt", r.path("createdAt").asLong());
                    rv.set("author", attendeeView(attendees.get(r.path("author").asText())));
                    rs.add(rv);
                }
                out.set("likes", c.get("likes").deepCopy());
                return out;
            }
            case "content.replyTo": {
                ObjectNode c = content(p.req(0));
                ObjectNode me = myAttendee(ctx);
                ObjectNode r = obj().put("id", id("r")).put("rev", rev()).put("content", c.path("id").asText())
                        .put("author", me.path("id").asText()).put("text", p.req(1)).put("createdAt", System.currentTimeMillis());
                replies.put(r.path("id").asText(), r);
                story("reply", me, c);
                return idRev(r);
            }
            case "content.editReply": {
                ObjectNode r = replies.get(p.req(0));
                if (r == null) throw fault("Reply not found");
                if (!r.path("author").asText().equals(myAttendee(ctx).path("id").asText())) throw fault("Permission denied: not the author");
                if (!r.path("rev").asText().equals(p.s(1))) throw fault("Reply was changed meanwhile (rev conflict)");
                r.put("text", p.req(2)).put("rev", rev());
                return idRev(r);
            }
            case "content.hide":
            case "content.unhide": {
                // the author hides content from the timeline of everybody else, and shows it again
                ObjectNode c = content(p.req(0));
                if (!c.path("author").asText().equals(myAttendee(ctx).path("id").asText())) throw fault("Permission denied: not the author");
                c.put("hidden", method.equals("content.hide"));
                return text("ok");
            }
            case "content.markAsInappropriate": {
                // reported content is hidden from the reporter
                ObjectNode c = content(p.req(0));
                String meId = myAttendee(ctx).path("id").asText();
                ArrayNode set = (ArrayNode) c.get("inappropriate");
                if (indexOf(set, meId) < 0) set.add(meId);
                return text("ok");
            }
            case "activity.fetch": {
                String attendeeId = p.req(0);
                if (!attendees.containsKey(attendeeId)) throw fault("Attendee not found");
                String meId = attendeeIdOrNull(ctx, attendees.get(attendeeId).path("event").asText());
                List<ObjectNode> list = new ArrayList<>();
                for (ObjectNode c : content.values()) if (c.path("author").asText().equals(attendeeId)) list.add(c);
                for (ObjectNode n : notifications.values()) if (n.path("actor").asText().equals(attendeeId)) list.add(n);
                return page(list, p.s(1), x -> x.has("actor") ? notificationView(x) : contentItem(x, meId));
            }
            case "notify.fetch": {
                String profileId = me(ctx).path("id").asText();
                List<ObjectNode> list = filter(notifications, n -> {
                    String ev = n.path("event").asText();
                    if (ctx.eventId != null && !ctx.eventId.equals(ev)) return false;
                    if (n.path("kind").asText().equals("announcement")) return attendeeOf(profileId, ev) != null;
                    ObjectNode to = attendees.get(n.path("to").asText());
                    return to != null && to.path("profile").asText().equals(profileId);
                });
                return page(list, p.s(0), this::notificationView);
            }
            // ---- briefcase
            case "briefcase.save": {
                JsonNode in = p.n(0);
                if (in == null || !in.isObject() || !in.hasNonNull("id")) throw fault("Briefcase without id");
                ObjectNode b = (ObjectNode) in.deepCopy();
                b.put("rev", rev());
                briefcases.computeIfAbsent(me(ctx).path("id").asText(), k -> new LinkedHashMap<>()).put(b.path("id").asText(), b);
                return idRev(b);
            }
            case "briefcase.sync": {
                String after = p.s(0);
                List<ObjectNode> list = new ArrayList<>(briefcases.getOrDefault(me(ctx).path("id").asText(), new LinkedHashMap<>()).values());
                list.removeIf(b -> after != null && b.path("rev").asText().compareTo(after) <= 0);
                list.sort(Comparator.comparing(b -> b.path("rev").asText()));
                ArrayNode items = nf.arrayNode();
                for (ObjectNode b : list.subList(0, Math.min(SYNC_PAGE, list.size()))) items.add(b.deepCopy());
                return list(items);
            }
            // ---- recent, polls, ads
            case "recent.tweets": return list(forEvent(tweets, ctx));
            case "recent.news": return list(forEvent(news, ctx));
            case "poll.vote": {
                ObjectNode q = polls.get(p.req(0));
                if (q == null) throw fault("Poll not found");
                int option = p.n(1).asInt();
                if (option < 1 || option > q.path("options").size()) throw fault("No such option");
                ((ObjectNode) q.get("votes")).put(myAttendee(ctx).path("id").asText(), option);
                return nf.arrayNode().add(q.path("id").asText()).add(rev());
            }
            case "poll.linkedTo": {
                String meId = attendeeIdOrNull(ctx, ctx.eventId != null ? ctx.eventId : event(ctx));
                ArrayNode items = nf.arrayNode();
                for (ObjectNode q : polls.values()) if (q.path("session").asText().equals(p.req(0))) items.add(pollItem(q, meId));
                ObjectNode out = list(items);
                out.set("cursor", nf.nullNode());
                out.put("itemsCount", items.size());
                return out;
            }
            case "ads.all": {
                String eventId = ctx.eventId != null ? ctx.eventId : singleEventOrNull();
                String after = p.s(0);
                List<ObjectNode> list = filter(ads, a -> (a.path("event").isMissingNode() || a.path("event").asText().equals(eventId))
                        && (after == null || a.path("rev").asText().compareTo(after) > 0));
                list.sort(Comparator.comparing(a -> a.path("rev").asText()));
                ArrayNode items = nf.arrayNode();
                for (ObjectNode a : list.subList(0, Math.min(SYNC_PAGE, list.size()))) {
                    ObjectNode v = a.deepCopy();
                    v.remove("event");
                    items.add(v);
                }
                return list(items);
            }
            // ---- ticketing
            case "eventbrite.verifyBarcode": return verify(ctx, t -> p.req(0).equals(t.path("barcode").asText()));
            case "eventbrite.verifyOrder": return verify(ctx, t -> p.req(0).equalsIgnoreCase(t.path("email").asText())
                    && p.req(1).equals(t.path("orderId").asText()));
            case "eventbrite.checkin": {
                String eventId = event(ctx);
                String email = p.s(1), order = p.s(2), code = p.s(3);
                ObjectNode t = ticket(eventId, x -> (code != null && code.equals(x.path("barcode").asText()))
                        || (email != null && order != null && email.equalsIgnoreCase(x.path("email").asText()) && order.equals(x.path("orderId").asText())));
                if (t == null) throw fault("Ticket not found");
                String profileId = me(ctx).path("id").asText();
                if (t.hasNonNull("usedBy") && !t.path("usedBy").asText().equals(profileId)) throw fault("Ticket already used");
                t.put("usedBy", profileId);
                return idRev(checkin(ctx, eventId, p.req(0)));
            }
            default:
                throw new RpcFault(-32601, "Method not found: " + method);
        }
    }

    // ================================================================ handlers

    private JsonNode snapshot(Ctx ctx) {
        ObjectNode source;
        if (ctx.eventId == null) {
            source = app;
        } else {
            source = events.get(ctx.eventId);
            if (source == null) throw fault("Event not found");
        }
        String snapshot = source.path("snapshot").asText();
        if (snapshot.equals(ctx.clientVersion)) {
            ctx.notModified = true;
            return nf.nullNode();
        }
        ObjectNode out = obj().put("snapshot", source.path("snapshot").asInt());
        ObjectNode data = source.path("config").deepCopy();
        if (source != app) data.set("card", source.path("card").deepCopy());
        out.set("data", data);
        return out;
    }

    private JsonNode eventCards(JsonNode versions) {
        ObjectNode out = obj();
        if (versions == null || !versions.isObject()) throw fault("Expected a map of event id to card version");
        for (Iterator<Map.Entry<String, JsonNode>> it = versions.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            ObjectNode event = events.get(e.getKey());
            ObjectNode r = out.putObject(e.getKey());
            if (event == null) {
                r.put("code", 404);
            } else if (event.path("card").path("version").asInt() == e.getValue().asInt()) {
                r.put("code", 304);
            } else {
                r.put("code", 200);
                r.set("data", event.path("card").deepCopy());
            }
        }
        return out;
    }

    private JsonNode socialLogin(Ctx ctx, String network, String token) {
        ObjectNode profile = null;
        for (ObjectNode p : profiles.values()) if (token.equals(p.path("social").path(network).asText(null))) profile = p;
        if (profile == null) {
            profile = newProfile();
            ((ObjectNode) profile.get("social")).put(network, token);
        }
        ctx.device.put("profile", profile.path("id").asText());
        return obj();
    }

    private JsonNode profileConnect(ObjectNode profile, P p) {
        String network = p.req(0);
        String account = p.req(1);
        for (ObjectNode other : profiles.values()) {
            if (other != profile && account.equals(other.path("social").path(network).asText(null)))
                throw fault("Social network is linked to another account");
        }
        if (network.equals("brivivel")) {
            if (byLogin(account) != null && byLogin(account) != profile) throw fault("Social network is linked to another account");
            profile.put("login", account).put("password", p.req(2));
        }
        ((ObjectNode) profile.get("social")).put(network, account);
        return text("ok");
    }

    private ObjectNode checkin(Ctx ctx, String eventId, String badgeId) {
        ObjectNode badge = myBadge(ctx, badgeId);
        String profileId = badge.path("profile").asText();
        ObjectNode at = attendeeOf(profileId, eventId);
        if (at == null) {
            at = obj().put("id", id("a")).put("event", eventId).put("profile", profileId).put("banned", false);
            attendees.put(at.path("id").asText(), at);
        }
        at.put("badge", badgeId).put("checkedIn", true).put("rev", rev());
        return at;
    }

    private ObjectNode createContent(Ctx ctx, String kind, String text, String url, JsonNode attachments) {
        String eventId = event(ctx);
        ObjectNode me = myAttendee(ctx);
        ObjectNode c = obj().put("id", id("c")).put("rev", rev()).put("event", eventId).put("kind", kind)
                .put("author", me.path("id").asText()).put("text", text).put("createdAt", System.currentTimeMillis());
        if (url != null) c.put("url", url);
        c.set("attachments", attachments != null && attachments.isArray() ? attachments : nf.arrayNode());
        c.putArray("likes");
        c.put("hidden", false);
        c.putArray("inappropriate");
        content.put(c.path("id").asText(), c);
        for (JsonNode a : c.path("attachments")) {
            if ("mention".equals(a.path("type").asText()) && attendees.containsKey(a.path("id").asText())) {
                ObjectNode n = obj().put("id", id("n")).put("kind", "mention").put("event", eventId)
                        .put("to", a.path("id").asText()).put("actor", me.path("id").asText())
                        .put("target", c.path("id").asText()).put("createdAt", System.currentTimeMillis());
                notifications.put(n.path("id").asText(), n);
            }
        }
        return c;
    }

    private void story(String kind, ObjectNode actor, ObjectNode target) {
        ObjectNode n = obj().put("id", id("n")).put("kind", kind).put("event", target.path("event").asText())
                .put("to", target.path("author").asText()).put("actor", actor.path("id").asText())
                .put("target", target.path("id").asText()).put("createdAt", System.currentTimeMillis());
        notifications.put(n.path("id").asText(), n);
    }

    private JsonNode verify(Ctx ctx, Predicate<ObjectNode> match) {
        String eventId = event(ctx);
        ObjectNode t = ticket(eventId, match);
        if (t == null) return nf.arrayNode().add("not found");
        String profileId = ctx.device.path("profile").asText(null);
        String status = !t.hasNonNull("usedBy") ? "verified"
                : t.path("usedBy").asText().equals(profileId) ? "exists" : "used";
        ObjectNode attendee = obj().put("name", t.path("name").asText()).put("icon", "").put("company", "").put("position", "")
                .put("email", t.path("email").asText()).put("orderId", t.path("orderId").asText())
                .put("barcode", t.path("barcode").asText()).put("index", "1").put("quantity", "1");
        return nf.arrayNode().add(status).add(attendee);
    }

    private ObjectNode ticket(String eventId, Predicate<ObjectNode> match) {
        for (ObjectNode t : tickets) if (t.path("event").asText().equals(eventId) && match.test(t)) return t;
        return null;
    }

    // ================================================================ views

    private ObjectNode badgeView(ObjectNode b) {
        if (b == null) return null;
        ObjectNode v = obj().put("id", b.path("id").asText()).put("rev", b.path("rev").asText());
        v.set("attrs", b.path("attrs").deepCopy());
        v.set("settings", b.path("settings").deepCopy());
        return v;
    }

    private ObjectNode profileView(ObjectNode p) {
        ObjectNode v = obj().put("id", p.path("id").asText());
        v.set("social", p.path("social").deepCopy());
        v.set("settings", p.path("settings").deepCopy());
        return v;
    }

    private ObjectNode attendeeView(ObjectNode a) {
        if (a == null) return null;
        ObjectNode v = obj().put("id", a.path("id").asText()).put("rev", a.path("rev").asText());
        v.set("badge", badgeView(badges.get(a.path("badge").asText())));
        ObjectNode profile = profiles.get(a.path("profile").asText());
        v.set("profile", profile != null ? profileView(profile) : null);
        v.put("banned", a.path("banned").asBoolean());
        return v;
    }

    private ObjectNode entryView(ObjectNode c, String meId) {
        String kind = c.path("kind").asText();
        ObjectNode e = obj().put("type", kind).put("id", c.path("id").asText()).put("rev", c.path("rev").asText());
        e.set("author", attendeeView(attendees.get(c.path("author").asText())));
        e.put("createdAt", c.path("createdAt").asLong());
        e.set("attachments", c.path("attachments").deepCopy());
        e.putObject("hidden").put("status", c.path("hidden").asBoolean()
                || meId != null && indexOf((ArrayNode) c.get("inappropriate"), meId) >= 0);
        e.put("likesCount", c.path("likes").size());
        e.put("likedByMe", meId != null && indexOf((ArrayNode) c.get("likes"), meId) >= 0);
        int repliesCount = 0;
        for (ObjectNode r : replies.values()) if (r.path("content").asText().equals(c.path("id").asText())) repliesCount++;
        e.put("repliesCount", repliesCount);
        ObjectNode attrs = e.putObject("attrs");
        if (kind.equals("photo")) {
            attrs.put("title", c.path("text").asText(null)).put("url", c.path("url").asText(null));
        } else {
            attrs.put("text", c.path("text").asText(null));
        }
        return e;
    }

    private ObjectNode contentItem(ObjectNode c, String meId) {
        ObjectNode item = obj().put("type", c.path("kind").asText()).put("id", c.path("id").asText());
        item.set("entry", entryView(c, meId));
        return item;
    }

    private ObjectNode pollItem(ObjectNode q, String meId) {
        ObjectNode entry = obj().put("id", q.path("id").asText()).put("question", q.path("question").asText());
        entry.set("options", q.path("options").deepCopy());
        entry.put("createdAt", q.path("createdAt").asLong());
        entry.put("voted", meId == null ? 0 : q.path("votes").path(meId).asInt(0));
        entry.put("isPublic", q.path("isPublic").asBoolean());
        ObjectNode stat = entry.putObject("stat");
        int total = 0;
        for (JsonNode v : q.path("votes")) {
            stat.put(v.asText(), stat.path(v.asText()).asInt(0) + 1);
            total++;
        }
        entry.put("votes", total);
        ObjectNode item = obj().put("type", "quickpoll").put("id", q.path("id").asText());
        item.set("entry", entry);
        return item;
    }

    private ObjectNode messageView(ObjectNode m) {
        ObjectNode v = obj().put("id", m.path("id").asText());
        ObjectNode e = v.putObject("entry");
        e.set("fromBadge", badgeView(badges.get(m.path("from").asText())));
        e.set("toBadge", badgeView(badges.get(m.path("to").asText())));
        e.put("text", m.path("text").asText()).put("createdAt", m.path("createdAt").asLong());
        return v;
    }

    private ObjectNode notificationView(ObjectNode n) {
        String kind = n.path("kind").asText();
        ObjectNode v = obj().put("type", kind).put("id", n.path("id").asText()).put("event", n.path("event").asText())
                .put("createdAt", n.path("createdAt").asLong());
        ObjectNode e = v.putObject("entry");
        if (kind.equals("announcement")) {
            e.put("text", n.path("text").asText());
        } else {
            e.set("actor", attendeeView(attendees.get(n.path("actor").asText())));
            ObjectNode target = content.get(n.path("target").asText());
            e.set("target", target != null ? entryView(target, null) : null);
        }
        return v;
    }

    // ================================================================ helpers

    private ObjectNode obj() {
        return nf.objectNode();
    }

    private JsonNode text(String s) {
        return nf.textNode(s);
    }

    private ObjectNode list(ArrayNode items) {
        ObjectNode out = obj();
        out.set("items", items);
        return out;
    }

    private ArrayNode idRev(ObjectNode o) {
        return nf.arrayNode().add(o.path("id").asText()).add(o.path("rev").asText());
    }

    /** Ids and revs sort as strings in creation order. */
    private String id(String prefix) {
        return String.format("%s%010d", prefix, ++seq);
    }

    private String rev() {
        return String.format("%010d", ++seq);
    }

    /** Newest first by createdAt; the cursor is the id of the last item of the previous page. */
    private ObjectNode page(List<ObjectNode> list, String cursor, java.util.function.Function<ObjectNode, JsonNode> view) {
        list.sort(Comparator.comparing((ObjectNode x) -> x.path("createdAt").asLong())
                .thenComparing(x -> x.path("id").asText()).reversed());
        int from = 0;
        if (cursor != null && !cursor.isEmpty()) {
            from = list.size();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).path("id").asText().equals(cursor)) {
                    from = i + 1;
                    break;
                }
            }
        }
        int to = Math.min(from + PAGE, list.size());
        ArrayNode items = nf.arrayNode();
        for (ObjectNode x : list.subList(from, to)) items.add(view.apply(x));
        ObjectNode out = list(items);
        if (to < list.size()) {
            out.put("cursor", list.get(to - 1).path("id").asText());
        } else {
            out.set("cursor", nf.nullNode());
        }
        return out;
    }

    private static List<ObjectNode> filter(Map<String, ObjectNode> map, Predicate<ObjectNode> keep) {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode o : map.values()) if (keep.test(o)) out.add(o);
        return out;
    }

    private ArrayNode forEvent(ArrayNode all, Ctx ctx) {
        String eventId = ctx.eventId != null ? ctx.eventId : singleEventOrNull();
        ArrayNode out = nf.arrayNode();
        for (JsonNode x : all) {
            if (x.path("event").isMissingNode() || x.path("event").asText().equals(eventId)) {
                ObjectNode v = x.deepCopy();
                v.remove("event");
                out.add(v);
            }
        }
        return out;
    }

    private static int indexOf(ArrayNode array, String value) {
        for (int i = 0; i < array.size(); i++) if (array.get(i).asText().equals(value)) return i;
        return -1;
    }

    private ObjectNode newProfile() {
        ObjectNode profile = obj().put("id", id("p"));
        profile.putObject("social");
        profile.putObject("settings");
        profiles.put(profile.path("id").asText(), profile);
        return profile;
    }

    private ObjectNode byLogin(String login) {
        for (ObjectNode p : profiles.values()) if (login.equalsIgnoreCase(p.path("login").asText())) return p;
        return null;
    }

    private ObjectNode me(Ctx ctx) {
        ObjectNode profile = profiles.get(ctx.device.path("profile").asText(null));
        if (profile == null) throw new RpcFault(-32010, "Not logged in");
        return profile;
    }

    private boolean ownedBy(String badgeId, String profileId) {
        ObjectNode b = badges.get(badgeId);
        return b != null && b.path("profile").asText().equals(profileId);
    }

    private ObjectNode myBadge(Ctx ctx, String badgeId) {
        ObjectNode b = badges.get(badgeId);
        if (b == null || !b.path("profile").asText().equals(me(ctx).path("id").asText()))
            throw fault("Badge not found");
        return b;
    }

    private ObjectNode attendeeOf(String profileId, String eventId) {
        for (ObjectNode a : attendees.values())
            if (a.path("profile").asText().equals(profileId) && a.path("event").asText().equals(eventId)) return a;
        return null;
    }

    private String attendeeIdOrNull(Ctx ctx, String eventId) {
        String profileId = ctx.device.path("profile").asText(null);
        ObjectNode a = profileId == null ? null : attendeeOf(profileId, eventId);
        return a == null ? null : a.path("id").asText();
    }

    private ObjectNode myAttendee(Ctx ctx) {
        ObjectNode a = attendeeOf(me(ctx).path("id").asText(), event(ctx));
        if (a == null) throw fault("Not an attendee of this event");
        return a;
    }

    private String singleEventOrNull() {
        return events.size() == 1 ? events.keySet().iterator().next() : null;
    }

    /** The event of the call: the X-Event-Id header, or the only event of a single-event app. */
    private String event(Ctx ctx) {
        String eventId = ctx.eventId != null ? ctx.eventId : singleEventOrNull();
        if (eventId == null || !events.containsKey(eventId)) throw fault("Event not found");
        return eventId;
    }

    private ObjectNode content(String id) {
        ObjectNode c = content.get(id);
        if (c == null) throw fault("Content not found");
        return c;
    }

    private ObjectNode attrs(P p, int from) {
        return obj().put("name", p.s(from)).put("icon", p.s(from + 1)).put("company", p.s(from + 2))
                .put("position", p.s(from + 3)).put("objective", p.s(from + 4));
    }
}
