/*
 * Stand-in for the app's backend, which can't be had (for tests and the start command): small
 * helpers over the live seed document (Backend.data) shared by the endpoint classes.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Db {
    private Db() {
    }

    /** The list under key in data, created empty when absent. */
    static JSONArray list(Backend b, String key) {
        JSONArray a = b.data.optJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            put(b.data, key, a);
        }
        return a;
    }

    static List<JSONObject> rows(Backend b, String key) {
        JSONArray a = b.data.optJSONArray(key);
        List<JSONObject> out = new ArrayList<JSONObject>();
        if (a == null) return out;
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null) out.add(o);
        }
        return out;
    }

    /** The first row of list key whose field equals value (compared as trimmed text); null if none. */
    static JSONObject find(Backend b, String key, String field, String value) {
        if (value == null) return null;
        String v = value.trim();
        if (v.isEmpty()) return null;
        for (JSONObject o : rows(b, key)) {
            if (v.equals(o.optString(field).trim())) return o;
        }
        return null;
    }

    static JSONObject brand(Backend b, String id) {
        return find(b, "brands", "id", id);
    }

    static JSONObject model(Backend b, String id) {
        return find(b, "models", "id", id);
    }

    static JSONObject variant(Backend b, String id) {
        return find(b, "variants", "id", id);
    }

    static JSONObject fuel(Backend b, String id) {
        return find(b, "fuels", "id", id);
    }

    static JSONObject body(Backend b, String id) {
        return find(b, "bodyTypes", "id", id);
    }

    static JSONObject dealer(Backend b, String id) {
        return find(b, "dealers", "id", id);
    }

    static JSONObject color(Backend b, String id) {
        return find(b, "colors", "id", id);
    }

    /** The variants of a model, in seed order. */
    static List<JSONObject> variantsOf(Backend b, String modelId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject v : rows(b, "variants")) {
            if (v.optString("modelId").equals(modelId)) out.add(v);
        }
        return out;
    }

    /** The dealer that sells a brand (the first dealer when the brand names none). */
    static JSONObject dealerOfBrand(Backend b, JSONObject brand) {
        JSONObject d = brand == null ? null : dealer(b, brand.optString("dealerId"));
        if (d == null) {
            List<JSONObject> all = rows(b, "dealers");
            d = all.isEmpty() ? new JSONObject() : all.get(0);
        }
        return d;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v == null ? JSONObject.NULL : v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(k + ": " + e.getMessage(), e);
        }
    }

    static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One stored record: appended to list key with "id" from b.nextId(key) plus idField = the same id. */
    static JSONObject store(Backend b, String key, String idField, JSONObject record) {
        String id = b.nextId(key);
        put(record, "id", id);
        if (idField != null) put(record, idField, id);
        put(record, "created_at", now());
        list(b, key).put(record);
        return record;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Integer value of text like "550000" or "550000.00"; null if none. */
    static Long number(String s) {
        if (s == null) return null;
        String t = s.trim().replace(",", "");
        if (t.isEmpty()) return null;
        try {
            return (long) Math.floor(Double.parseDouble(t));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static int intOf(JSONObject o, String key) {
        Long n = number(o.optString(key));
        return n == null ? 0 : (int) (long) n;
    }

    /** Indian grouping with the rupee sign: 549000 -> "₹ 5,49,000". */
    static String rupees(long v) {
        String s = Long.toString(Math.abs(v));
        StringBuilder out = new StringBuilder();
        if (s.length() > 3) {
            String head = s.substring(0, s.length() - 3);
            String tail = s.substring(s.length() - 3);
            StringBuilder h = new StringBuilder();
            for (int i = head.length(); i > 0; i -= 2) {
                int from = Math.max(0, i - 2);
                h.insert(0, head.substring(from, i));
                if (from > 0) h.insert(0, ',');
            }
            out.append(h).append(',').append(tail);
        } else {
            out.append(s);
        }
        return "\u20b9 " + (v < 0 ? "-" : "") + out;
    }

    /**
     * The numbers in the bracketed list of key in a filters text such as
     * {"PRICE":[0,9900000],"BRAND_ID":[3, 7],"KM":[],"MODEL_YEAR":[2002,2018]}.
     * Null when the key is absent; an empty list for "[]". Tolerant of quotes and spaces.
     */
    static List<Long> filterList(String filters, String key) {
        if (filters == null) return null;
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(filters);
        if (!m.find()) return null;
        List<Long> out = new ArrayList<Long>();
        for (String part : m.group(1).split(",")) {
            Long n = number(part.replace("\"", "").replace("'", ""));
            if (n != null) out.add(n);
        }
        return out;
    }

    /** Whether value lies in the range given by a 0/1/2-number filter list (1 number = lower bound). */
    static boolean inRange(List<Long> range, long value) {
        if (range == null || range.isEmpty()) return true;
        if (range.size() == 1) return value >= range.get(0);
        long lo = Math.min(range.get(0), range.get(1));
        long hi = Math.max(range.get(0), range.get(1));
        return value >= lo && value <= hi;
    }

    /** Whether id is one of the ids of an id filter list (absent or empty list = no filter). */
    static boolean idIn(List<Long> ids, String id) {
        if (ids == null || ids.isEmpty()) return true;
        Long n = number(id);
        return n != null && ids.contains(n);
    }
}
