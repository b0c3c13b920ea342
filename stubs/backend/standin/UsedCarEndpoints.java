/*
 * Stand-in for the app's backend, which can't be had (for tests and the start command): the
 * used-car endpoints (api.md §5.4, §5.8 addclassified) over the seed "usedCars", "myCars" and the
 * stored "carInterests".
 *
 * A used-car record holds its own fields (kmsdriven, price, state, ...) and a variantId; brand,
 * model, variant, fuel and body names are looked up from the catalogue. A car is listed (shown in
 * searches and on home) while carStatus is "Available" and status is "1".
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

final class UsedCarEndpoints {
    private UsedCarEndpoints() {
    }

    static void register(final Backend b) {
        b.on("usedcarlist", c -> usedCarList(b, c));
        b.on("usedcarsdetails", c -> usedCarDetail(b, c));
        b.on("showcarinterest", c -> showInterest(b, c));
        b.on("addclassified", c -> addClassified(b, c));
    }

    static boolean listed(JSONObject u) {
        return "Available".equals(u.optString("carStatus")) && "1".equals(u.optString("status"));
    }

    /** The full row of a used car: its own fields plus names from the catalogue. */
    static JSONObject view(Backend b, JSONObject u) {
        JSONObject v = Db.variant(b, u.optString("variantId"));
        JSONObject m = v == null ? null : Db.model(b, v.optString("modelId"));
        JSONObject brand = m == null ? null : Db.brand(b, m.optString("brandId"));
        JSONObject fuel = v == null ? null : Db.fuel(b, v.optString("fuelId"));
        JSONObject body = m == null ? null : Db.body(b, m.optString("bodyId"));
        JSONObject dealer = Db.dealer(b, u.optString("dealerId"));
        if (dealer == null) dealer = Db.dealerOfBrand(b, brand);
        return Db.obj(
                "id", u.optString("id"),
                "carId", u.optString("carId"),
                "kmsdriven", u.optString("kmsdriven"),
                "state", u.optString("state"),
                "price", u.optString("price"),
                "color", u.optString("color"),
                "owner", u.optString("owner"),
                "comment", u.optString("comment"),
                "registration", u.optString("registration"),
                "gear", u.optString("gear"),
                "insurance", u.optString("insurance"),
                "updatedBy", u.optString("updatedBy"),
                "updatedType", u.optString("updatedType"),
                "created_at", u.optString("created_at"),
                "updated_at", u.optString("updated_at"),
                "carStatus", u.optString("carStatus"),
                "status", u.optString("status"),
                "dealerId", dealer.optString("id"),
                "dealerMobile", dealer.optString("mobile"),
                "brandId", brand == null ? "" : brand.optString("id"),
                "brandName", brand == null ? "" : brand.optString("name"),
                "modelId", m == null ? "" : m.optString("id"),
                "modelName", m == null ? "" : m.optString("name"),
                "modelYear", u.optString("modelYear"),
                "variantId", u.optString("variantId"),
                "variantName", v == null ? "" : v.optString("name"),
                "fuelId", fuel == null ? "" : fuel.optString("id"),
                "fuelType", fuel == null ? "" : fuel.optString("name"),
                "bodyId", body == null ? "" : body.optString("id"),
                "bodyName", body == null ? "" : body.optString("name"),
                "userId", u.optString("userId"),
                "vehicleImages1", u.optString("vehicleImages1"),
                "vehicleImages2", u.optString("vehicleImages2"),
                "vehicleImages3", u.optString("vehicleImages3"));
    }

    /**
     * Two request shapes on one endpoint: "filters" (SearchUsedCarAfterFilterApi: PRICE, BRAND_ID,
     * BODY_TYPE, FUEL_TYPE, KM, MODEL_YEAR over the listed cars) or "userId" (UsedCarApi: the buyer's
     * list, every listed car but that user's own).
     */
    static JSONObject usedCarList(Backend b, Backend.Call c) {
        if (c.form.containsKey("filters")) return search(b, c.get("filters"));
        String userId = c.get("userId").trim();
        if (userId.isEmpty()) return Backend.fail("filters or userId is required.");
        if (Db.find(b, "users", "userId", userId) == null) return Backend.fail("User not found.");
        JSONArray rows = new JSONArray();
        for (JSONObject u : CatalogueEndpoints.newest(b, "usedCars")) {
            if (listed(u) && !u.optString("userId").equals(userId)) rows.put(view(b, u));
        }
        if (rows.length() == 0) return Backend.fail("No data Exits.");
        return Backend.ok(Db.obj("usedcarList", rows));
    }

    static JSONObject search(Backend b, String f) {
        List<Long> price = Db.filterList(f, "PRICE");
        List<Long> brands = Db.filterList(f, "BRAND_ID");
        List<Long> bodies = Db.filterList(f, "BODY_TYPE");
        List<Long> fuels = Db.filterList(f, "FUEL_TYPE");
        List<Long> km = Db.filterList(f, "KM");
        List<Long> years = Db.filterList(f, "MODEL_YEAR");
        JSONArray rows = new JSONArray();
        for (JSONObject u : CatalogueEndpoints.newest(b, "usedCars")) {
            if (!listed(u)) continue;
            JSONObject row = view(b, u);
            if (!Db.inRange(price, Db.intOf(u, "price"))) continue;
            if (!Db.idIn(brands, row.optString("brandId"))) continue;
            if (!Db.idIn(bodies, row.optString("bodyId"))) continue;
            if (!Db.idIn(fuels, row.optString("fuelId"))) continue;
            if (!Db.inRange(km, Db.intOf(u, "kmsdriven"))) continue;
            if (!Db.inRange(years, Db.intOf(u, "modelYear"))) continue;
            rows.put(row);
        }
        return Backend.ok(Db.obj("usedcarList", rows));
    }

    /** carList = [the car]; interestedCarstatus is "1" when the asking user (by token) already showed interest. */
    static JSONObject usedCarDetail(Backend b, Backend.Call c) {
        JSONObject u = Db.find(b, "usedCars", "id", c.get("sellId"));
        if (u == null) return Backend.fail("Car not found.");
        JSONObject row = view(b, u);
        Db.put(row, "id", Db.intOf(u, "id"));
        boolean interested = !c.tokenUserId.isEmpty() && interest(b, u.optString("id"), c.tokenUserId) != null;
        Db.put(row, "interestedCarstatus", interested ? "1" : "0");
        return Backend.ok(Db.obj("carList", new JSONArray().put(row)));
    }

    static JSONObject interest(Backend b, String usedCarId, String userId) {
        for (JSONObject o : Db.rows(b, "carInterests")) {
            if (o.optString("usedcarId").equals(usedCarId) && o.optString("userId").equals(userId)) return o;
        }
        return null;
    }

    static JSONObject showInterest(Backend b, Backend.Call c) {
        JSONObject user = Db.find(b, "users", "userId", c.get("userId"));
        if (user == null) return Backend.fail("User not found.");
        JSONObject u = Db.find(b, "usedCars", "id", c.get("usedcarId"));
        if (u == null) return Backend.fail("Car not found.");
        if (!listed(u)) return Backend.fail("This car is no longer available.");
        if (u.optString("userId").equals(user.optString("userId"))) return Backend.fail("This is your own car.");
        if (interest(b, u.optString("id"), user.optString("userId")) != null) {
            return Backend.answer(101, "You have already shown interest in this car.", new JSONArray());
        }
        Db.store(b, "carInterests", null, Db.obj("usedcarId", u.optString("id"), "userId", user.optString("userId"),
                "sellerId", u.optString("userId"), "dealerId", u.optString("dealerId"), "status", "New"));
        return Backend.answer(101, "Your interest has been sent to the dealer.", new JSONArray());
    }

    /**
     * Sell one of the user's cars (a "myCars" id): text fields carId, kmsdriven, state, price, color,
     * owner, comment; photo parts vehicleImages[0..2]. The photos are kept and served under
     * /images/.../<name>; the car is then listed.
     */
    static JSONObject addClassified(Backend b, Backend.Call c) {
        JSONObject car = Db.find(b, "myCars", "id", c.get("carId"));
        if (car == null) return Backend.fail("Car not found.");
        Long kms = Db.number(c.get("kmsdriven"));
        Long price = Db.number(c.get("price"));
        if (kms == null || kms < 0) return Backend.fail("Please enter the kilometres driven.");
        if (price == null || price <= 0) return Backend.fail("Please enter a valid price.");
        if (c.get("state").trim().isEmpty()) return Backend.fail("Please enter the state.");
        byte[] first = c.files.get("vehicleImages[0]");
        if (first == null || first.length == 0) return Backend.fail("Please add a photo of the car.");
        for (JSONObject u : Db.rows(b, "usedCars")) {
            if (u.optString("carId").equals(car.optString("id")) && u.optString("userId").equals(car.optString("userId")) && listed(u)) {
                return Backend.fail("This car is already listed for sale.");
            }
        }
        String id = b.nextId("usedCars");
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            byte[] img = c.files.get("vehicleImages[" + i + "]");
            if (img == null || img.length == 0) {
                names[i] = names[0];
            } else {
                names[i] = "sell-" + id + "-" + (i + 1) + ".jpg";
                b.uploads.put(names[i], img);
            }
        }
        JSONObject v = Db.variant(b, car.optString("variantId"));
        JSONObject m = v == null ? null : Db.model(b, v.optString("modelId"));
        JSONObject dealer = Db.dealerOfBrand(b, m == null ? null : Db.brand(b, m.optString("brandId")));
        String now = Db.now();
        JSONObject record = Db.obj(
                "id", id, "sellId", id, "carId", car.optString("id"), "userId", car.optString("userId"),
                "variantId", car.optString("variantId"), "modelYear", car.optString("modelYear"),
                "kmsdriven", String.valueOf(kms), "state", c.get("state").trim(), "price", String.valueOf(price),
                "color", c.get("color").trim(), "owner", c.get("owner").trim(), "comment", c.get("comment").trim(),
                "registration", car.optString("registration"),
                "vehicleImages1", names[0], "vehicleImages2", names[1], "vehicleImages3", names[2],
                "carStatus", "Available", "status", "1", "dealerId", dealer.optString("id"),
                "updatedBy", car.optString("userId"), "updatedType", "user", "created_at", now, "updated_at", now);
        Db.list(b, "usedCars").put(record);
        return Backend.answer(101, "Your car has been listed for sale.", new JSONArray().put(Db.obj("sellId", id)));
    }
}
