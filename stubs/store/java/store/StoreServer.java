/*
 * Stand-in for the store's server, for runs and tests (not part of the app).
 * A small working replacement of the store's HTTP JSON API on the JDK's HTTP server:
 *   GET /cpadmin/api/?action=NAME&params   JSON answers computed from its data
 *   GET /cpadmin/<any path>                 a small placeholder PNG (item, category, brand ... images)
 *   GET /payment/payment.php?user_id=...    billing stand-in: places the order as unpaid (status 0)
 *   GET /ip                                 the caller's IP address as plain text
 * The data starts from the seed resource store/seed.json at each start and then keeps what the
 * app sends (members, carts, wishlists, addresses, orders) in memory only.
 * Use: StoreServer s = StoreServer.start(0); s.base(); s.data(); s.stop();
 * or run main with a port (default 8080).
 */
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * All store state lives in the one JSON tree in data; handle turns each request into a
 * name-to-value map and hands it to api or payment, which read and change that tree under the
 * instance lock, while str, objects, find and list do the look-ups that every action builds on.
 */
public class StoreServer {

    private HttpServer server;
    private ExecutorService executor;
    /**
     * The whole store: arrays such as members, carts, wishlists, addresses, orders and tokens,
     * plus settings like page_size, shipping_charge and the next_id counters; api and payment
     * change it only inside synchronized (this).
     */
    private JsonObject data;
    /**
     * Read once at start and sent unchanged for every image path, so any item, brand or category
     * image name gives the same picture.
     */
    private byte[] placeholderPng;

    /** Starts a stand-in on 127.0.0.1 (port 0 = a free port) with fresh data from the seed. */
    public static StoreServer start(int port) {
        StoreServer s = new StoreServer();
        try (InputStream seed = StoreServer.class.getResourceAsStream("/store/seed.json");
             InputStream png = StoreServer.class.getResourceAsStream("/store/placeholder.png")) {
            // Parsed into a mutable Gson tree, so the seed resource itself is never changed and
            // every start begins from the same state.
            s.data = JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
            s.placeholderPng = png.readAllBytes();
            // Backlog 0 lets the JDK pick its default queue length; with port 0 the system chooses
            // a free port, which port() reads back afterwards.
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // A cached pool runs requests on as many threads as needed, which is why the handlers lock
        // around the shared data.
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "store-stand-in");
            // Daemon threads keep the request workers from holding the JVM open once the caller's
            // own threads end.
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        // One context for "/" sends every path to handle, which routes by prefix itself.
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() {
        // Reads the port actually bound, which differs from the requested one when start was given
        // 0.
        return server.getAddress().getPort();
    }

    public String base() {
        // Uses the literal loopback address and the bound port; home and cartList build their
        // image base URLs from it.
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        // A delay of 0 closes the listener at once without waiting for exchanges still running;
        // shutdownNow then interrupts the worker threads.
        server.stop(0);
        executor.shutdownNow();
    }

    /** The live data (members, carts, wishlists, addresses, orders ...), for assertions. */
    public JsonObject data() {
        // Returns the live tree, not a copy, so changes the app makes through the API show up here
        // at once.
        return data;
    }

    public static void main(String[] args) {
        StoreServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Store stand-in running at " + s.base());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Routing uses the decoded path, while the query is taken raw so that parseQuery can
            // decode it leniently itself.
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = parseQuery(ex.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                // Body fields go in with putIfAbsent, so a name that appears in both the query and
                // the POST body keeps the query's value; for example ?action=login with body
                // action=x still runs login.
                parseQuery(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).forEach(p::putIfAbsent);
            }
            // This test must come before the plain "/cpadmin/" prefix below, which also matches
            // API paths and would otherwise answer them with the PNG.
            if (path.startsWith("/cpadmin/api")) {
                String body;
                // The action runs and its reply is turned into text under the lock, so no other
                // request can change the data while it is read or serialized.
                synchronized (this) {
                    body = api(p.getOrDefault("action", ""), p).toString();
                }
                send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/cpadmin/")) {
                send(ex, 200, "image/png", placeholderPng);
            } else if (path.equals("/payment/payment.php")) {
                String page;
                // Placing an order removes cart rows and adds an order, so it takes the same lock
                // as the API.
                synchronized (this) {
                    page = payment(p);
                }
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/ip")) {
                // Answers with the address the connection really came from, as text, so the app
                // can report it in login_history.
                String ip = ex.getRemoteAddress().getAddress().getHostAddress();
                send(ex, 200, "text/plain; charset=utf-8", ip.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            // Any runtime failure in a handler, such as a missing seed key or a malformed number,
            // becomes a 500 reply with the exception text instead of a dropped connection; an
            // IOException still goes up to the HTTP server.
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", ("Error: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The length is known in advance because the whole body is already in memory, so the
        // response is sent with a fixed Content-Length.
        ex.sendResponseHeaders(code, body.length);
        // Closing the response body stream ends the exchange; the try-with-resources does this
        // even when write fails.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Lenient: splits on '&', skips empty parts ("login&&email="), keeps the first of a repeated name. */
    static Map<String, String> parseQuery(String raw) {
        // A LinkedHashMap keeps the names in the order they arrived, which shows in the
        // unknown-action log line.
        Map<String, String> p = new LinkedHashMap<>();
        // A request with no query string gives an empty map, so every later getOrDefault falls
        // back to its default.
        if (raw == null) {
            return p;
        }
        for (String part : raw.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            // A part without '=' is a name with an empty value; for example
            // "login&&email=a%40b&email=c" gives {login="", email="a@b"}, the second email being
            // dropped by putIfAbsent.
            String name = decode(eq < 0 ? part : part.substring(0, eq));
            p.putIfAbsent(name, eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
        return p;
    }

    /** URL-decodes tolerantly: '+' is a space, a '%' without two hex digits stays as it is. */
    static String decode(String s) {
        // Decoded bytes are gathered first and turned into text only at the end, so a multi-byte
        // sequence such as %C3%A9 comes out as one character rather than two.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                out.write(' ');
            } else if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                // The two hex digits form one byte; "%2C" gives 2 * 16 + 12 = 44, a comma.
                out.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else {
                // Any other character is stored as its own UTF-8 bytes, so raw non-ASCII text
                // survives the final UTF-8 decoding unchanged.
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static int hex(char c) {
        // Returns -1 for a non-hex character, which is the value decode tests for.
        return Character.digit(c, 16);
    }

    // ---------------------------------------------------------------- API

    private JsonObject api(String action, Map<String, String> p) {
        // Actions that need a member read it from user_id; a missing one becomes "", which matches
        // no stored member id.
        String userId = p.getOrDefault("user_id", "");
        switch (action) {
            case "registration": return registration(p);
            case "login": return login(p);
            case "logout": {
                String token = p.getOrDefault("token", "");
                // With no token, or the text "null" the app may send, every token of the member is
                // removed; otherwise only the matching one.
                removeIf("tokens", t -> str(t, "user_id").equals(userId)
                        && (token.isEmpty() || token.equals("null") || str(t, "token").equals(token)));
                return reply(1, "Logout successfully");
            }
            case "login_history": {
                JsonObject h = new JsonObject();
                h.addProperty("user_id", userId);
                h.addProperty("login_date", p.getOrDefault("login_date", ""));
                h.addProperty("type", p.getOrDefault("type", ""));
                h.addProperty("ip_address", p.getOrDefault("ip_address", ""));
                // The server's own time is recorded next to the login_date the app sends, so the
                // two can be compared in data().
                h.addProperty("server_time", java.time.LocalDateTime.now().toString());
                list("login_history").add(h);
                return reply(1, "ok");
            }
            case "getversioncode": {
                JsonObject r = reply(1, "");
                // str turns the seed's version into text whether it is stored as a number or a
                // string.
                r.addProperty("versioncode", str(data, "version"));
                return r;
            }
            case "forget_password":
                // Only checks that the email or mobile belongs to a member; nothing is sent and no
                // password changes.
                return findMember(p.getOrDefault("email", "")) != null
                        ? reply(1, "Password sent to your email") : reply(0, "Email not registered");
            case "changepassword": {
                JsonObject m = find("members", "id", userId);
                if (m == null) {
                    return reply(0, "User not found");
                }
                // The stored password must match old_password before new_password replaces it; a
                // missing new_password is stored as "".
                if (!str(m, "password").equalsIgnoreCase(p.getOrDefault("old_password", ""))) {
                    return reply(0, "Old password is wrong");
                }
                m.addProperty("password", p.getOrDefault("new_password", ""));
                return reply(1, "Password changed successfully");
            }
            case "edit_profile": {
                JsonObject m = find("members", "id", userId);
                if (m == null) {
                    return reply(0, "User not found");
                }
                // A blank name keeps the old one, but contact_no is always overwritten, with ""
                // when the field is absent.
                if (!p.getOrDefault("name", "").isEmpty()) {
                    m.addProperty("name", p.get("name"));
                }
                m.addProperty("contact_no", p.getOrDefault("contact_no", ""));
                JsonObject r = reply(1, "Profile updated");
                // The reply echoes the stored values after the update, so the app can refresh its
                // saved profile from it.
                for (String k : new String[]{"name", "email", "contact_no"}) {
                    r.addProperty(k, str(m, k));
                }
                return r;
            }
            case "country": {
                JsonObject r = reply(1, "Country list");
                // A deep copy keeps the reply from sharing elements with the stored data.
                r.add("record", list("countries").deepCopy());
                return r;
            }
            case "check_pincode":
                // Gson compares a string primitive to stored entries by type and text, so only
                // pincodes kept in the seed as strings with the same trimmed text match; no
                // delivery is status 2, not 0.
                return list("pincodes").contains(new com.google.gson.JsonPrimitive(p.getOrDefault("pincode", "").trim()))
                        ? reply(1, "Delivery available") : reply(2, "Delivery not available at this pincode");
            case "address_save": return addressSave(userId, p.getOrDefault("address", ""));
            case "address_list": {
                JsonArray a = new JsonArray();
                for (JsonObject ad : objects("addresses")) {
                    if (str(ad, "user_id").equals(userId)) {
                        a.add(ad.deepCopy());
                    }
                }
                // The address array is added even when empty, so the key is always present and
                // only status tells the two cases apart.
                JsonObject r = a.size() > 0 ? reply(1, "Address list") : reply(0, "No address found");
                r.add("address", a);
                return r;
            }
            case "address_delete": {
                // The address is found by address_id alone and removed from the shared list.
                JsonObject ad = find("addresses", "address_id", p.getOrDefault("address_id", ""));
                if (ad == null) {
                    return reply(0, "Address not found");
                }
                list("addresses").remove(ad);
                return reply(1, "Address deleted");
            }
            case "item_data": return itemData(p);
            case "item": return items(p, userId);
            case "search": {
                String text = p.getOrDefault("search", "").trim();
                JsonArray rec = new JsonArray();
                // An empty search gives no results rather than every item.
                if (!text.isEmpty()) {
                    for (JsonObject item : objects("items")) {
                        // Items are scanned in stored order and at most 10 records are returned;
                        // the check on size comes first, so later items are not matched once the
                        // list is full.
                        if (rec.size() < 10 && matchesSearch(item, text)) {
                            rec.add(record(item, userId));
                        }
                    }
                }
                JsonObject r = rec.size() > 0 ? reply(1, "Search list") : reply(0, "No item found");
                r.add("record", rec);
                return r;
            }
            case "add_to_favourite": {
                String itemId = p.getOrDefault("item_id", "");
                if (find("items", "id", itemId) == null) {
                    return reply(0, "Item not found");
                }
                // The wishlist entry is added only once, but status 1 is returned either way, so
                // repeating the call is harmless.
                if (!inWishlist(userId, itemId)) {
                    JsonObject w = new JsonObject();
                    w.addProperty("user_id", userId);
                    w.addProperty("item_id", itemId);
                    list("wishlists").add(w);
                }
                return reply(1, "Added to wishlist");
            }
            case "add_to_favourite_cancel": {
                String itemId = p.getOrDefault("item_id", "");
                // Removing an item that is not in the wishlist changes nothing and still answers
                // status 1.
                removeIf("wishlists", w -> str(w, "user_id").equals(userId) && str(w, "item_id").equals(itemId));
                return reply(1, "Removed from wishlist");
            }
            case "add_to_favourite_list": {
                JsonArray rec = new JsonArray();
                for (JsonObject item : objects("items")) {
                    // Walks the items rather than the wishlist entries, so records come in item
                    // order and entries for items no longer in the data are skipped.
                    if (inWishlist(userId, str(item, "id"))) {
                        rec.add(record(item, userId));
                    }
                }
                JsonObject r = rec.size() > 0 ? reply(1, "Wishlist") : reply(0, "Wishlist is empty");
                r.add("record", rec);
                // The wishlist is never split into pages: the reply always reports page 1 of 1
                // with every record.
                paging(r, 1, rec.size(), 1);
                return r;
            }
            case "add_to_cart": return addToCart(userId, p);
            case "add_to_cart_plus": return addToCartPlus(p);
            case "add_to_cart_list": return cartList(userId);
            case "count_list": {
                JsonObject r = reply(1, "Count list");
                // The cart count is the number of cart rows, one per item, not the sum of their
                // quantities.
                r.addProperty("addtocart_list", cartRows(userId).size());
                int fav = 0;
                for (JsonObject w : objects("wishlists")) {
                    if (str(w, "user_id").equals(userId)) {
                        fav++;
                    }
                }
                r.addProperty("addtofavourite_list", fav);
                return r;
            }
            case "order_list": {
                String status = p.getOrDefault("status", "");
                String from = p.getOrDefault("from", "");
                String to = p.getOrDefault("to", "");
                JsonArray a = new JsonArray();
                List<JsonObject> orders = objects("orders");
                // Orders are appended as they are placed, so walking backwards lists the newest
                // first.
                for (int i = orders.size() - 1; i >= 0; i--) {
                    JsonObject o = orders.get(i);
                    String date = str(o, "order_date");
                    // Status must match exactly as text; an order stored with status 0 matches
                    // status=0 because str renders the number as "0", and a missing status matches
                    // no order.
                    if (str(o, "user_id").equals(userId) && str(o, "status").equals(status)
                            && (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0)) {
                        a.add(order(o));
                    }
                }
                JsonObject r = a.size() > 0 ? reply(1, "Order list") : reply(0, "No order found");
                r.add("order_list", a);
                return r;
            }
            case "order_list_pushnotification": {
                // Looked up by order_id alone; the order_list array holds that one order or stays
                // empty.
                JsonObject o = find("orders", "order_id", p.getOrDefault("order_id", ""));
                JsonArray a = new JsonArray();
                if (o != null) {
                    a.add(order(o));
                }
                JsonObject r = o != null ? reply(1, "Order detail") : reply(0, "Order not found");
                r.add("order_list", a);
                return r;
            }
            case "home": {
                JsonObject r = reply(1, "");
                // Image names in the reply are resolved against this base, whose paths all reach
                // the placeholder PNG handler.
                r.addProperty("common_image_url", base() + "cpadmin/");
                r.addProperty("home_banner", str(data, "home_banner"));
                JsonArray products = new JsonArray();
                for (JsonObject item : objects("items")) {
                    // Only items whose home flag is JSON true appear among the home products; a
                    // missing flag counts as false.
                    if (item.has("home") && item.get("home").getAsBoolean()) {
                        products.add(record(item, userId));
                    }
                }
                r.add("home_our_product", products);
                JsonArray brands = new JsonArray();
                for (JsonObject b : objects("brands")) {
                    // Brands are cut down to id, name and image here, while item_data returns the
                    // full brand objects.
                    JsonObject hb = new JsonObject();
                    hb.addProperty("id", str(b, "id"));
                    hb.addProperty("name", str(b, "name"));
                    hb.addProperty("image", str(b, "image"));
                    brands.add(hb);
                }
                r.add("home_brand", brands);
                r.add("home_disease", list("diseases").deepCopy());
                r.add("home_usage", list("usage_types").deepCopy());
                return r;
            }
            case "category": {
                JsonObject r = reply(1, "");
                r.add("record", list("categories").deepCopy());
                return r;
            }
            default:
                System.err.println("store stand-in: unknown action '" + action + "' " + p);
                return reply(0, "Unknown action");
        }
    }

    private JsonObject registration(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim();
        String contact = p.getOrDefault("contact_no", "").trim();
        // Name and email are trimmed for this test but the password is not, so a password of
        // spaces is accepted.
        if (p.getOrDefault("name", "").trim().isEmpty() || email.isEmpty() || p.getOrDefault("password", "").isEmpty()) {
            return reply(0, "Enter name, email and password");
        }
        // findMember also matches mobile numbers, so an email that equals some member's contact_no
        // is refused too.
        if (findMember(email) != null) {
            return reply(0, "Email already registered");
        }
        // The mobile number is checked only when given, so several members may register without
        // one.
        if (!contact.isEmpty() && findMember(contact) != null) {
            return reply(0, "Mobile number already registered");
        }
        JsonObject m = new JsonObject();
        // nextId raises the member counter in the data, so each new member gets a fresh numeric
        // id.
        m.addProperty("id", nextId("member"));
        m.addProperty("name", p.get("name").trim());
        m.addProperty("email", email);
        m.addProperty("contact_no", contact);
        m.addProperty("password", p.get("password"));
        m.addProperty("registered_date", LocalDate.now().toString());
        m.addProperty("ip_address", p.getOrDefault("ip_address", ""));
        m.addProperty("type", p.getOrDefault("type", ""));
        list("members").add(m);
        return reply(1, "Registration successful, please log in");
    }

    private JsonObject login(Map<String, String> p) {
        // The email field may hold an email or a mobile number; findMember accepts both.
        JsonObject m = findMember(p.getOrDefault("email", "").trim());
        if (m == null || !str(m, "password").equalsIgnoreCase(p.getOrDefault("password", ""))) {
            return reply(0, "Invalid email/mobile or password");
        }
        String id = str(m, "id");
        String token = p.getOrDefault("token", "");
        if (!token.isEmpty() && !token.equals("null")) {
            // A push token belongs to one member at a time: any earlier entry for it is removed
            // before it is stored for this member.
            removeIf("tokens", t -> str(t, "token").equals(token));
            JsonObject t = new JsonObject();
            t.addProperty("user_id", id);
            t.addProperty("token", token);
            t.addProperty("type", p.getOrDefault("type", ""));
            list("tokens").add(t);
        }
        String guest = p.getOrDefault("guest_id", "");
        // A guest id equal to the member's own id is skipped, so rows are never merged into
        // themselves.
        if (!guest.isEmpty() && !guest.equals(id)) {
            // The guest's cart and wishlist pass to the member; lines of an item already in the
            // member's cart are added to that row.
            for (JsonObject row : cartRows(guest)) {
                // cartRows returns a fresh list, so rows can be moved or removed from carts while
                // this loop runs.
                JsonObject own = cartRow(id, str(row, "item_id"));
                if (own == null) {
                    // When the member has no row for this item, the guest's row is simply handed
                    // over by changing its user_id.
                    row.addProperty("user_id", id);
                    continue;
                }
                for (JsonObject line : objects(row.getAsJsonArray("lines"))) {
                    JsonObject ownLine = line(own, str(line, "id"));
                    if (ownLine == null) {
                        own.getAsJsonArray("lines").add(line.deepCopy());
                    } else {
                        // Quantities add up; a guest line of 2 and a member line of 3 for the same
                        // weight become one line of 5.
                        ownLine.addProperty("qty", ownLine.get("qty").getAsInt() + line.get("qty").getAsInt());
                    }
                }
                // The guest row has been folded into the member's row, so it is dropped.
                list("carts").remove(row);
            }
            for (JsonObject w : objects("wishlists")) {
                if (str(w, "user_id").equals(guest)) {
                    // Wishlist entries already held by the member are dropped instead of
                    // reassigned, so no duplicates appear.
                    if (inWishlist(id, str(w, "item_id"))) {
                        list("wishlists").remove(w);
                    } else {
                        w.addProperty("user_id", id);
                    }
                }
            }
        }
        JsonObject r = reply(1, "Login successfully");
        JsonObject rec = new JsonObject();
        // Only these fields are returned; the password stays out of the reply.
        for (String k : new String[]{"id", "name", "email", "registered_date", "contact_no"}) {
            rec.addProperty(k, str(m, k));
        }
        r.add("record", rec);
        return r;
    }

    private JsonObject addressSave(String userId, String json) {
        JsonObject in;
        try {
            in = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return reply(0, "Invalid address");
        }
        JsonObject ad = new JsonObject();
        ad.addProperty("address_id", "");
        ad.addProperty("user_id", userId);
        // Only these keys are kept, each as text; a missing key becomes "".
        for (String k : new String[]{"name", "phone", "address", "city", "state", "country", "zip"}) {
            ad.addProperty(k, str(in, k));
        }
        for (JsonObject old : objects("addresses")) {
            // The copy takes the old entry's id, so the comparison covers user_id and every field;
            // the same address from the same member matches, while one from another member does
            // not.
            JsonObject same = ad.deepCopy();
            same.addProperty("address_id", str(old, "address_id"));
            if (same.equals(old)) {
                // the same address sent again: keep one copy
                JsonObject r = reply(1, "Address saved");
                r.addProperty("address_id", str(old, "address_id"));
                return r;
            }
        }
        // The counter is used only once the address proves to be new, so resending an address does
        // not use up an id.
        ad.addProperty("address_id", nextId("address"));
        list("addresses").add(ad);
        JsonObject r = reply(1, "Address saved");
        r.addProperty("address_id", str(ad, "address_id"));
        return r;
    }

    private JsonObject itemData(Map<String, String> p) {
        String cat = p.getOrDefault("category_id", "");
        String sub = p.getOrDefault("sub_category_id", "");
        // With neither filter, every brand, disease and usage type is offered, even those no item
        // refers to.
        boolean all = cat.isEmpty() && sub.isEmpty();
        List<JsonObject> scope = new ArrayList<>();
        for (JsonObject item : objects("items")) {
            if ((cat.isEmpty() || str(item, "category_id").equals(cat)) && (sub.isEmpty() || str(item, "sub_category_id").equals(sub))) {
                scope.add(item);
            }
        }
        JsonArray brands = new JsonArray();
        for (JsonObject b : objects("brands")) {
            // With a filter, a brand is listed only when some item in scope uses it; diseases and
            // usage types below follow the same rule.
            if (all || scope.stream().anyMatch(i -> str(i, "brand_id").equals(str(b, "id")))) {
                brands.add(b.deepCopy());
            }
        }
        JsonArray diseases = new JsonArray();
        for (JsonObject d : objects("diseases")) {
            if (all || scope.stream().anyMatch(i -> hasDisease(i, str(d, "disease_name")))) {
                diseases.add(d.deepCopy());
            }
        }
        JsonArray usage = new JsonArray();
        for (JsonObject u : objects("usage_types")) {
            if (all || scope.stream().anyMatch(i -> str(i, "usage_type_id").equals(str(u, "id")))) {
                usage.add(u.deepCopy());
            }
        }
        Integer min = null, max = null;
        for (JsonObject item : scope) {
            // Min and max span every sub-weight price of every item in scope; prices 40, 120 and
            // 75 give min 40 and max 120.
            for (int price : prices(item)) {
                min = min == null ? price : Math.min(min, price);
                max = max == null ? price : Math.max(max, price);
            }
        }
        JsonObject r = reply(1, "Filter data");
        r.add("brand", brands);
        r.add("disease", diseases);
        r.add("usage_type", usage);
        // An empty scope has no prices, so both come back as "" rather than a number.
        r.addProperty("min", min == null ? "" : "" + min);
        r.addProperty("max", max == null ? "" : "" + max);
        return r;
    }

    private JsonObject items(Map<String, String> p, String userId) {
        String cat = p.getOrDefault("category_id", "");
        String sub = p.getOrDefault("sub_category_id", "");
        String search = p.getOrDefault("search", "").trim();
        // toInt gives null for an absent or non-numeric value, which leaves that side of the price
        // range open.
        Integer min = toInt(p.get("min")), max = toInt(p.get("max"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : objects("items")) {
            if ((cat.isEmpty() || str(item, "category_id").equals(cat))
                    && (sub.isEmpty() || str(item, "sub_category_id").equals(sub))
                    && anyToken(p.get("brand"), t -> t.equals(str(item, "brand_id")) || t.equalsIgnoreCase(str(brand(item), "name")))
                    && anyToken(p.get("disease"), t -> hasDisease(item, t))
                    && anyToken(p.get("usage_type"), t -> t.equals(str(item, "usage_type_id"))
                        || t.equalsIgnoreCase(str(usage(item), "name")) || t.equalsIgnoreCase(str(usage(item), "title")))
                    && (search.isEmpty() || matchesSearch(item, search))
                    && prices(item).stream().anyMatch(pr -> (min == null || pr >= min) && (max == null || pr <= max))) {
                found.add(item);
            }
        }
        // The page size comes from the data, not from the request.
        int size = data.get("page_size").getAsInt();
        // A missing, non-numeric, zero or negative page counts as page 1.
        int page = Math.max(1, toInt(p.get("page")) == null ? 1 : toInt(p.get("page")));
        // Rounds up and never goes below 1: 23 items at 10 per page give (23 + 9) / 10 = 3 pages,
        // and no items still give 1.
        int pages = Math.max(1, (found.size() + size - 1) / size);
        JsonArray rec = new JsonArray();
        // Page 3 of those 23 items shows indexes 20 to 22; page 4 starts at 30, beyond the end, so
        // it shows nothing.
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            rec.add(record(found.get(i), userId));
        }
        // An empty page answers status 0, with "No more items" when earlier pages had results, so
        // the app can tell the end of a list from an empty search.
        JsonObject r = rec.size() > 0 ? reply(1, "Item list") : reply(0, found.isEmpty() ? "No item found" : "No more items");
        r.add("record", rec);
        paging(r, page, found.size(), pages);
        return r;
    }

    /**
     * total_records counts every match, not just the records on this page.
     */
    private static void paging(JsonObject r, int page, int records, int pages) {
        r.addProperty("page", page);
        r.addProperty("total_pages", pages);
        r.addProperty("total_records", records);
    }

    private JsonObject addToCart(String userId, Map<String, String> p) {
        JsonObject item = find("items", "id", p.getOrDefault("item_id", ""));
        if (item == null) {
            return reply(0, "Item not found");
        }
        List<JsonObject> meta;
        try {
            JsonElement e = JsonParser.parseString(p.getOrDefault("cart_meta", ""));
            // cart_meta may be an array of lines or a single line object; any other JSON value
            // gives an empty list.
            JsonArray a = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
            if (e.isJsonObject()) {
                a.add(e);
            }
            // objects throws when an element is not an object, which the catch reports as invalid
            // cart data.
            meta = objects(a);
        } catch (RuntimeException e) {
            return reply(0, "Invalid cart data");
        }
        if (meta.isEmpty()) {
            return reply(0, "Select a weight and quantity");
        }
        // Every line is checked before anything changes, so one bad line leaves the cart as it
        // was.
        for (JsonObject m : meta) {
            JsonObject sw = subWeight(item, str(m, "id"));
            Integer qty = toInt(str(m, "qty"));
            if (sw == null || qty == null) {
                return reply(0, "Invalid cart data");
            }
            // Each quantity must reach the sub-weight's moq; with moq 5, a qty of 3 is refused.
            if (qty < toInt(str(sw, "moq"))) {
                return reply(0, "Enter qty more than moq qty.");
            }
        }
        // One row per member and item; sending the same item again updates that row instead of
        // adding a new one.
        JsonObject row = cartRow(userId, str(item, "id"));
        boolean isNew = row == null;
        if (isNew) {
            row = new JsonObject();
            row.addProperty("cart_id", nextId("cart"));
            row.addProperty("user_id", userId);
            row.addProperty("item_id", str(item, "id"));
            row.add("lines", new JsonArray());
            list("carts").add(row);
        }
        for (JsonObject m : meta) {
            // Quantities replace earlier ones rather than adding to them; setLine drops a line
            // whose qty is 0 or less.
            setLine(row, str(m, "id"), toInt(str(m, "qty")));
        }
        // A new row answers status 1 and an updated row status 2, so the app can tell the two
        // apart.
        JsonObject r = isNew ? reply(1, "Item added to cart") : reply(2, "Cart updated");
        r.addProperty("cart_id", str(row, "cart_id"));
        return r;
    }

    private JsonObject addToCartPlus(Map<String, String> p) {
        // The row is found by cart_id alone, whoever it belongs to.
        JsonObject row = find("carts", "cart_id", p.getOrDefault("cart_id", ""));
        if (row == null) {
            return reply(0, "Cart item not found");
        }
        JsonObject m;
        try {
            m = JsonParser.parseString(p.getOrDefault("cart_meta", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return reply(0, "Invalid cart data");
        }
        Integer qty = toInt(str(m, "qty"));
        // The sub-weight must belong to the row's item; subWeight returns null when the item is
        // gone, which gives the same error.
        if (qty == null || subWeight(find("items", "id", str(row, "item_id")), str(m, "id")) == null) {
            return reply(0, "Invalid cart data");
        }
        setLine(row, str(m, "id"), qty);
        // A row with no lines left is removed, so an empty row never stays in the cart.
        if (row.getAsJsonArray("lines").isEmpty()) {
            list("carts").remove(row);
        }
        return reply(1, "Cart updated");
    }

    /** Sets a line's quantity; 0 or less removes the line. */
    private static void setLine(JsonObject row, String subId, int qty) {
        // Example: qty 3 on a missing line adds it, qty 5 on an existing line replaces its
        // quantity, and qty 0 removes it.
        JsonObject line = line(row, subId);
        if (qty <= 0) {
            if (line != null) {
                row.getAsJsonArray("lines").remove(line);
            }
        } else if (line == null) {
            line = new JsonObject();
            line.addProperty("id", subId);
            line.addProperty("qty", qty);
            row.getAsJsonArray("lines").add(line);
        } else {
            line.addProperty("qty", qty);
        }
    }

    private JsonObject cartList(String userId) {
        JsonArray rec = new JsonArray();
        for (JsonObject row : cartRows(userId)) {
            rec.add(lineRecord(row));
        }
        // The cart_record array and the totals are added even for an empty cart.
        JsonObject r = rec.size() > 0 ? reply(1, "Cart list") : reply(0, "Cart is empty");
        r.add("cart_record", rec);
        // The totals are added to the reply itself, beside cart_record.
        totals(r, rec);
        r.addProperty("common_image_url", base() + "cpadmin/");
        return r;
    }

    /** grandqty, subprice, shipping_charge and grandprice (strings) of cart or order lines. */
    private void totals(JsonObject r, JsonArray records) {
        int qty = 0, sub = 0;
        for (JsonObject rec : objects(records)) {
            // The per-line fields are the strings lineRecord wrote, so parseInt reads them back as
            // numbers.
            qty += Integer.parseInt(str(rec, "totalqty"));
            sub += Integer.parseInt(str(rec, "totalprice"));
        }
        // Shipping is charged once per cart or order, and only when it has at least one line.
        int ship = records.isEmpty() ? 0 : data.get("shipping_charge").getAsInt();
        r.addProperty("grandqty", "" + qty);
        r.addProperty("subprice", "" + sub);
        r.addProperty("shipping_charge", "" + ship);
        // Lines with totals of 120 and 80 and a shipping charge of 50 give subprice 200 and
        // grandprice 250.
        r.addProperty("grandprice", "" + (sub + ship));
    }

    /** A cart row or an ordered item as the app reads it: item fields, totals, weights with qty. */
    private JsonObject lineRecord(JsonObject row) {
        JsonObject item = find("items", "id", str(row, "item_id"));
        JsonObject r = new JsonObject();
        // Only cart rows carry a cart_id; ordered items have none, so the key is left out for
        // them.
        if (row.has("cart_id")) {
            r.addProperty("cart_id", str(row, "cart_id"));
        }
        r.addProperty("item_id", str(item, "id"));
        r.addProperty("name", str(item, "name"));
        r.addProperty("item_no", str(item, "item_no"));
        r.addProperty("main_disease", str(item, "main_disease"));
        r.add("image", item.get("image").deepCopy());
        int qty = 0, price = 0;
        JsonArray weights = new JsonArray();
        // Walks the item's own weights and sub-weights, so lines appear in the item's order and
        // only sub-weights with a line in this row are shown.
        for (JsonObject w : objects(item.getAsJsonArray("weight"))) {
            JsonArray subs = new JsonArray();
            for (JsonObject sw : objects(w.getAsJsonArray("sub_weight"))) {
                JsonObject line = line(row, str(sw, "id"));
                if (line != null) {
                    JsonObject s = sw.deepCopy();
                    s.addProperty("qty", str(line, "qty"));
                    subs.add(s);
                    qty += line.get("qty").getAsInt();
                    // The line price is quantity times the sub-weight's price: qty 3 at 40 gives
                    // 120.
                    price += line.get("qty").getAsInt() * Integer.parseInt(str(sw, "item_price"));
                }
            }
            // Weight groups with no chosen sub-weight are left out.
            if (!subs.isEmpty()) {
                JsonObject cw = new JsonObject();
                cw.addProperty("name", str(w, "name"));
                cw.add("sub_weight", subs);
                weights.add(cw);
            }
        }
        r.addProperty("totalqty", "" + qty);
        r.addProperty("totalprice", "" + price);
        // Each record carries a shipping charge of "0"; shipping is counted once in totals.
        r.addProperty("shipping_charge", "0");
        r.add("weight", weights);
        return r;
    }

    private JsonObject order(JsonObject o) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"order_id", "order_date", "expected_dispatch_date", "dispatch_date", "completed_date",
                "cancel_date", "courier_name", "tracking_link", "admin_comment", "status", "payment_type", "type"}) {
            // Copied through str, so each field is text; the numeric status 0 reads "0".
            r.addProperty(k, str(o, k));
        }
        JsonArray rec = new JsonArray();
        // Prices are worked out again from the current item data each time an order is shown.
        for (JsonObject row : objects(o.getAsJsonArray("items"))) {
            rec.add(lineRecord(row));
        }
        totals(r, rec);
        r.add("address", o.get("address").deepCopy());
        r.add("order_record", rec);
        return r;
    }

    // ---------------------------------------------------------------- payment page

    private String payment(Map<String, String> p) {
        String userId = p.getOrDefault("user_id", "");
        List<JsonObject> rows = new ArrayList<>();
        // cart_id may list several rows separated by commas; without it every cart row of the
        // member is ordered.
        String cartIds = p.getOrDefault("cart_id", "").trim();
        if (cartIds.isEmpty()) {
            rows.addAll(cartRows(userId));
        } else {
            for (String id : cartIds.split(",")) {
                JsonObject row = find("carts", "cart_id", id.trim());
                // Only rows that exist, belong to this member and are not listed twice are used.
                if (row != null && str(row, "user_id").equals(userId) && !rows.contains(row)) {
                    rows.add(row);
                }
            }
        }
        if (rows.isEmpty()) {
            return page("Nothing to order", "<p>No cart lines found for this order.</p>");
        }
        String addressParam = p.getOrDefault("address_id", "").trim();
        JsonObject address = null;
        // The address may come inline as a JSON object; any other value is taken as the id of a
        // stored address.
        if (addressParam.startsWith("{")) {
            try {
                address = JsonParser.parseString(addressParam).getAsJsonObject();
            } catch (RuntimeException e) {
                address = null;
            }
        } else {
            JsonObject ad = find("addresses", "address_id", addressParam);
            // A stored address is used only when it belongs to this member; its copy drops user_id
            // so the order holds the same fields as an inline one.
            if (ad != null && str(ad, "user_id").equals(userId)) {
                address = ad.deepCopy();
                address.remove("user_id");
            }
        }
        if (address == null) {
            return page("No address", "<p>No delivery address was given for this order.</p>");
        }
        JsonObject o = new JsonObject();
        o.addProperty("order_id", nextId("order"));
        o.addProperty("user_id", userId);
        // Every order starts unpaid at status 0; nothing here moves it on.
        o.addProperty("status", 0);
        o.addProperty("order_date", LocalDate.now().toString());
        for (String k : new String[]{"expected_dispatch_date", "dispatch_date", "completed_date", "cancel_date",
                "courier_name", "tracking_link", "admin_comment"}) {
            o.addProperty(k, "");
        }
        o.addProperty("payment_type", p.getOrDefault("payment_type", ""));
        o.addProperty("type", p.getOrDefault("type", ""));
        o.add("address", address);
        JsonArray ordered = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject it = new JsonObject();
            it.addProperty("item_id", str(row, "item_id"));
            // The lines are copied, and the row is removed from the cart right after, so the order
            // keeps its quantities after the cart changes.
            it.add("lines", row.getAsJsonArray("lines").deepCopy());
            ordered.add(it);
            list("carts").remove(row);
        }
        o.add("items", ordered);
        list("orders").add(o);

        // The page is built from the same order view that order_list returns, so the totals shown
        // match what the app later reads.
        JsonObject shown = order(o);
        StringBuilder b = new StringBuilder("<p>Order no. ").append(esc(str(o, "order_id"))).append("</p><ul>");
        // Names, quantities and prices are escaped before going into the HTML.
        for (JsonObject rec : objects(shown.getAsJsonArray("order_record"))) {
            b.append("<li>").append(esc(str(rec, "name"))).append(" &times; ").append(esc(str(rec, "totalqty")))
                    .append(": ").append(esc(str(rec, "totalprice"))).append("</li>");
        }
        b.append("</ul><p>Items ").append(str(shown, "subprice")).append(" + shipping ").append(str(shown, "shipping_charge"))
                .append(" = total ").append(str(shown, "grandprice")).append("</p><p>Deliver to: ");
        for (String k : new String[]{"name", "address", "city", "state", "zip", "country"}) {
            // Fields are joined with ", " and country, the last one, gets no separator.
            b.append(esc(str(address, k))).append(k.equals("country") ? "" : ", ");
        }
        b.append("</p>");
        return page("Order placed, not paid: payment is a stand-in", b.toString());
    }

    private static String page(String title, String body) {
        // The title is escaped here, but body goes in as given, so callers must escape what they
        // put in it.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    private static String esc(String s) {
        // '&' is replaced first so the entities added by the later replacements are not escaped a
        // second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- records and look-ups

    /** One item as the lists and the detail screen read it (all keys present). */
    private JsonObject record(JsonObject item, String userId) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"id", "name", "item_no", "category_id", "sub_category_id", "main_disease",
                "item_url", "dosage", "packing", "process", "brand_id", "usage_type_id", "total_available_qty"}) {
            r.addProperty(k, str(item, k));
        }
        // The flag is "1" when this member has the item in the wishlist; an empty user id finds no
        // entries and gives "0".
        r.addProperty("wishliststatus", inWishlist(userId, str(item, "id")) ? "1" : "0");
        r.add("image", item.get("image").deepCopy());
        r.addProperty("brand_name", str(brand(item), "name"));
        r.addProperty("usage_type", str(usage(item), "name"));
        // Form-encoded, so spaces become '+' and the app has to URL-decode the description.
        r.addProperty("description", URLEncoder.encode(str(item, "description"), StandardCharsets.UTF_8));
        JsonArray diseases = new JsonArray();
        for (JsonElement name : item.getAsJsonArray("diseases")) {
            // Each disease name is swapped for the stored disease object; an unknown name gets an
            // entry with empty id and image.
            JsonObject d = find("diseases", "disease_name", name.getAsString());
            if (d == null) {
                d = new JsonObject();
                d.addProperty("id", "");
                d.addProperty("disease_name", name.getAsString());
                d.addProperty("image", "");
            }
            diseases.add(d.deepCopy());
        }
        r.add("disease", diseases);
        r.add("weight", item.get("weight").deepCopy());
        return r;
    }

    private JsonObject brand(JsonObject item) {
        return find("brands", "id", str(item, "brand_id"));
    }

    private JsonObject usage(JsonObject item) {
        return find("usage_types", "id", str(item, "usage_type_id"));
    }

    private static boolean hasDisease(JsonObject item, String name) {
        // Case does not matter, and both the main disease and the list of diseases count.
        if (str(item, "main_disease").equalsIgnoreCase(name)) {
            return true;
        }
        for (JsonElement d : item.getAsJsonArray("diseases")) {
            if (d.getAsString().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private boolean matchesSearch(JsonObject item, String text) {
        String t = text.toLowerCase();
        // Fields are joined with newlines, so a search text matches within one field and not
        // across two that sit side by side.
        StringBuilder hay = new StringBuilder(str(item, "name")).append('\n').append(str(item, "item_no"))
                .append('\n').append(str(brand(item), "name")).append('\n').append(str(item, "main_disease"));
        for (JsonElement d : item.getAsJsonArray("diseases")) {
            hay.append('\n').append(d.getAsString());
        }
        // A case-insensitive substring test: "para" finds an item whose brand name contains
        // "Para".
        return hay.toString().toLowerCase().contains(t);
    }

    /** True when the comma-separated parameter is empty or one of its parts matches. */
    private static boolean anyToken(String param, Predicate<String> match) {
        boolean any = false;
        // Example: "3, ,Foo" tests "3" and then "Foo"; a null or blank parameter has no parts and
        // passes.
        for (String t : (param == null ? "" : param).split(",")) {
            if (!t.trim().isEmpty()) {
                any = true;
                if (match.test(t.trim())) {
                    return true;
                }
            }
        }
        // False only when there were parts and none matched.
        return !any;
    }

    private static List<Integer> prices(JsonObject item) {
        List<Integer> prices = new ArrayList<>();
        for (JsonObject w : objects(item.getAsJsonArray("weight"))) {
            for (JsonObject sw : objects(w.getAsJsonArray("sub_weight"))) {
                // Prices are stored as text, and a value that is not a number stops the request
                // with a 500 reply.
                prices.add(Integer.parseInt(str(sw, "item_price")));
            }
        }
        return prices;
    }

    private static JsonObject subWeight(JsonObject item, String id) {
        // A missing item gives null, so callers can pass the result of find straight in.
        if (item == null) {
            return null;
        }
        for (JsonObject w : objects(item.getAsJsonArray("weight"))) {
            for (JsonObject sw : objects(w.getAsJsonArray("sub_weight"))) {
                if (str(sw, "id").equals(id)) {
                    return sw;
                }
            }
        }
        return null;
    }

    private static JsonObject line(JsonObject row, String subId) {
        for (JsonObject l : objects(row.getAsJsonArray("lines"))) {
            if (str(l, "id").equals(subId)) {
                return l;
            }
        }
        return null;
    }

    private List<JsonObject> cartRows(String userId) {
        // A new list each time, so callers can change the carts array while they walk it.
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : objects("carts")) {
            if (str(row, "user_id").equals(userId)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonObject cartRow(String userId, String itemId) {
        for (JsonObject row : cartRows(userId)) {
            if (str(row, "item_id").equals(itemId)) {
                return row;
            }
        }
        return null;
    }

    private boolean inWishlist(String userId, String itemId) {
        for (JsonObject w : objects("wishlists")) {
            if (str(w, "user_id").equals(userId) && str(w, "item_id").equals(itemId)) {
                return true;
            }
        }
        return false;
    }

    /** A member by email (any case) or mobile; a raw '+' of an email may have arrived as a space. */
    private JsonObject findMember(String login) {
        // An empty login matches no one, even members with no contact_no stored.
        if (login.isEmpty()) {
            return null;
        }
        for (JsonObject m : objects("members")) {
            if (str(m, "email").equalsIgnoreCase(login) || str(m, "email").equalsIgnoreCase(login.replace(' ', '+'))
                    || str(m, "contact_no").equals(login)) {
                return m;
            }
        }
        return null;
    }

    private JsonObject find(String listKey, String key, String value) {
        for (JsonObject o : objects(listKey)) {
            // Returns the first match in the order of the array; str makes a missing key compare
            // as "".
            if (str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private String nextId(String kind) {
        // Counters live in the data's next_id object: if next_id.order is 7, this returns "7" and
        // stores 8.
        JsonObject next = data.getAsJsonObject("next_id");
        int id = next.get(kind).getAsInt();
        next.addProperty(kind, id + 1);
        return "" + id;
    }

    private void removeIf(String key, Predicate<JsonObject> match) {
        // asList is a live view of the array, so removing from it removes from the stored data.
        list(key).asList().removeIf(e -> match.test(e.getAsJsonObject()));
    }

    private JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    private List<JsonObject> objects(String key) {
        return objects(list(key));
    }

    /** A snapshot list of the array's objects, safe to iterate while the array changes. */
    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        // Copying into a new list lets callers add or remove entries of the array while they loop.
        for (Iterator<JsonElement> it = a.iterator(); it.hasNext(); ) {
            // A non-object element throws here, which callers report as an error.
            l.add(it.next().getAsJsonObject());
        }
        return l;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        // Missing keys and JSON null give "", primitives give their text (the number 5 gives "5"),
        // and arrays or objects give their JSON text.
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static Integer toInt(String s) {
        try {
            // Trims first, so " 12 " gives 12; null, blank or non-numeric text gives null.
            return Integer.valueOf(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject reply(int status, String message) {
        JsonObject r = new JsonObject();
        // Every API reply begins with a numeric status and a message, and the actions add their
        // own keys after these.
        r.addProperty("status", status);
        r.addProperty("message", message);
        return r;
    }
}
