/*
 * STAND-IN for the shop's PHP web service, which can't be had. It is not part of the app.
 *
 * A small in-memory HTTP server (JDK 17 only: com.sun.net.httpserver + javax.imageio) that answers
 * the app's *.php calls the way the app's callers read them, on 127.0.0.1:8080 by default:
 *   GET  getCategories.php, getSubCategories.php?catid=, getNewProducts.php, getProducts.php?cat_id=,
 *        getProduct.php?id=, getProductImages.php?p_id=, getProductColors.php?p_id=,
 *        getProductSizes.php?p_id=&cid=, getOrders.php?uid=, getOrderProducts.php?orderid=,
 *        getReturnRequests.php?uid=, getReviews.php?p_id=[&c_id=]
 *   POST login.php, updateUserInfo.php, changePassword.php, placeOrder.php, trackOrder.php,
 *        orderCancel.php, productReturn.php, writereview.php, updatereview.php
 *   GET  images/NAME  -> a plain solid-colour placeholder PNG (colour derived from NAME)
 * JSON arrays of objects with string values; POSTs take form fields and answer
 * {"success":"1",...} or {"success":"0","message":"..."}; plain-text "not found" bodies where the
 * callers test for them. Every endpoint reads query and form fields alike (Android turns a GET
 * with setDoOutput(true) into a POST). The store is seeded fresh on each start (see seed()).
 *
 * Run:   java stubs/server/ShopServer.java          (serves 127.0.0.1:8080 until killed)
 * Tests: ShopServer s = ShopServer.start(port); ... s.stop();
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShopServer {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static final String NOT_DELIVERED = "00/00/0000 00:00:00";

    private static final String[] CATEGORY_KEYS = {"id", "name", "image"};
    private static final String[] SUBCATEGORY_KEYS = {"id", "cat_id", "name", "image"};
    private static final String[] NEW_PRODUCT_KEYS = {"id", "p_name", "p_img", "p_des", "price", "o_price", "cod",
            "shippingprice", "rating", "featured", "p_brand", "p_qnt"};
    private static final String[] PRODUCT_KEYS = {"id", "p_cat_id", "p_cat", "p_name", "p_brand", "p_img", "p_qnt",
            "o_price", "price", "p_des", "cod", "featured", "shippingprice", "rating"};
    private static final String[] IMAGE_KEYS = {"id", "p_id", "image"};
    private static final String[] COLOR_KEYS = {"id", "clr_id", "clr_nm", "clr_hc"};
    private static final String[] SIZE_KEYS = {"id", "size_name", "size_qty", "size_price", "size_o_price"};
    private static final String[] PROFILE_KEYS = {"id", "name", "email", "mobileno", "address", "landmark", "pincode",
            "city", "state", "country"};
    private static final String[] ORDER_KEYS = {"id", "userid", "customername", "amount", "phone", "email", "address",
            "city", "state", "country", "landmark", "pincode", "shippingcost", "paymentmode", "paymentstatus", "status",
            "discount", "grandtotal", "odstatus", "s_company_name", "s_trackingid", "startdatetime", "enddatetime",
            "paymentid"};
    private static final String[] LINE_KEYS = {"id", "cat_id", "cat_name", "p_id", "p_name", "p_img", "price", "p_des",
            "p_size", "p_clr", "status", "p_qnt", "p_brand"};
    private static final String[] RETURN_KEYS = {"id", "p_img", "p_name", "p_des", "uid", "uname", "oid", "pid",
            "p_qnt", "reason", "message", "price", "p_brand", "cdate", "rdate", "status"};
    private static final String[] REVIEW_KEYS = {"id", "p_id", "c_id", "c_name", "p_rating", "p_review"};

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store = new Store();

    private ShopServer(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
    }

    /** Binds 127.0.0.1:port and serves a freshly seeded store until stop(). */
    public static ShopServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        ShopServer server = new ShopServer(http, pool);
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    /** Stops at once and frees the port. */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        start(8080);
        System.out.println("ShopServer (stand-in for the shop's PHP web service) serving http://127.0.0.1:8080/ until killed");
    }

    // ---------------------------------------------------------------- HTTP

    private record Reply(int code, String type, byte[] body) {
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (path.startsWith("/images/")) {
                reply = new Reply(200, "image/png", png(path.substring("/images/".length())));
            } else {
                synchronized (store) {
                    reply = route(path.substring(1), p);
                }
            }
            if (reply == null) {
                reply = text(404, "Not Found");
            }
        } catch (Exception e) {
            reply = text(500, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
        ex.close();
    }

    /** Query fields, then form fields of the body (which win), URL-decoded as UTF-8. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static Reply text(int code, String s) {
        return new Reply(code, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply json(String s) {
        return new Reply(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply ok(String message, String... extra) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("success", "1");
        m.put("message", message);
        for (int i = 0; i + 1 < extra.length; i += 2) {
            m.put(extra[i], extra[i + 1]);
        }
        return json(Json.object(m));
    }

    private static Reply fail(String message) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("success", "0");
        m.put("message", message);
        return json(Json.object(m));
    }

    /** A list of rows, each cut down to the given keys, as a JSON array. */
    private static Reply rows(List<Map<String, String>> rows, String... keys) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) {
            out.add(pick(r, keys));
        }
        return json(Json.array(out));
    }

    private static Map<String, String> pick(Map<String, String> row, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) {
            String v = row.get(k);
            m.put(k, v == null ? "" : v);
        }
        return m;
    }

    private static String now() {
        return LocalDateTime.now().format(DATE);
    }

    private static String arg(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    // ---------------------------------------------------------------- endpoints

    private Reply route(String name, Map<String, String> p) {
        Store s = store;
        switch (name) {
            case "getCategories.php":
                return rows(s.categories, CATEGORY_KEYS);
            case "getSubCategories.php": {
                List<Map<String, String>> subs = Store.where(s.subcategories, "cat_id", arg(p, "catid"));
                return subs.isEmpty() ? text(200, "No Sub Categories found") : rows(subs, SUBCATEGORY_KEYS);
            }
            case "getNewProducts.php": {
                List<Map<String, String>> all = new ArrayList<>(s.products);
                Collections.reverse(all);
                return rows(all, NEW_PRODUCT_KEYS);
            }
            case "getProducts.php": {
                List<Map<String, String>> list = Store.where(s.products, "p_cat_id", arg(p, "cat_id"));
                return list.isEmpty() ? text(200, "No Products found") : rows(list, PRODUCT_KEYS);
            }
            case "getProduct.php": {
                List<Map<String, String>> list = Store.where(s.products, "id", arg(p, "id"));
                return list.isEmpty() ? text(200, "No Products found") : rows(list, PRODUCT_KEYS);
            }
            case "getProductImages.php":
                return rows(Store.where(s.images, "p_id", arg(p, "p_id")), IMAGE_KEYS);
            case "getProductColors.php": {
                List<Map<String, String>> list = Store.where(s.colors, "p_id", arg(p, "p_id"));
                return list.isEmpty() ? text(200, "No Colors Found") : rows(list, COLOR_KEYS);
            }
            case "getProductSizes.php": {
                List<Map<String, String>> list = Store.where(Store.where(s.sizes, "p_id", arg(p, "p_id")),
                        "clr_id", arg(p, "cid"));
                // "None" is answered as text, as for colours.
                return list.isEmpty() ? text(200, "No Sizes Found") : rows(list, SIZE_KEYS);
            }
            case "login.php":
                return login(p);
            case "updateUserInfo.php":
                return updateUserInfo(p);
            case "changePassword.php":
                return changePassword(p);
            case "placeOrder.php":
                return placeOrder(p);
            case "getOrders.php": {
                List<Map<String, String>> list = Store.where(s.orders, "userid", arg(p, "uid"));
                Collections.reverse(list);
                return rows(list, ORDER_KEYS);
            }
            case "getOrderProducts.php": {
                Map<String, String> order = Store.find(s.orders, "id", arg(p, "orderid"));
                List<Map<String, String>> lines = new ArrayList<>();
                for (Map<String, String> l : Store.where(s.lines, "orderid", arg(p, "orderid"))) {
                    Map<String, String> copy = new LinkedHashMap<>(l);
                    copy.put("status", order == null ? "" : order.get("status"));
                    lines.add(copy);
                }
                return rows(lines, LINE_KEYS);
            }
            case "trackOrder.php":
                return trackOrder(p);
            case "orderCancel.php":
                return orderCancel(p);
            case "productReturn.php":
                return productReturn(p);
            case "getReturnRequests.php": {
                List<Map<String, String>> list = Store.where(s.returns, "uid", arg(p, "uid"));
                Collections.reverse(list);
                return rows(list, RETURN_KEYS);
            }
            case "getReviews.php": {
                List<Map<String, String>> list = Store.where(s.reviews, "p_id", arg(p, "p_id"));
                if (!arg(p, "c_id").isEmpty()) {
                    list = Store.where(list, "c_id", arg(p, "c_id"));
                }
                return rows(list, REVIEW_KEYS);
            }
            case "writereview.php": {
                if (Store.find(store.products, "id", arg(p, "p_id")) == null) {
                    return fail("Product not found");
                }
                s.reviews.add(Store.row("id", String.valueOf(s.nextReview++), "p_id", arg(p, "p_id"),
                        "c_id", arg(p, "c_id"), "c_name", arg(p, "c_name"),
                        "p_rating", arg(p, "p_rating"), "p_review", arg(p, "p_review")));
                return ok("Review submitted");
            }
            case "updatereview.php": {
                Map<String, String> r = Store.find(s.reviews, "id", arg(p, "r_id"));
                if (r == null) {
                    return fail("Review not found");
                }
                r.put("p_rating", arg(p, "p_rating"));
                r.put("p_review", arg(p, "p_review"));
                return ok("Review updated");
            }
            default:
                return null;
        }
    }

    private Reply login(Map<String, String> p) {
        Map<String, String> u = Store.find(store.users, "email", arg(p, "email"));
        if (u == null || !u.get("password").equals(p.getOrDefault("password", ""))) {
            return fail("Invalid email or password");
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put("success", "1");
        m.put("message", "Login successful");
        m.putAll(pick(u, PROFILE_KEYS));
        return json(Json.object(m));
    }

    private Reply updateUserInfo(Map<String, String> p) {
        Map<String, String> u = Store.find(store.users, "id", arg(p, "id"));
        if (u == null) {
            return fail("User not found");
        }
        u.put("name", arg(p, "username"));
        u.put("mobileno", arg(p, "mno"));
        for (String k : new String[]{"address", "landmark", "pincode", "city", "state", "country"}) {
            u.put(k, arg(p, k));
        }
        return ok("Information saved");
    }

    private Reply changePassword(Map<String, String> p) {
        Map<String, String> u = Store.find(store.users, "id", arg(p, "id"));
        if (u == null) {
            return fail("User not found");
        }
        if (!u.get("password").equals(p.getOrDefault("oldpassword", ""))) {
            return fail("Old password is wrong");
        }
        String np = p.getOrDefault("newpassword", "");
        if (np.isEmpty()) {
            return fail("New password is empty");
        }
        u.put("password", np);
        return ok("Password changed");
    }

    /**
     * products is the Gson text of the checkout lines (List of String maps). Only the product id
     * ("id"), the size row id ("p_qnt_id", the size's id) and the quantity ("p_qnt") are read from
     * a line; names, image and price come from the store.
     */
    private Reply placeOrder(Map<String, String> p) {
        Store s = store;
        List<Object> items;
        try {
            Object parsed = new Json.Reader(p.getOrDefault("products", "")).parse();
            if (!(parsed instanceof List)) {
                return fail("No products in the order");
            }
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) parsed;
            items = list;
        } catch (RuntimeException e) {
            return fail("Products could not be read");
        }
        if (items.isEmpty()) {
            return fail("No products in the order");
        }
        List<Map<String, String>> lines = new ArrayList<>();
        List<Map<String, String>> sizes = new ArrayList<>();
        List<Integer> quantities = new ArrayList<>();
        int amount = 0;
        for (Object o : items) {
            if (!(o instanceof Map)) {
                return fail("Products could not be read");
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> item = (Map<String, Object>) o;
            Map<String, String> product = Store.find(s.products, "id", first(item, "id", "product_id", "p_id"));
            int qty;
            try {
                qty = Integer.parseInt(first(item, "p_qnt", "quantity"));
            } catch (NumberFormatException e) {
                qty = 0;
            }
            if (product == null || qty <= 0) {
                return fail("Product not found or quantity missing");
            }
            Map<String, String> size = Store.find(Store.where(s.sizes, "p_id", product.get("id")), "id",
                    first(item, "p_qnt_id", "quantity_id"));
            String colour = first(item, "p_clr");
            String sizeName = first(item, "p_size");
            if (size != null) {
                sizeName = size.get("size_name");
                Map<String, String> c = Store.find(Store.where(s.colors, "p_id", product.get("id")), "clr_id",
                        size.get("clr_id"));
                if (c != null) {
                    colour = c.get("clr_nm");
                }
            }
            amount += Integer.parseInt(product.get("price")) * qty;
            lines.add(Store.row("cat_id", product.get("p_cat_id"), "cat_name", product.get("p_cat"),
                    "p_id", product.get("id"), "p_name", product.get("p_name"), "p_img", product.get("p_img"),
                    "price", product.get("price"), "p_des", product.get("p_des"), "p_size", sizeName,
                    "p_clr", colour, "p_qnt", String.valueOf(qty), "p_brand", product.get("p_brand")));
            sizes.add(size);
            quantities.add(qty);
        }
        String id = String.valueOf(s.nextOrder++);
        String shipping = arg(p, "shippingcost").isEmpty() ? "0" : arg(p, "shippingcost");
        String amountText = arg(p, "amount").isEmpty() ? String.valueOf(amount) : arg(p, "amount");
        String grand = arg(p, "grandtotal");
        if (grand.isEmpty()) {
            try {
                grand = String.valueOf(Integer.parseInt(amountText) + Integer.parseInt(shipping));
            } catch (NumberFormatException e) {
                grand = amountText;
            }
        }
        s.orders.add(Store.row("id", id, "userid", arg(p, "uid"), "customername", arg(p, "username"),
                "amount", amountText, "phone", arg(p, "mno"), "email", arg(p, "email"),
                "address", arg(p, "address"), "city", arg(p, "city"), "state", arg(p, "state"),
                "country", arg(p, "country"), "landmark", arg(p, "landmark"), "pincode", arg(p, "pincode"),
                "shippingcost", shipping, "paymentmode", arg(p, "paymentmode"), "paymentstatus", "Pending",
                "status", "0", "discount", "0", "grandtotal", grand, "odstatus", "0", "s_company_name", "",
                "s_trackingid", "", "startdatetime", now(), "enddatetime", NOT_DELIVERED, "paymentid", ""));
        for (int i = 0; i < lines.size(); i++) {
            Map<String, String> line = lines.get(i);
            line.put("id", String.valueOf(s.nextLine++));
            line.put("orderid", id);
            s.lines.add(line);
            int qty = quantities.get(i);
            if (sizes.get(i) != null) {
                Store.lower(sizes.get(i), "size_qty", qty);
            }
            Store.lower(Store.find(s.products, "id", line.get("p_id")), "p_qnt", qty);
        }
        return ok("Order placed successfully", "orderid", id);
    }

    private static String first(Map<String, Object> item, String... keys) {
        for (String k : keys) {
            Object v = item.get(k);
            if (v != null) {
                return String.valueOf(v).trim();
            }
        }
        return "";
    }

    private Reply trackOrder(Map<String, String> p) {
        Map<String, String> o = Store.find(store.orders, "id", arg(p, "id"));
        if (o == null) {
            return fail("Order not found");
        }
        String message;
        switch (o.get("status")) {
            case "0": message = "Order placed"; break;
            case "1": message = "Order in process"; break;
            case "2": message = "Order shipped by " + o.get("s_company_name") + ", tracking id " + o.get("s_trackingid"); break;
            case "3": message = "Order delivered on " + o.get("enddatetime"); break;
            case "4": message = "Order cancelled"; break;
            case "5": message = "Order returned"; break;
            default: message = "Order status " + o.get("status");
        }
        // The timeline stages: 0 placed, 1 received, 2 shipped, 3 delivered, 4 cancelled.
        return ok(message, "status", o.get("odstatus"));
    }

    private Reply orderCancel(Map<String, String> p) {
        Map<String, String> o = Store.find(store.orders, "id", arg(p, "orderid"));
        if (o == null) {
            return fail("Order not found");
        }
        o.put("status", "4");
        o.put("odstatus", "4");
        o.put("cancel_reason", arg(p, "reason"));
        o.put("cancel_message", arg(p, "message"));
        return ok("Order cancelled");
    }

    /** One return request per line of the order, status "0" (pending). */
    private Reply productReturn(Map<String, String> p) {
        Map<String, String> o = Store.find(store.orders, "id", arg(p, "orderid"));
        if (o == null) {
            return fail("Order not found");
        }
        store.addReturns(o, arg(p, "uid"), arg(p, "reason"), arg(p, "message"), now(), NOT_DELIVERED, "0");
        return ok("Return request submitted");
    }

    // ---------------------------------------------------------------- images

    /** A 64x64 solid-colour PNG, light enough for dark text, its hue taken from the name. */
    private static byte[] png(String name) throws IOException {
        float hue = (name.hashCode() & 0xffff) / 65536f;
        int rgb = Color.HSBtoRGB(hue, 0.35f, 0.92f);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- store

    /** In-memory tables; rows are String maps keyed as the service answers them. */
    private static final class Store {
        final List<Map<String, String>> categories = new ArrayList<>();
        final List<Map<String, String>> subcategories = new ArrayList<>();
        final List<Map<String, String>> products = new ArrayList<>();
        final List<Map<String, String>> images = new ArrayList<>();
        final List<Map<String, String>> colors = new ArrayList<>();
        final List<Map<String, String>> sizes = new ArrayList<>();
        final List<Map<String, String>> users = new ArrayList<>();
        final List<Map<String, String>> orders = new ArrayList<>();
        final List<Map<String, String>> lines = new ArrayList<>();
        final List<Map<String, String>> returns = new ArrayList<>();
        final List<Map<String, String>> reviews = new ArrayList<>();
        int nextOrder = 101, nextLine = 1, nextReturn = 1, nextReview = 1;

        Store() {
            seed();
        }

        static Map<String, String> row(String... kv) {
            Map<String, String> m = new LinkedHashMap<>();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
            }
            return m;
        }

        static List<Map<String, String>> where(List<Map<String, String>> rows, String key, String value) {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> r : rows) {
                if (value.equals(r.get(key))) {
                    out.add(r);
                }
            }
            return out;
        }

        static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
            List<Map<String, String>> found = where(rows, key, value);
            return found.isEmpty() ? null : found.get(0);
        }

        /** Lowers a stock count, not below 0. */
        static void lower(Map<String, String> row, String key, int by) {
            if (row != null) {
                row.put(key, String.valueOf(Math.max(0, Integer.parseInt(row.get(key)) - by)));
            }
        }

        void addReturns(Map<String, String> order, String uid, String reason, String message, String cdate,
                        String rdate, String status) {
            Map<String, String> user = find(users, "id", uid);
            String uname = user != null ? user.get("name") : order.get("customername");
            for (Map<String, String> l : where(lines, "orderid", order.get("id"))) {
                returns.add(row("id", String.valueOf(nextReturn++), "p_img", l.get("p_img"), "p_name", l.get("p_name"),
                        "p_des", l.get("p_des"), "uid", uid, "uname", uname, "oid", order.get("id"),
                        "pid", l.get("p_id"), "p_qnt", l.get("p_qnt"), "reason", reason, "message", message,
                        "price", l.get("price"), "p_brand", l.get("p_brand"), "cdate", cdate, "rdate", rdate,
                        "status", status));
            }
        }

        private void seed() {
            // Categories: 1 and 2 have subcategories, 3 has none ("No Sub Categories found").
            categories.add(row("id", "1", "name", "Clothing", "image", "cat_clothing.png"));
            categories.add(row("id", "2", "name", "Accessories", "image", "cat_accessories.png"));
            categories.add(row("id", "3", "name", "Books", "image", "cat_books.png"));
            // Subcategories: 11 and 21 have products, 12 has none ("No Products found").
            subcategories.add(row("id", "11", "cat_id", "1", "name", "T-Shirts", "image", "sub_tshirts.png"));
            subcategories.add(row("id", "12", "cat_id", "1", "name", "Jeans", "image", "sub_jeans.png"));
            subcategories.add(row("id", "21", "cat_id", "2", "name", "Bags", "image", "sub_bags.png"));

            // 1: "Free Color" + "Free Size"; 2: colours Red/Blue with sizes, Red M sold out;
            // 3: sold out (p_qnt 0, no colours -> "No Colors Found"); 4: "Free Color" with sizes S/M/L.
            product("1", "21", "Bags", "Canvas Tote Bag", "CarryCo", "25", "399", "299",
                    "<p>A roomy 15\" canvas tote with an inner pocket.</p>", "1", "1", "40", "4.5");
            product("2", "11", "T-Shirts", "Classic Cotton T-Shirt", "Threadline", "18", "599", "449",
                    "<p>Soft combed-cotton crew neck tee.</p>", "1", "1", "50", "4.0");
            product("3", "21", "Bags", "Leather Wallet", "CarryCo", "0", "0", "799",
                    "<p>Slim bifold wallet in full-grain leather.</p>", "0", "0", "0", "3.5");
            product("4", "11", "T-Shirts", "Slim Fit Polo", "Threadline", "12", "0", "350",
                    "<p>Pique polo with a two-button placket.</p>", "0", "0", "50", "4.2");

            String[][] imgs = {{"1", "p1_1.png"}, {"1", "p1_2.png"}, {"1", "p1_3.png"}, {"2", "p2_1.png"},
                    {"2", "p2_2.png"}, {"2", "p2_3.png"}, {"3", "p3_1.png"}, {"3", "p3_2.png"}, {"4", "p4_1.png"},
                    {"4", "p4_2.png"}};
            for (int i = 0; i < imgs.length; i++) {
                images.add(row("id", String.valueOf(i + 1), "p_id", imgs[i][0], "image", imgs[i][1]));
            }

            colors.add(row("id", "1", "p_id", "1", "clr_id", "1", "clr_nm", "Free Color", "clr_hc", "#FFFFFF"));
            colors.add(row("id", "2", "p_id", "2", "clr_id", "2", "clr_nm", "Red", "clr_hc", "#D32F2F"));
            colors.add(row("id", "3", "p_id", "2", "clr_id", "3", "clr_nm", "Blue", "clr_hc", "#1976D2"));
            colors.add(row("id", "4", "p_id", "4", "clr_id", "1", "clr_nm", "Free Color", "clr_hc", "#FFFFFF"));

            size("1", "1", "1", "Free Size", "25");
            size("2", "2", "2", "S", "5");
            size("3", "2", "2", "M", "0");
            size("4", "2", "2", "L", "3");
            size("5", "2", "3", "S", "4");
            size("6", "2", "3", "M", "6");
            size("7", "4", "1", "S", "4");
            size("8", "4", "1", "M", "5");
            size("9", "4", "1", "L", "3");

            users.add(row("id", "1", "name", "Test User", "email", "user@example.com", "password", "secret123",
                    "mobileno", "9876543210", "address", "12 Market Road", "landmark", "Near City Park",
                    "pincode", "560001", "city", "Bengaluru", "state", "Karnataka", "country", "India"));

            LocalDateTime t = LocalDateTime.now();
            // id 101 delivered 60 days ago; 102 returned; 103 delivered 2 days ago; 104 cancelled;
            // 105 shipped; 106 in process; 107 new.
            order(t.minusDays(65), "3", "3", t.minusDays(60), "Paid", "", "", new String[][]{{"3", "0", "1"}});
            order(t.minusDays(25), "5", "3", t.minusDays(20), "Refunded", "", "", new String[][]{{"2", "4", "1"}});
            order(t.minusDays(6), "3", "3", t.minusDays(2), "Paid", "", "", new String[][]{{"2", "6", "2"}});
            order(t.minusDays(4), "4", "4", null, "Cancelled", "", "", new String[][]{{"4", "9", "1"}});
            order(t.minusDays(3), "2", "2", null, "Pending", "Blue Dart", "BD123456789IN",
                    new String[][]{{"4", "8", "1"}, {"1", "1", "1"}});
            order(t.minusDays(1), "1", "1", null, "Pending", "", "", new String[][]{{"1", "1", "2"}});
            order(t.minusHours(1), "0", "0", null, "Pending", "", "", new String[][]{{"2", "2", "1"}});
            Map<String, String> returned = find(orders, "id", "102");
            addReturns(returned, "1", "Size does not fit", "The T-shirt is too small.",
                    t.minusDays(19).format(DATE), t.minusDays(15).format(DATE), "1");

            reviews.add(row("id", "1", "p_id", "1", "c_id", "2", "c_name", "Asha", "p_rating", "4.0",
                    "p_review", "Sturdy and roomy."));
            reviews.add(row("id", "2", "p_id", "1", "c_id", "3", "c_name", "Ravi", "p_rating", "5.0",
                    "p_review", "Great bag for the price."));
            reviews.add(row("id", "3", "p_id", "2", "c_id", "1", "c_name", "Test User", "p_rating", "3.5",
                    "p_review", "Nice fabric, runs a little small."));
            nextReview = 4;
        }

        private void product(String id, String catId, String cat, String name, String brand, String qnt,
                             String oPrice, String price, String des, String cod, String featured, String ship,
                             String rating) {
            products.add(row("id", id, "p_cat_id", catId, "p_cat", cat, "p_name", name, "p_brand", brand,
                    "p_img", "p" + id + "_1.png", "p_qnt", qnt, "o_price", oPrice, "price", price, "p_des", des,
                    "cod", cod, "featured", featured, "shippingprice", ship, "rating", rating));
        }

        private void size(String id, String pId, String clrId, String name, String qty) {
            Map<String, String> p = find(products, "id", pId);
            sizes.add(row("id", id, "p_id", pId, "clr_id", clrId, "size_name", name, "size_qty", qty,
                    "size_price", p.get("price"), "size_o_price", p.get("o_price")));
        }

        /** items: {product id, size id, quantity}; user 1's details; COD. */
        private void order(LocalDateTime start, String status, String odstatus, LocalDateTime end, String payStatus,
                           String company, String tracking, String[][] items) {
            Map<String, String> u = users.get(0);
            String id = String.valueOf(nextOrder++);
            int amount = 0;
            int shipping = 0;
            for (String[] it : items) {
                Map<String, String> p = find(products, "id", it[0]);
                Map<String, String> s = find(sizes, "id", it[1]);
                Map<String, String> c = s == null ? null : find(where(colors, "p_id", it[0]), "clr_id", s.get("clr_id"));
                amount += Integer.parseInt(p.get("price")) * Integer.parseInt(it[2]);
                shipping = Math.max(shipping, Integer.parseInt(p.get("shippingprice")));
                lines.add(row("id", String.valueOf(nextLine++), "orderid", id, "cat_id", p.get("p_cat_id"),
                        "cat_name", p.get("p_cat"), "p_id", it[0], "p_name", p.get("p_name"), "p_img", p.get("p_img"),
                        "price", p.get("price"), "p_des", p.get("p_des"),
                        "p_size", s == null ? "Free Size" : s.get("size_name"),
                        "p_clr", c == null ? "Free Color" : c.get("clr_nm"), "status", status, "p_qnt", it[2],
                        "p_brand", p.get("p_brand")));
            }
            orders.add(row("id", id, "userid", u.get("id"), "customername", u.get("name"),
                    "amount", String.valueOf(amount), "phone", u.get("mobileno"), "email", u.get("email"),
                    "address", u.get("address"), "city", u.get("city"), "state", u.get("state"),
                    "country", u.get("country"), "landmark", u.get("landmark"), "pincode", u.get("pincode"),
                    "shippingcost", String.valueOf(shipping), "paymentmode", "COD", "paymentstatus", payStatus,
                    "status", status, "discount", "0", "grandtotal", String.valueOf(amount + shipping),
                    "odstatus", odstatus, "s_company_name", company, "s_trackingid", tracking,
                    "startdatetime", start.format(DATE), "enddatetime", end == null ? NOT_DELIVERED : end.format(DATE),
                    "paymentid", ""));
        }
    }

    // ---------------------------------------------------------------- JSON

    /** Tiny JSON writer (string values only) and reader (for placeOrder's products). */
    private static final class Json {

        static String array(List<Map<String, String>> rows) {
            StringBuilder b = new StringBuilder("[");
            for (int i = 0; i < rows.size(); i++) {
                if (i > 0) {
                    b.append(',');
                }
                b.append(object(rows.get(i)));
            }
            return b.append(']').toString();
        }

        static String object(Map<String, String> m) {
            StringBuilder b = new StringBuilder("{");
            boolean firstKey = true;
            for (Map.Entry<String, String> e : m.entrySet()) {
                if (!firstKey) {
                    b.append(',');
                }
                firstKey = false;
                quote(b, e.getKey());
                b.append(':');
                quote(b, e.getValue() == null ? "" : e.getValue());
            }
            return b.append('}').toString();
        }

        static void quote(StringBuilder b, String s) {
            b.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    case '\b': b.append("\\b"); break;
                    case '\f': b.append("\\f"); break;
                    default:
                        if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                            b.append(String.format("\\u%04x", (int) c));
                        } else {
                            b.append(c);
                        }
                }
            }
            b.append('"');
        }

        /** Maps, lists, strings; numbers/true/false as their text; null as null. */
        static final class Reader {
            private final String s;
            private int i;

            Reader(String s) {
                this.s = s;
            }

            Object parse() {
                Object v = value();
                ws();
                if (i != s.length()) {
                    throw new IllegalArgumentException("trailing text at " + i);
                }
                return v;
            }

            private void ws() {
                while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                    i++;
                }
            }

            private Object value() {
                ws();
                if (i >= s.length()) {
                    throw new IllegalArgumentException("end of input");
                }
                char c = s.charAt(i);
                if (c == '{') {
                    Map<String, Object> m = new LinkedHashMap<>();
                    i++;
                    ws();
                    if (s.charAt(i) == '}') {
                        i++;
                        return m;
                    }
                    while (true) {
                        ws();
                        String k = string();
                        ws();
                        expect(':');
                        m.put(k, value());
                        ws();
                        if (s.charAt(i) == ',') {
                            i++;
                        } else {
                            expect('}');
                            return m;
                        }
                    }
                }
                if (c == '[') {
                    List<Object> l = new ArrayList<>();
                    i++;
                    ws();
                    if (s.charAt(i) == ']') {
                        i++;
                        return l;
                    }
                    while (true) {
                        l.add(value());
                        ws();
                        if (s.charAt(i) == ',') {
                            i++;
                        } else {
                            expect(']');
                            return l;
                        }
                    }
                }
                if (c == '"') {
                    return string();
                }
                int start = i;
                while (i < s.length() && ",:]} \t\r\n".indexOf(s.charAt(i)) < 0) {
                    i++;
                }
                String tok = s.substring(start, i);
                if (tok.isEmpty()) {
                    throw new IllegalArgumentException("unexpected '" + c + "' at " + start);
                }
                return tok.equals("null") ? null : tok;
            }

            private void expect(char c) {
                if (i >= s.length() || s.charAt(i) != c) {
                    throw new IllegalArgumentException("expected '" + c + "' at " + i);
                }
                i++;
            }

            private String string() {
                expect('"');
                StringBuilder b = new StringBuilder();
                while (true) {
                    char c = s.charAt(i++);
                    if (c == '"') {
                        return b.toString();
                    }
                    if (c != '\\') {
                        b.append(c);
                        continue;
                    }
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 'r': b.append('\r'); break;
                        case 't': b.append('\t'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(e);
                    }
                }
            }
        }
    }
}
