package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Stands in for the app's backend, which can't be had: answers its paths from stubs/data.json, computed from each request's
 * parameters, and stands in for its picture host: each /img/ path is a small PNG of one colour of its own.
 */
public class StubServer {
    private static final String[] WEEKDAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private final JsonObject data;
    private HttpServer server;
    private String base;

    public StubServer(JsonObject data) {
        this.data = data;
    }

    public static JsonObject loadData() {
        try {
            String text = new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8);
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                if (ex.getRequestURI().getPath().startsWith("/img/")) {
                    send(ex, "image/png", png(ex.getRequestURI().getPath().hashCode() * 0x9E3779B9 >>> 8));
                    return;
                }
                Map<String, String> p = new HashMap<>();
                parse(ex.getRequestURI().getRawQuery(), p);
                parse(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8), p);
                JsonElement content = answer(ex.getRequestURI().getPath(), p, resolve(data).getAsJsonObject());
                if (content == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                JsonObject body = new JsonObject();
                body.addProperty("status", "success");
                body.add("content", content);
                send(ex, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        int port = new StubServer(loadData()).start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stub server on http://127.0.0.1:" + port);
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A 48×48 PNG of one colour (0xRRGGBB). */
    private static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 48 * 48; i++) image.setRGB(i % 48, i / 48, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The content for a path, or null for an unknown path. */
    private static JsonElement answer(String path, Map<String, String> p, JsonObject d) {
        switch (path) {
            case "/ucenter/info/taskCenter_queryTaskCenterNew.services":
                return withList(orEmpty(member(d, "taskCenter", p.get("source"))));
            case "/ucenter/info/ad_queryAdPictures.services":
                return orEmpty(member(d, "adPictures", p.get("position")));
            case "/ucenter/info/redPacket_queryCashBackAmount.services":
                JsonElement cash = member(d, "cashBack", p.get("type"));
                return cash == null ? JsonNull.INSTANCE : cash;
            case "/ucenter/info/redPacket_queryAvailableRedPacketList.services":
                return filter(d.getAsJsonArray("redPackets"), "product_type", field(p.get("orderData"), "product_type"));
            case "/ucenter/info/redPacket_queryNewerRedPacketModel.services":
                return orEmpty(member(d, "redPacketModels", p.get("type")));
            case "/train/query/grabTicket_queryGrabOrders.services":
                return withList(filter(d.getAsJsonArray("grabOrders"), "status", p.get("status")));
            case "/airplane/query/jipiaoQuery_queryHotAirLine.services":
                return hotAirLine(d.getAsJsonArray("fares"), field(p.get("data"), "fromCity"));
            case "/airplane/query/jipiaoQuery_queryPageOrder.services":
                return withList(page(d.getAsJsonArray("orders"), number(p.get("pageNo"), 1), number(p.get("pageSize"), 10)));
            case "/airplane/query/jipiaoQuery_queryJipiaoListByStationName.services":
                return flights(d.getAsJsonArray("fares"), p.get("depAirportCode"), p.get("arrAirportCode"), p.get("godate"));
            default:
                return null;
        }
    }

    /** Per destination the cheapest fare from the city, cheapest first. */
    private static JsonObject hotAirLine(JsonArray fares, String from) {
        Map<String, JsonObject> cheapest = new LinkedHashMap<>();
        String pinyin = "";
        for (JsonElement e : fares) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "from").equals(from)) {
                pinyin = str(f, "fromPinyin");
                JsonObject best = cheapest.get(str(f, "to"));
                if (best == null || price(f) < price(best)) cheapest.put(str(f, "to"), f);
            } else if (str(f, "to").equals(from)) {
                pinyin = pinyin.isEmpty() ? str(f, "toPinyin") : pinyin;
            }
        }
        JsonArray results = new JsonArray();
        for (JsonObject f : byPrice(new ArrayList<>(cheapest.values()))) {
            JsonObject detail = new JsonObject();
            detail.addProperty("departDateString", str(f, "date"));
            detail.addProperty("departWeekday", WEEKDAYS[LocalDate.parse(str(f, "date")).getDayOfWeek().getValue() - 1]);
            detail.addProperty("departFlightNo", str(f, "flightNo"));
            JsonObject r = new JsonObject();
            r.addProperty("dCityName", from);
            r.addProperty("aCityName", str(f, "to"));
            r.addProperty("aCityEname", str(f, "toPinyin"));
            r.addProperty("discountRate", new BigDecimal(str(f, "discount")).movePointRight(1)
                    .setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "折");
            r.addProperty("totalNetPrice", str(f, "price"));
            r.add("flightDetail", detail);
            results.add(r);
        }
        JsonObject fuzzy = new JsonObject();
        fuzzy.add("flightResultList", results);
        JsonArray fuzzyList = new JsonArray();
        fuzzyList.add(fuzzy);
        JsonObject content = new JsonObject();
        content.addProperty("dCityName", from);
        content.addProperty("dCityEname", pinyin);
        content.add("fuzzyFlightList", fuzzyList);
        return content;
    }

    /** The fares of one route and date as Flights, cheapest first. */
    private static JsonObject flights(JsonArray fares, String dep, String arr, String date) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : fares) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "fromAirport").equals(dep) && str(f, "toAirport").equals(arr) && str(f, "date").equals(date)) found.add(f);
        }
        JsonArray list = new JsonArray();
        for (JsonObject f : byPrice(found)) {
            JsonObject seat = new JsonObject();
            seat.addProperty("parPrice", str(f, "price"));
            seat.addProperty("discount", str(f, "discount"));
            JsonArray seats = new JsonArray();
            seats.add(seat);
            JsonObject flight = new JsonObject();
            flight.addProperty("flightNo", str(f, "flightNo"));
            flight.addProperty("orgCityNameC", str(f, "from"));
            flight.addProperty("orgCityName", str(f, "fromAirportName").isEmpty() ? str(f, "from") : str(f, "fromAirportName"));
            flight.addProperty("dstCityNameC", str(f, "to"));
            flight.addProperty("depDate", str(f, "date"));
            flight.addProperty("depTime", str(f, "depTime"));
            flight.add("seatItems", seats);
            list.add(flight);
        }
        JsonObject items = new JsonObject();
        items.add("flights", list);
        JsonObject content = new JsonObject();
        content.add("flightItems", items);
        return content;
    }

    private static List<JsonObject> byPrice(List<JsonObject> fares) {
        Collections.sort(fares, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(price(a), price(b));
            }
        });
        return fares;
    }

    private static double price(JsonObject fare) {
        return Double.parseDouble(str(fare, "price"));
    }

    /** Items whose comma-separated key shares a value with the wanted one; all items when nothing is wanted. */
    private static JsonArray filter(JsonArray items, String key, String wanted) {
        if (wanted == null || wanted.isEmpty()) return items;
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (!Collections.disjoint(Arrays.asList(str(e.getAsJsonObject(), key).split(",")), Arrays.asList(wanted.split(",")))) out.add(e);
        }
        return out;
    }

    private static JsonArray page(JsonArray items, int pageNo, int pageSize) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (pageNo - 1) * pageSize); i < Math.min(items.size(), pageNo * pageSize); i++) out.add(items.get(i));
        return out;
    }

    private static JsonObject withList(JsonElement list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private static JsonElement member(JsonObject d, String table, String key) {
        return key == null || !d.has(table) ? null : d.getAsJsonObject(table).get(key);
    }

    private static JsonElement orEmpty(JsonElement e) {
        return e == null ? new JsonArray() : e;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A string field of a JSON parameter such as data or orderData ("" when absent). */
    private static String field(String json, String key) {
        if (json == null || json.trim().isEmpty()) return "";
        JsonElement e = JsonParser.parseString(json);
        return e.isJsonObject() ? str(e.getAsJsonObject(), key) : "";
    }

    private static int number(String s, int fallback) {
        return s == null || s.isEmpty() ? fallback : Integer.parseInt(s);
    }

    /**
     * A copy of the data with every "today+N" / "today-N" string turned into that yyyy-MM-dd date, and every "/img/…" picture
     * into its address on this server.
     */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(resolve(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), resolve(x.getValue()));
            return o;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("today[+-]\\d+")) {
            String s = e.getAsString();
            int days = Integer.parseInt(s.substring(6));
            return new JsonPrimitive(LocalDate.now().plusDays(s.charAt(5) == '-' ? -days : days).toString());
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/img/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    private static void parse(String query, Map<String, String> p) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            p.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
