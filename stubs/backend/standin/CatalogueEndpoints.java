/*
 * Stand-in for the app's backend, which can't be had (for tests and the start command): the
 * new-car catalogue, compare and home endpoints (api.md §5.2, §5.3, §5.5), computed from the seed
 * "brands", "bodyTypes", "fuels", "colors", "models", "variants", "usedCars" and "news".
 *
 * Prices are rupees as integer strings. A model's price is its cheapest variant's price. Image
 * fields are bare file names (the app prepends its own base URL), except home's vehicleImages2/3,
 * which the app uses as they are and so are absolute URLs on this server.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers twelve handlers on the Backend, one per endpoint name, each a lambda that reads the
 * seed lists in b.data through Db and returns a Backend.ok or Backend.fail envelope; Backend runs
 * them while holding its own lock. Lookups that miss answer status 102, but variantList answers
 * 101 with an empty filterlist and a changed message when no variant of the requested fuel exists.
 * Specification and compare answers merge a variant's named groups with its model's (variant rows
 * first, same group names joined) and build the overview rows from price, fuel, power, mileage and
 * body type; compare lists the union of row names and shows "-" where one car lacks a row.
 * getnewcarlist pages with settings.newCarPageSize (default 3, at least 1), and home caps each
 * list at settings.homeItems (default 5), ordering used cars and news newest first by comparing
 * created_at as plain strings.
 */
final class CatalogueEndpoints {
    private CatalogueEndpoints() {
    }

    static void register(final Backend b) {
        b.on("brandlist", c -> brandList(b));
        b.on("modellist", c -> modelList(b, c));
        b.on("getvariantlist", c -> versionList(b, c));
        b.on("variantlist", c -> variantList(b, c));
        b.on("variantfilter", c -> variantFilter(b, c));
        b.on("getUservariantspecification", c -> specification(b, c));
        b.on("newcardetail", c -> newCarDetail(b, c));
        b.on("getnewcarlist", c -> newCarList(b, c));
        b.on("carfilter", c -> carFilter(b));
        b.on("vehiclelist", c -> vehicleList(b, c));
        b.on("comparevariant", c -> compare(b, c));
        b.on("home", c -> home(b));
    }

    // ------------------------------------------------------------------ model helpers

    static String modelImage(JSONObject model) {
        JSONArray imgs = model.optJSONArray("images");
        return imgs == null || imgs.length() == 0 ? "" : imgs.optString(0);
    }

    static long minPrice(List<JSONObject> variants) {
        long min = Long.MAX_VALUE;
        for (JSONObject v : variants) min = Math.min(min, Db.intOf(v, "price"));
        return variants.isEmpty() ? 0 : min;
    }

    static long maxPrice(List<JSONObject> variants) {
        long max = 0;
        for (JSONObject v : variants) max = Math.max(max, Db.intOf(v, "price"));
        return max;
    }

    static String brandName(Backend b, JSONObject model) {
        JSONObject br = Db.brand(b, model.optString("brandId"));
        return br == null ? "" : br.optString("name");
    }

    /** The list row of a model: {id, brandName, modelName, modelImage, price}. */
    static JSONObject modelRow(Backend b, JSONObject model) {
        return Db.obj("id", model.optString("id"),
                "brandName", brandName(b, model),
                "modelName", model.optString("name"),
                "modelImage", modelImage(model),
                "price", String.valueOf(minPrice(Db.variantsOf(b, model.optString("id")))));
    }

    // ------------------------------------------------------------------ compare pickers

    static JSONObject brandList(Backend b) {
        JSONArray rows = new JSONArray();
        for (JSONObject br : Db.rows(b, "brands")) {
            rows.put(Db.obj("id", br.optString("id"), "brandName", br.optString("name"), "brandImage", br.optString("image")));
        }
        return Backend.ok(Db.obj("brandList", Db.obj("data", rows, "total", rows.length())));
    }

    static JSONObject modelList(Backend b, Backend.Call c) {
        JSONObject br = Db.brand(b, c.get("brandId"));
        if (br == null) return Backend.fail("Please select a valid brand.");
        JSONArray rows = new JSONArray();
        for (JSONObject m : Db.rows(b, "models")) {
            if (m.optString("brandId").equals(br.optString("id"))) {
                rows.put(Db.obj("id", m.optString("id"), "modelName", m.optString("name")));
            }
        }
        return Backend.ok(Db.obj("modelList", rows));
    }

    static JSONObject versionList(Backend b, Backend.Call c) {
        JSONObject m = Db.model(b, c.get("modelId"));
        if (m == null) return Backend.fail("Please select a valid model.");
        String brandId = c.get("brandId").trim();
        if (!brandId.isEmpty() && !brandId.equals(m.optString("brandId"))) {
            return Backend.fail("This model does not belong to the selected brand.");
        }
        JSONArray rows = new JSONArray();
        for (JSONObject v : Db.variantsOf(b, m.optString("id"))) {
            rows.put(Db.obj("variantId", v.optString("id"), "variantName", v.optString("name"), "modelImage", modelImage(m)));
        }
        return Backend.ok(Db.obj("filterlist", rows));
    }

    // ------------------------------------------------------------------ new-car detail

    static JSONObject variantList(Backend b, Backend.Call c) {
        JSONObject m = Db.model(b, c.get("modelId"));
        if (m == null) return Backend.fail("Car not found.");
        String fuelId = c.get("fuelId").trim();
        JSONArray rows = new JSONArray();
        for (JSONObject v : Db.variantsOf(b, m.optString("id"))) {
            if (!fuelId.isEmpty() && !v.optString("fuelId").equals(fuelId)) continue;
            rows.put(Db.obj("variantId", Db.intOf(v, "id"),
                    "variantName", v.optString("name"),
                    "variantPower", v.optString("power"),
                    "variantmileage", v.optString("mileage"),
                    "price", Db.intOf(v, "price"),
                    "fuelId", v.optString("fuelId")));
        }
        String msg = rows.length() == 0 ? "No variants available for this fuel." : "Success";
        return Backend.answer(101, msg, new JSONArray().put(Db.obj("filterlist", rows)));
    }

    static JSONArray imageRows(JSONObject model) {
        JSONArray out = new JSONArray();
        JSONArray imgs = model.optJSONArray("images");
        for (int i = 0; imgs != null && i < imgs.length(); i++) {
            out.put(Db.obj("id", String.valueOf(i + 1), "modelImage", imgs.optString(i)));
        }
        return out;
    }

    static JSONObject variantFilter(Backend b, Backend.Call c) {
        JSONObject v = Db.variant(b, c.get("variantId"));
        if (v == null) return Backend.fail("Variant not found.");
        String modelId = c.get("modelId").trim();
        if (!modelId.isEmpty() && !modelId.equals(v.optString("modelId"))) {
            return Backend.fail("This variant does not belong to the selected car.");
        }
        JSONObject m = Db.model(b, v.optString("modelId"));
        JSONArray list = new JSONArray().put(Db.obj(
                "modelId", Db.intOf(m, "id"),
                "modelName", m.optString("name"),
                "variantId", v.optString("id"),
                "variantName", v.optString("name"),
                "price", String.valueOf(Db.intOf(v, "price"))));
        return Backend.ok(Db.obj("varientList", list, "modelImage", imageRows(m)));
    }

    static JSONObject newCarDetail(Backend b, Backend.Call c) {
        JSONObject m = Db.model(b, c.get("carId"));
        if (m == null) return Backend.fail("Car not found.");
        List<JSONObject> variants = Db.variantsOf(b, m.optString("id"));
        JSONObject brand = Db.brand(b, m.optString("brandId"));
        JSONObject dealer = Db.dealerOfBrand(b, brand);
        JSONArray filter = new JSONArray().put(Db.obj(
                "id", Db.intOf(m, "id"),
                "modelName", m.optString("name"),
                "brandName", brandName(b, m),
                "price", String.valueOf(minPrice(variants)),
                "highPrice", String.valueOf(maxPrice(variants)),
                "dealerMobile", dealer.optString("mobile")));
        JSONArray colors = new JSONArray();
        JSONArray colorIds = m.optJSONArray("colorIds");
        for (int i = 0; colorIds != null && i < colorIds.length(); i++) {
            JSONObject col = Db.color(b, colorIds.optString(i));
            if (col != null) colors.put(Db.obj("colorName", col.optString("colorName"), "colorCode", col.optString("colorCode")));
        }
        JSONArray fuels = new JSONArray();
        for (JSONObject f : Db.rows(b, "fuels")) {
            for (JSONObject v : variants) {
                if (v.optString("fuelId").equals(f.optString("id"))) {
                    fuels.put(Db.obj("id", f.optString("id"), "fuelType", f.optString("name")));
                    break;
                }
            }
        }
        return Backend.ok(Db.obj("filterlist", filter, "modelImage", imageRows(m), "colorList", colors, "FuelList", fuels));
    }

    // ------------------------------------------------------------------ specifications

    /** Groups (in order) from the model's and the variant's lists under key; same-named groups merge. */
    static Map<String, List<String[]>> groups(JSONObject model, JSONObject variant, String key) {
        Map<String, List<String[]>> out = new LinkedHashMap<String, List<String[]>>();
        for (JSONObject src : new JSONObject[]{variant, model}) {
            JSONArray gs = src == null ? null : src.optJSONArray(key);
            for (int i = 0; gs != null && i < gs.length(); i++) {
                JSONObject g = gs.optJSONObject(i);
                if (g == null) continue;
                List<String[]> rows = out.get(g.optString("group"));
                if (rows == null) {
                    rows = new ArrayList<String[]>();
                    out.put(g.optString("group"), rows);
                }
                JSONArray rs = g.optJSONArray("rows");
                for (int j = 0; rs != null && j < rs.length(); j++) {
                    JSONArray r = rs.optJSONArray(j);
                    if (r != null) rows.add(new String[]{r.optString(0), r.optString(1)});
                }
            }
        }
        return out;
    }

    static String row(Map<String, List<String[]>> groups, String name) {
        for (List<String[]> rows : groups.values()) {
            for (String[] r : rows) if (r[0].equals(name)) return r[1];
        }
        return null;
    }

    /** Overview rows of a variant, computed from its data: [name, value]. */
    static List<String[]> overview(Backend b, JSONObject v) {
        JSONObject m = Db.model(b, v.optString("modelId"));
        JSONObject fuel = Db.fuel(b, v.optString("fuelId"));
        JSONObject body = m == null ? null : Db.body(b, m.optString("bodyId"));
        Map<String, List<String[]>> spec = groups(m, v, "specifications");
        String fuelName = fuel == null ? "" : fuel.optString("name");
        List<String[]> rows = new ArrayList<String[]>();
        rows.add(new String[]{"Ex-showroom Price", Db.rupees(Db.intOf(v, "price"))});
        rows.add(new String[]{"Fuel Type", fuelName});
        rows.add(new String[]{"Engine", v.optString("power") + " cc"});
        rows.add(new String[]{"Mileage", v.optString("mileage") + ("CNG".equalsIgnoreCase(fuelName) ? " km/kg" : " kmpl")});
        String trans = row(spec, "Transmission");
        if (trans != null) rows.add(new String[]{"Transmission", trans});
        rows.add(new String[]{"Body Type", body == null ? "" : body.optString("name")});
        String seats = row(spec, "Seating Capacity");
        if (seats != null) rows.add(new String[]{"Seating Capacity", seats});
        return rows;
    }

    static JSONArray leafRows(List<String[]> rows) {
        JSONArray out = new JSONArray();
        for (String[] r : rows) out.put(Db.obj("specificationName", r[0], "value", r[1]));
        return out;
    }

    static JSONObject section(String name, Map<String, List<String[]>> groups) {
        JSONArray sub = new JSONArray();
        for (Map.Entry<String, List<String[]>> g : groups.entrySet()) {
            sub.put(Db.obj("specificationName", g.getKey(), "value", String.valueOf(g.getValue().size()),
                    "subGroup", leafRows(g.getValue())));
        }
        return Db.obj("specificationName", name, "value", "", "subGroup", sub);
    }

    /**
     * specificationList = [Overview {subGroup: rows}, Specifications {subGroup: groups}, Features
     * {subGroup: groups}], the order VariantSpecificationApi reads. A group's "value" is its row count.
     */
    static JSONObject specification(Backend b, Backend.Call c) {
        JSONObject v = Db.variant(b, c.get("varientId"));
        if (v == null) v = Db.variant(b, c.get("variantId"));
        if (v == null) return Backend.fail("Variant not found.");
        JSONObject m = Db.model(b, v.optString("modelId"));
        JSONArray list = new JSONArray();
        list.put(Db.obj("specificationName", "Overview", "value", "", "subGroup", leafRows(overview(b, v))));
        list.put(section("Specifications", groups(m, v, "specifications")));
        list.put(section("Features", groups(m, v, "features")));
        return Backend.ok(Db.obj("variantId", v.optString("id"), "variantName", v.optString("name"), "specificationList", list));
    }

    // ------------------------------------------------------------------ lists and filters

    static JSONObject newCarList(Backend b, Backend.Call c) {
        int size = Math.max(1, b.data.optJSONObject("settings") == null ? 3
                : b.data.optJSONObject("settings").optInt("newCarPageSize", 3));
        String p = c.query("page");
        if (p == null || p.trim().isEmpty()) p = c.get("page");
        Long parsed = Db.number(p);
        int page = parsed == null || parsed < 1 ? 1 : (int) (long) parsed;
        List<JSONObject> models = Db.rows(b, "models");
        int total = models.size();
        int lastPage = Math.max(1, (total + size - 1) / size);
        int from = (page - 1) * size;
        JSONArray rows = new JSONArray();
        for (int i = from; i < Math.min(total, from + size); i++) rows.put(modelRow(b, models.get(i)));
        String base = b.url() + "/api/user/getnewcarlist?page=";
        JSONObject list = Db.obj(
                "current_page", page,
                "data", rows,
                "from", rows.length() == 0 ? null : from + 1,
                "to", rows.length() == 0 ? null : from + rows.length(),
                "per_page", size,
                "last_page", lastPage,
                "total", total,
                "next_page_url", page < lastPage ? base + (page + 1) : "null",
                "prev_page_url", page > 1 ? base + Math.min(page - 1, lastPage) : "null");
        return Backend.ok(Db.obj("newcarList", list));
    }

    static JSONObject carFilter(Backend b) {
        JSONArray brands = new JSONArray(), bodies = new JSONArray(), fuels = new JSONArray();
        for (JSONObject o : Db.rows(b, "brands")) brands.put(Db.obj("id", o.optString("id"), "name", o.optString("name"), "image", o.optString("image")));
        for (JSONObject o : Db.rows(b, "bodyTypes")) bodies.put(Db.obj("id", o.optString("id"), "name", o.optString("name"), "image", o.optString("image")));
        for (JSONObject o : Db.rows(b, "fuels")) fuels.put(Db.obj("id", o.optString("id"), "name", o.optString("name"), "image", o.optString("image")));
        return Backend.ok(Db.obj("filterList", Db.obj("brandList", brands, "BodyList", bodies, "FuelList", fuels)));
    }

    /**
     * New cars matching filters {"PRICE":[lo,hi],"BRAND_ID":[..],"BODY_TYPE":[..],"FUEL_TYPE":[..]}:
     * a model matches when one of its variants of an allowed fuel is priced within the range;
     * basePrice/highPrice span the matching variants.
     */
    static JSONObject vehicleList(Backend b, Backend.Call c) {
        if (!c.form.containsKey("filters")) return Backend.fail("filters is required.");
        String f = c.get("filters");
        List<Long> price = Db.filterList(f, "PRICE");
        List<Long> brands = Db.filterList(f, "BRAND_ID");
        List<Long> bodies = Db.filterList(f, "BODY_TYPE");
        List<Long> fuels = Db.filterList(f, "FUEL_TYPE");
        JSONArray rows = new JSONArray();
        for (JSONObject m : Db.rows(b, "models")) {
            if (!Db.idIn(brands, m.optString("brandId")) || !Db.idIn(bodies, m.optString("bodyId"))) continue;
            List<JSONObject> match = new ArrayList<JSONObject>();
            for (JSONObject v : Db.variantsOf(b, m.optString("id"))) {
                if (Db.idIn(fuels, v.optString("fuelId")) && Db.inRange(price, Db.intOf(v, "price"))) match.add(v);
            }
            if (match.isEmpty()) continue;
            rows.put(Db.obj("modelId", m.optString("id"),
                    "modelName", m.optString("name"),
                    "modelImage", modelImage(m),
                    "basePrice", String.valueOf(minPrice(match)),
                    "highPrice", String.valueOf(maxPrice(match)),
                    "brandName", brandName(b, m)));
        }
        return Backend.ok(Db.obj("vehicleList", Db.obj("data", rows, "total", rows.length())));
    }

    // ------------------------------------------------------------------ compare

    static JSONArray compareRows(List<String[]> one, List<String[]> two) {
        Set<String> names = new LinkedHashSet<String>();
        for (String[] r : one) names.add(r[0]);
        for (String[] r : two) names.add(r[0]);
        JSONArray out = new JSONArray();
        for (String n : names) out.put(Db.obj("name", n, "carOne", valueOf(one, n), "carTwo", valueOf(two, n)));
        return out;
    }

    private static String valueOf(List<String[]> rows, String name) {
        for (String[] r : rows) if (r[0].equals(name)) return r[1];
        return "-";
    }

    private static List<String[]> flat(Map<String, List<String[]>> groups) {
        List<String[]> out = new ArrayList<String[]>();
        for (List<String[]> rows : groups.values()) out.addAll(rows);
        return out;
    }

    private static List<String[]> general(Backend b, JSONObject v) {
        JSONObject m = Db.model(b, v.optString("modelId"));
        List<String[]> rows = new ArrayList<String[]>();
        rows.add(new String[]{"Brand", m == null ? "" : brandName(b, m)});
        rows.add(new String[]{"Model", m == null ? "" : m.optString("name")});
        rows.add(new String[]{"Variant", v.optString("name")});
        rows.addAll(overview(b, v));
        return rows;
    }

    static JSONObject compare(Backend b, Backend.Call c) {
        JSONObject one = Db.variant(b, c.get("varientIdOne"));
        JSONObject two = Db.variant(b, c.get("varientIdTwo"));
        if (one == null || two == null) return Backend.fail("Please select two cars to compare.");
        JSONObject m1 = Db.model(b, one.optString("modelId")), m2 = Db.model(b, two.optString("modelId"));
        return Backend.ok(Db.obj(
                "overview", compareRows(general(b, one), general(b, two)),
                "specification", compareRows(flat(groups(m1, one, "specifications")), flat(groups(m2, two, "specifications"))),
                "feature", compareRows(flat(groups(m1, one, "features")), flat(groups(m2, two, "features")))));
    }

    // ------------------------------------------------------------------ home

    static int homeItems(Backend b) {
        JSONObject s = b.data.optJSONObject("settings");
        return s == null ? 5 : s.optInt("homeItems", 5);
    }

    /** Rows of list key sorted newest first by created_at. */
    static List<JSONObject> newest(Backend b, String key) {
        List<JSONObject> rows = new ArrayList<JSONObject>(Db.rows(b, key));
        Collections.sort(rows, (x, y) -> y.optString("created_at").compareTo(x.optString("created_at")));
        return rows;
    }

    static JSONObject home(Backend b) {
        int n = homeItems(b);
        JSONArray used = new JSONArray();
        String usedBase = b.url() + "/images/thumbnail/usedCars/";
        for (JSONObject u : newest(b, "usedCars")) {
            if (used.length() >= n) break;
            if (!UsedCarEndpoints.listed(u)) continue;
            JSONObject row = UsedCarEndpoints.view(b, u);
            Db.put(row, "vehicleImages2", usedBase + u.optString("vehicleImages2"));
            Db.put(row, "vehicleImages3", usedBase + u.optString("vehicleImages3"));
            used.put(row);
        }
        JSONArray news = new JSONArray();
        for (JSONObject o : newest(b, "news")) {
            if (news.length() >= n) break;
            news.put(Db.obj("id", o.optString("id"), "title", o.optString("title"), "description", o.optString("description"),
                    "image", o.optString("image"), "created_at", o.optString("created_at")));
        }
        JSONArray cars = new JSONArray();
        for (JSONObject m : Db.rows(b, "models")) {
            if (cars.length() >= n) break;
            cars.put(modelRow(b, m));
        }
        // Nothing at all to show: empty data, which HomePageApi reads as "There is no data present".
        if (used.length() + news.length() + cars.length() == 0) return Backend.ok(new JSONArray());
        JSONObject section = Db.obj("usedcarList", used, "newsList", news, "newcarList", cars);
        return Backend.ok(Db.obj("homeList", new JSONArray().put(section)));
    }
}
