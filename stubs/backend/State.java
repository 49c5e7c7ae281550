// Stands in for the app's REST backend: its data (in memory, from seed.json) and the endpoints' work.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.IntPredicate;

class State {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Random RANDOM = new Random();
    final Path uploads;
    private JsonArray settings, cities, categories, stores, drivers;
    private final Map<String, JsonObject> users = new HashMap<>(), devices = new HashMap<>();
    private final Map<String, String> otp = new HashMap<>();
    private final TreeMap<Integer, JsonObject> addresses = new TreeMap<>(), orders = new TreeMap<>();
    private final Set<Integer> deleted = new HashSet<>();
    private final List<JsonObject> invoices = new ArrayList<>(), support = new ArrayList<>();
    private int nextUser, nextAddress, nextOrder, nextImage, nextInvoice, nextFile, pageSize;

    /** Thrown to answer {"success":0,"message":...}. */
    private static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    State(Path uploads) {
        this.uploads = uploads;
        reset();
    }

    private void reset() {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(State.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        settings = seed.getAsJsonArray("settings");
        cities = seed.getAsJsonArray("cities");
        categories = seed.getAsJsonArray("categories");
        stores = seed.getAsJsonArray("stores");
        drivers = seed.getAsJsonArray("drivers");
        users.clear();
        devices.clear();
        otp.clear();
        addresses.clear();
        orders.clear();
        deleted.clear();
        invoices.clear();
        support.clear();
        for (JsonElement u : seed.getAsJsonArray("users")) users.put(str(u, "ta_cli_id"), u.getAsJsonObject());
        for (JsonElement a : seed.getAsJsonArray("addresses")) addresses.put(a.getAsJsonObject().get("ta_addr_id").getAsInt(), a.getAsJsonObject());
        nextUser = users.size() + 1;
        nextAddress = addresses.size() + 1;
        nextOrder = 1000;
        nextImage = nextInvoice = nextFile = 1;
        pageSize = 10;
    }

    Object call(String path, Server.Req r) throws IOException {
        try {
            switch (path) {
                case "checkExist": return checkExist(r);
                case "login": return login(r);
                case "reSendCode": return reSendCode(r);
                case "useInfo": return obj("success", 1, "message", "", "data", user(users.get(r.get("ta_cli_id"))), "location", cities,
                        "categories", obj("success", 1, "store", categories, "message", ""), "setting", settings());
                case "allCategory": return obj("success", 1, "store", categories, "message", "");
                case "allStore": return stores(r, null);
                case "getStoreByCategory": return stores(r, r.get("ta_cat_id"));
                case "storeDetailsWithItems": return storeDetails(r);
                case "getAddress": return obj("success", "1", "message", "", "addresses", addressesOf(r.get("ta_cli_id")));
                case "addAddress": return saveAddress(r, false);
                case "updateAddress": return saveAddress(r, true);
                case "deleteAddress": return deleteAddress(r);
                case "updateInfo": return updateInfo(r);
                case "makeOrder": return makeOrder(r, 1);
                case "saveOrder": return makeOrder(r, 0);
                case "updateSaveOrder": return updateSaveOrder(r);
                case "sendSavedOrder": return sendSavedOrder(r);
                case "removeSaved": return removeSaved(r);
                case "orderItems": return orderItems(r);
                case "getOrder": return getOrder(r);
                case "setInvalid": return setInvalid(r);
                case "rateOrder": return rateOrder(r);
                case "getSaved": return list(r, s -> s == 0);
                case "getRunningOrder": return list(r, s -> s >= 1 && s <= 3);
                case "getPervious": return list(r, s -> s >= 4);
                case "getInovices": return getInvoices(r);
                case "makeSupport": return makeSupport(r);
                case "registerDevice": return registerDevice(r);
                case "control/otp": return obj("phone", r.get("phone"), "code", otp.get(r.get("phone")));
                case "control/orderStatus": return orderStatus(r);
                case "control/invoice": return addInvoice(r);
                case "control/message": return message(r);
                case "control/setting": return setting(r);
                case "control/received": return obj("support", support, "devices", devices.values());
                case "control/pageSize": pageSize = Math.max(1, num(r.get("size"))); return obj("success", 1, "message", "");
                case "control/store": store(r.get("id")).addProperty(r.get("key"), r.get("value")); return obj("success", 1, "message", "");
                case "control/reset": reset(); return obj("success", 1, "message", "Reset to the seed");
                default: return null;
            }
        } catch (Fail f) {
            return obj("success", 0, "message", f.getMessage());
        }
    }

    // ---- users ----

    private JsonObject checkExist(Server.Req r) {
        String phone = r.get("cli_phone_number");
        if (phone == null || !phone.matches("\\d+")) throw new Fail("Invalid phone number");
        if (byPhone(phone) == null) {
            String id = String.valueOf(nextUser++);
            users.put(id, obj("ta_cli_id", id, "cli_name", "", "cli_phone_number", phone, "cli_email", "", "cli_message", "",
                    "free_shipping_orders", 0, "is_verified", 0));
        }
        otp.put(phone, String.format("%04d", RANDOM.nextInt(10000)));
        return obj("success", 1, "message", "Code sent", "data", null);
    }

    private JsonObject reSendCode(Server.Req r) {
        String phone = r.get("cli_phone_number");
        if (byPhone(phone) == null) throw new Fail("Unknown phone number");
        otp.put(phone, String.format("%04d", RANDOM.nextInt(10000)));
        return obj("success", 1, "message", "Code sent");
    }

    private JsonObject login(Server.Req r) {
        String phone = r.get("cli_phone_number");
        JsonObject u = byPhone(phone);
        if (u == null || r.get("cli_code") == null || !r.get("cli_code").equals(otp.get(phone))) throw new Fail("Wrong code");
        otp.remove(phone);
        u.addProperty("is_verified", 1);
        return obj("success", 1, "message", "Logged in", "data", user(u));
    }

    private JsonObject updateInfo(Server.Req r) {
        JsonObject u = users.get(r.get("ta_cli_id"));
        if (u == null) throw new Fail("Unknown user");
        String phone = r.get("cli_phone_number");
        if (phone != null && byPhone(phone) != null && byPhone(phone) != u) throw new Fail("Phone number already used");
        for (String k : new String[]{"cli_name", "cli_phone_number", "cli_email"})
            if (r.get(k) != null) u.addProperty(k, r.get(k));
        return obj("success", 1, "message", "Profile updated", "data", user(u));
    }

    private JsonObject byPhone(String phone) {
        for (JsonObject u : users.values()) if (str(u, "cli_phone_number").equals(phone)) return u;
        return null;
    }

    private JsonObject user(JsonObject u) {
        if (u == null) return null;
        JsonObject o = u.deepCopy();
        o.add("address", GSON.toJsonTree(addressesOf(str(u, "ta_cli_id"))));
        return o;
    }

    // ---- addresses ----

    private List<JsonObject> addressesOf(String user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : addresses.values())
            if (str(a, "ta_cli_id").equals(user) && !deleted.contains(a.get("ta_addr_id").getAsInt())) list.add(a);
        return list;
    }

    private JsonObject address(String user, String id) {
        JsonObject a = addresses.get(num(id));
        return a == null || deleted.contains(num(id)) || !str(a, "ta_cli_id").equals(user) ? null : a;
    }

    private JsonObject saveAddress(Server.Req r, boolean update) {
        String user = r.get("ta_cli_id"), err = null;
        JsonObject a = update ? address(user, r.get("ta_addr_id")) : new JsonObject();
        if (!users.containsKey(user)) err = "Unknown user";
        else if (a == null) err = "Address not found";
        else if (!areaExists(r.get("ta_ar_id"))) err = "Unknown area";
        else if (blank(r.get("ta_addr_name")) || blank(r.get("ta_addr_street"))) err = "Name and street are required";
        if (err != null) return obj("success", "0", "message", err);
        if (!update) {
            a.addProperty("ta_addr_id", nextAddress);
            a.addProperty("ta_cli_id", user);
            addresses.put(nextAddress++, a);
        }
        a.addProperty("ta_ar_id", num(r.get("ta_ar_id")));
        for (String k : new String[]{"ta_addr_name", "ta_addr_street", "ta_addr_build_number", "ta_addr_floor", "ta_addr_flat"})
            a.addProperty(k, r.get(k) == null ? "" : r.get(k).trim());
        return obj("success", "1", "message", update ? "Address updated successfully" : "Address added successfully", "addresses", addressesOf(user));
    }

    private JsonObject deleteAddress(Server.Req r) {
        int id = num(r.get("ta_addr_id"));
        if (!addresses.containsKey(id) || !deleted.add(id)) throw new Fail("Address not found");
        return obj("success", 1, "message", "Address deleted successfully");
    }

    private boolean areaExists(String id) {
        for (JsonElement c : cities)
            for (JsonElement a : c.getAsJsonObject().getAsJsonArray("area")) if (str(a, "ta_ar_id").equals(id)) return true;
        return false;
    }

    // ---- stores ----

    private JsonObject store(String id) {
        for (JsonElement s : stores) if (str(s, "ta_sto_id").equals(id)) return s.getAsJsonObject();
        return null;
    }

    private static JsonObject coverage(JsonObject store, int area) {
        for (JsonElement c : store.getAsJsonArray("coverage_area")) if (c.getAsJsonObject().get("ta_ar_id").getAsInt() == area) return c.getAsJsonObject();
        return null;
    }

    private JsonObject stores(Server.Req r, String category) {
        int area = num(r.get("ta_ar_id"));
        String q = r.get("ta_search_value") == null ? "" : r.get("ta_search_value").replace("%", "").trim().toLowerCase();
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement s : stores)
            if (coverage(s.getAsJsonObject(), area) != null && (category == null || category.trim().equals(str(s, "ta_cat_id")))
                    && (str(s, "ta_sto_eng_name") + "\n" + str(s, "ta_sto_ara_name")).toLowerCase().contains(q)) list.add(s);
        return page(list, r);
    }

    private JsonObject storeDetails(Server.Req r) {
        JsonObject s = store(r.get("ta_sto_id"));
        List<Integer> rates = rates(s);
        return obj("success", s == null ? 0 : 1, "message", s == null ? "Store not found" : "", "data", s, "rate", mean(rates), "rate_count", rates.size());
    }

    private List<Integer> rates(JsonObject store) {
        List<Integer> list = new ArrayList<>();
        for (JsonObject o : orders.values())
            if (store != null && str(store, "ta_sto_id").equals(str(o, "ta_sto_id")) && o.get("ta_ord_rate").getAsInt() > 0) list.add(o.get("ta_ord_rate").getAsInt());
        return list;
    }

    private static String mean(List<Integer> rates) {
        return rates.isEmpty() ? "0" : String.valueOf(rates.stream().mapToInt(Integer::intValue).average().getAsDouble());
    }

    private static boolean open(JsonObject s) {
        int from = s.get("ta_sto_open_hour").getAsInt(), to = s.get("ta_sto_close_hour").getAsInt(), h = LocalTime.now().getHour();
        return s.get("ta_sto_online").getAsInt() != 0 && (from == to || (from < to ? h >= from && h < to : h >= from || h < to));
    }

    private String setting(String key) {
        for (JsonElement s : settings) if (str(s, "ta_setting_key").equals(key)) return str(s, "ta_setting_value");
        return null;
    }

    private JsonObject settings() {
        return obj("success", 1, "data", settings, "message", "");
    }

    // ---- orders ----

    /** A new order from the request's user, address and store, not yet kept. */
    private JsonObject newOrder(Server.Req r, int status) {
        String user = r.get("ta_cli_id"), store = r.get("ta_sto_id");
        if (!users.containsKey(user) || address(user, r.get("ta_addr_id")) == null) throw new Fail("Unknown user or address");
        if (!blank(store) && store(store) == null) throw new Fail("Store not found");
        String now = String.valueOf(System.currentTimeMillis());
        return obj("ta_ord_id", nextOrder, "ta_cli_id", user, "ta_addr_id", String.valueOf(num(r.get("ta_addr_id"))),
                "ta_ord_detail", r.get("ta_ord_detail") == null ? "" : r.get("ta_ord_detail"), "ta_ord_status", status, "ta_dri_id", null,
                "ta_ord_rate", 0, "ta_sto_id", blank(store) ? null : store.trim(), "ta_ord_totalPrice", null, "ta_ord_shippingPrice", null,
                "ta_ord_date", now, "ta_ord_set_time", now, "ta_ord_estimate_time", "0", "created_at", date(), "updated_at", date(),
                "ta_ord_voice", null, "images", new JsonArray(), "items", new JsonArray());
    }

    /** Checks that the order can go out now, then makes it status 1 with its times, estimate and shipping. */
    private void place(JsonObject o) {
        JsonObject s = store(str(o, "ta_sto_id"));
        if (s == null && "1".equals(setting("stop_driver_order"))) throw new Fail("Delivery is stopped");
        if (s != null) {
            JsonObject c = coverage(s, addresses.get(num(str(o, "ta_addr_id"))).get("ta_ar_id").getAsInt());
            if ("1".equals(setting("stop_store_order"))) throw new Fail("Store orders are stopped");
            if (!open(s)) throw new Fail("Store is closed");
            if (c == null) throw new Fail("Store does not deliver to this area");
            o.addProperty("ta_ord_estimate_time", str(c, "ta_ca_estimated_time"));
            o.addProperty("ta_ord_shippingPrice", String.valueOf(c.get("ta_ca_shippingPrice").getAsDouble()));
        }
        String now = String.valueOf(System.currentTimeMillis());
        o.addProperty("ta_ord_status", 1);
        o.addProperty("ta_ord_set_time", now);
        o.addProperty("ta_ord_date", now);
        o.addProperty("updated_at", date());
    }

    private void media(JsonObject o, Server.Req r) throws IOException {
        int id = o.get("ta_ord_id").getAsInt();
        if (r.get("ta_used_voice") != null) o.addProperty("ta_ord_voice", r.get("ta_used_voice"));
        for (Server.Upload f : r.files("ta_ord_voice")) o.addProperty("ta_ord_voice", save(f, id));
        JsonArray images = o.getAsJsonArray("images");
        List<String> used = new ArrayList<>();
        for (JsonObject other : orders.values())
            for (JsonElement im : other.getAsJsonArray("images"))
                if (r.all("ta_used_image[]").contains(str(im, "ta_image_id"))) used.add(str(im, "ta_image"));
        for (String path : used) images.add(obj("ta_image_id", nextImage++, "ta_image", path));
        for (Server.Upload f : r.files("ta_ord_image[]")) images.add(obj("ta_image_id", nextImage++, "ta_image", save(f, id)));
    }

    private String save(Server.Upload f, int order) throws IOException {
        String rel = "orders/" + order + "/" + nextFile++ + "_" + f.name.replaceAll("[^\\w.-]", "_");
        Files.createDirectories(uploads.resolve(rel).getParent());
        Files.write(uploads.resolve(rel), f.data);
        return "uploads/" + rel;
    }

    private JsonObject makeOrder(Server.Req r, int status) throws IOException {
        JsonObject o = newOrder(r, status);
        if (blank(r.get("ta_ord_detail")) && r.get("ta_used_voice") == null && r.files("ta_ord_voice").isEmpty()
                && r.files("ta_ord_image[]").isEmpty() && r.all("ta_used_image[]").isEmpty()) throw new Fail("The order has no details");
        if (status == 1) place(o);
        media(o, r);
        orders.put(nextOrder++, o);
        return status == 1 ? obj("success", 1, "message", "Order created", "ta_ord_id", o.get("ta_ord_id")) : obj("success", 1, "message", "Order saved");
    }

    private JsonObject orderItems(Server.Req r) {
        JsonObject o = newOrder(r, 1), s = store(str(o, "ta_sto_id"));
        if (s == null) throw new Fail("Store not found");
        JsonElement items = r.get("items") == null ? null : JsonParser.parseString(r.get("items"));
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) throw new Fail("No items");
        double total = 0;
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject item = null;
            for (JsonElement c : s.getAsJsonArray("store_category"))
                for (JsonElement i : c.getAsJsonObject().getAsJsonArray("items"))
                    if (e.isJsonObject() && str(i, "ta_store_item_id").equals(str(e, "ta_store_item_id"))) item = i.getAsJsonObject().deepCopy();
            if (item == null) throw new Fail("Unknown item");
            int qty = Math.max(1, num(str(e, "ta_order_item_quantity")));
            item.addProperty("ta_order_item_quantity", qty);
            item.addProperty("ta_order_item_note", str(e, "ta_order_item_note"));
            o.getAsJsonArray("items").add(item);
            total += qty * item.get("ta_sto_item_price").getAsDouble();
        }
        place(o);
        o.addProperty("ta_ord_totalPrice", String.valueOf(total + Double.parseDouble(str(o, "ta_ord_shippingPrice"))));
        orders.put(nextOrder++, o);
        return obj("success", 1, "message", "Order created", "ta_ord_id", o.get("ta_ord_id"));
    }

    /** The request user's order with the given status, or a Fail. */
    private JsonObject mine(Server.Req r, IntPredicate status, String error) {
        JsonObject o = orders.get(num(r.get("ta_ord_id")));
        if (o == null || !str(o, "ta_cli_id").equals(r.get("ta_cli_id")) || !status.test(o.get("ta_ord_status").getAsInt())) throw new Fail(error);
        return o;
    }

    private JsonObject updateSaveOrder(Server.Req r) throws IOException {
        JsonObject o = mine(r, s -> s == 0, "Saved order not found");
        String user = r.get("ta_cli_id"), store = r.get("ta_sto_id");
        if (r.get("ta_addr_id") != null && address(user, r.get("ta_addr_id")) == null) throw new Fail("Unknown address");
        if (!blank(store) && store(store) == null) throw new Fail("Store not found");
        if (r.get("ta_addr_id") != null) o.addProperty("ta_addr_id", String.valueOf(num(r.get("ta_addr_id"))));
        if (!blank(store)) o.addProperty("ta_sto_id", store.trim());
        if (r.get("ta_ord_detail") != null) o.addProperty("ta_ord_detail", r.get("ta_ord_detail"));
        List<String> gone = r.all("ta_deleted_image[]");
        for (Iterator<JsonElement> it = o.getAsJsonArray("images").iterator(); it.hasNext(); )
            if (gone.contains(str(it.next(), "ta_image_id"))) it.remove();
        media(o, r);
        o.addProperty("updated_at", date());
        return obj("success", 1, "message", "Order updated");
    }

    private JsonObject sendSavedOrder(Server.Req r) {
        place(mine(r, s -> s == 0, "Saved order not found"));
        return obj("success", 1, "message", "Order sent");
    }

    private JsonObject removeSaved(Server.Req r) {
        orders.remove(mine(r, s -> s == 0, "Saved order not found").get("ta_ord_id").getAsInt());
        return obj("success", 1, "message", "Order deleted successfully");
    }

    private JsonObject setInvalid(Server.Req r) {
        mine(r, s -> s <= 1, "Order can't be cancelled").addProperty("ta_ord_status", 5);
        return obj("success", 1, "message", "Order cancelled");
    }

    private JsonObject rateOrder(Server.Req r) {
        JsonObject o = mine(r, s -> s == 4, "Order can't be rated");
        try {
            o.addProperty("ta_ord_rate", Math.max(1, Math.min(5, Math.round(Float.parseFloat(r.get("ta_ord_rate"))))));
        } catch (RuntimeException e) {
            throw new Fail("Invalid rate");
        }
        return obj("success", 1, "message", "Thanks");
    }

    private JsonObject getOrder(Server.Req r) {
        JsonObject o = orders.get(num(r.get("ta_ord_id")));
        return obj("success", o == null ? 0 : 1, "message", o == null ? "Order not found" : "", "data", full(o));
    }

    private JsonObject list(Server.Req r, IntPredicate status) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders.descendingMap().values())
            if (str(o, "ta_cli_id").equals(r.get("ta_cli_id")) && status.test(o.get("ta_ord_status").getAsInt())) list.add(full(o));
        return page(list, r);
    }

    /** The order as the app reads it, with store, address, driver and invoices embedded. */
    private JsonObject full(JsonObject o) {
        if (o == null) return null;
        JsonObject d = o.deepCopy(), s = store(str(o, "ta_sto_id")), driver = null;
        for (JsonElement e : drivers) if (str(e, "ta_dri_id").equals(str(o, "ta_dri_id"))) driver = e.getAsJsonObject();
        List<JsonObject> inv = invoicesOf(o);
        d.add("store", s);
        d.addProperty("ta_sto_rate", s == null ? null : mean(rates(s)));
        d.add("address", addresses.get(num(str(o, "ta_addr_id"))));
        d.add("driver", driver);
        d.add("invoices", GSON.toJsonTree(inv));
        d.addProperty("invoices_count", String.valueOf(inv.size()));
        return d;
    }

    private List<JsonObject> invoicesOf(JsonObject o) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject i : invoices) if (i.get("ta_ord_id").equals(o.get("ta_ord_id"))) list.add(i);
        return list;
    }

    private JsonObject getInvoices(Server.Req r) {
        JsonObject o = orders.get(num(r.get("ta_ord_id")));
        boolean own = o != null && str(o, "ta_cli_id").equals(r.get("ta_cli_id"));
        return obj("success", 1, "message", "", "data", own ? invoicesOf(o) : new ArrayList<>());
    }

    // ---- support, devices ----

    private JsonObject makeSupport(Server.Req r) {
        if (!users.containsKey(r.get("ta_cli_id")) || blank(r.get("ta_supp_title")) || blank(r.get("ta_supp_message"))) throw new Fail("Message not sent");
        JsonObject m = fields(r);
        m.addProperty("ta_supp_id", support.size() + 1);
        m.addProperty("created_at", date());
        support.add(m);
        return obj("success", 1, "message", "Message sent successfully");
    }

    private JsonObject registerDevice(Server.Req r) {
        String key = blank(r.get("ta_registration_id")) ? r.get("ta_device_serial") : r.get("ta_registration_id");
        if (blank(key)) throw new Fail("No device id");
        devices.put(key, fields(r));
        return obj("success", 1, "message", "Registered");
    }

    // ---- control API: what the SMS gateway, store, driver and operator do ----

    private JsonObject orderStatus(Server.Req r) {
        JsonObject o = orders.get(num(r.get("order")));
        int status = num(r.get("status"));
        if (o == null || status < 1) throw new Fail("Unknown order or status");
        o.addProperty("ta_ord_status", status);
        JsonObject s = store(str(o, "ta_sto_id"));
        if (status == 2 || status == 3) {
            JsonObject c = s == null ? null : coverage(s, addresses.get(num(str(o, "ta_addr_id"))).get("ta_ar_id").getAsInt());
            o.addProperty("ta_ord_set_time", String.valueOf(System.currentTimeMillis()));
            o.addProperty("ta_ord_estimate_time", r.get("estimate") != null ? r.get("estimate") : c != null ? str(c, "ta_ca_estimated_time") : "30");
        }
        if (status <= 4 && (status >= 3 || status == 2 && s == null) && o.get("ta_dri_id").isJsonNull())
            o.add("ta_dri_id", drivers.get(0).getAsJsonObject().get("ta_dri_id"));
        o.addProperty("updated_at", date());
        return obj("success", 1, "message", "", "data", full(o));
    }

    private JsonObject addInvoice(Server.Req r) {
        JsonObject o = orders.get(num(r.get("order")));
        if (o == null || blank(r.get("price"))) throw new Fail("Unknown order or no price");
        JsonObject i = obj("ta_invoice_id", nextInvoice++, "ta_ord_id", o.get("ta_ord_id"), "ta_invoice_price", r.get("price"),
                "ta_invoice_image", r.get("image") != null ? r.get("image") : "invoices/1.jpg", "created_at", date());
        invoices.add(i);
        return obj("success", 1, "message", "", "data", i);
    }

    private JsonObject message(Server.Req r) {
        JsonObject u = r.get("user") != null ? users.get(r.get("user")) : byPhone(r.get("phone"));
        if (u == null) throw new Fail("Unknown user");
        u.addProperty("cli_message", r.get("text") == null ? "" : r.get("text"));
        return obj("success", 1, "message", "", "data", user(u));
    }

    private JsonObject setting(Server.Req r) {
        String key = r.get("key");
        if (blank(key)) throw new Fail("No key");
        JsonObject s = null;
        for (JsonElement e : settings) if (str(e, "ta_setting_key").equals(key)) s = e.getAsJsonObject();
        if (s == null) settings.add(s = obj("ta_setting_id", settings.size() + 1, "ta_setting_key", key));
        s.addProperty("ta_setting_value", r.get("value"));
        return settings();
    }

    // ---- helpers ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject fields(Server.Req r) {
        JsonObject o = new JsonObject();
        r.fields.forEach((k, v) -> o.addProperty(k, v.get(0)));
        return o;
    }

    private JsonObject page(List<? extends JsonElement> list, Server.Req r) {
        int p = Math.max(1, num(r.get("page"))), n = list.size();
        return obj("success", 1, "message", "", "data", obj("current_page", p, "last_page", Math.max(1, (n + pageSize - 1) / pageSize), "per_page", pageSize,
                "total", n, "data", list.subList(Math.min(n, (p - 1) * pageSize), Math.min(n, p * pageSize))));
    }

    private static String str(JsonElement o, String k) {
        JsonElement e = o.getAsJsonObject().get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String date() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
