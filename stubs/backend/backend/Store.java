// Part of the backend replacement (stands in for the app's backend at api.example / recruit.example, which can't be had).
package backend;

import com.google.gson.*;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

/** The backend replacement's in-memory tables: one list of records per table, seeded from seed.json. */
class Store {
    final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
    final JsonObject config;
    private int seq = 1000;

    Store(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonElement x : e.getValue().getAsJsonArray()) l.add(x.getAsJsonObject());
            tables.put(e.getKey(), l);
        }
        config = seed.getAsJsonObject("config");
    }

    List<JsonObject> t(String table) {
        List<JsonObject> l = tables.get(table);
        if (l == null) tables.put(table, l = new ArrayList<JsonObject>());
        return l;
    }

    /** Records whose fields equal the given key/value pairs. */
    List<JsonObject> all(String table, String... kv) {
        return t(table).stream().filter(o -> match(o, kv)).collect(Collectors.toList());
    }

    JsonObject find(String table, String... kv) {
        for (JsonObject o : t(table)) if (match(o, kv)) return o;
        return null;
    }

    boolean has(String table, String... kv) {
        return find(table, kv) != null;
    }

    int count(String table, String... kv) {
        return all(table, kv).size();
    }

    void remove(String table, String... kv) {
        t(table).removeIf(o -> match(o, kv));
    }

    /** Adds a record with a fresh "id" and an "inputtime" of now. */
    JsonObject insert(String table, String... kv) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(++seq));
        o.addProperty("inputtime", now());
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        t(table).add(o);
        return o;
    }

    static boolean match(JsonObject o, String... kv) {
        for (int i = 0; i < kv.length; i += 2) if (!kv[i + 1].equals(s(o, kv[i]))) return false;
        return true;
    }

    /** A `where` filter: every field equal, or contained when the record's field is a list. */
    static boolean where(JsonObject o, JsonObject w) {
        for (Map.Entry<String, JsonElement> e : w.entrySet()) {
            String v = e.getValue().getAsString();
            JsonElement f = o.get(e.getKey());
            if (f != null && f.isJsonArray() ? !((JsonArray) f).contains(new JsonPrimitive(v)) : !v.equals(s(o, e.getKey())))
                return false;
        }
        return true;
    }

    /** The slice [idx*size, idx*size+size) for page="idx,size"; everything when page is empty. */
    static <T> List<T> page(List<T> l, String page) {
        if (page.isEmpty()) return l;
        String[] p = page.split(",");
        int size = Integer.parseInt(p[1].trim()), from = Integer.parseInt(p[0].trim()) * size;
        return from >= l.size() ? new ArrayList<T>() : l.subList(from, Math.min(l.size(), from + size));
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}
