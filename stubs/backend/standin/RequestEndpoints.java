/*
 * Stand-in for the app's backend, which can't be had (for tests and the start command): my cars,
 * the stored customer requests (test drive, service, insurance, loan) and the plain lists (news,
 * locations, services, roadside numbers, brand helplines) (api.md §5.3 booktestdrive, §5.8–§5.10).
 *
 * Stored requests are appended to data lists "testDrives", "serviceBookings",
 * "insuranceRequests" and "loanRequests"; each record gets "id" plus its named id
 * (bookingId, bookedServiceId, insuranceId, loanId) and created_at, and can be read back there.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

final class RequestEndpoints {
    private RequestEndpoints() {
    }

    static void register(final Backend b) {
        b.on("mycars", c -> myCars(b, c));
        b.on("booktestdrive", c -> bookTestDrive(b, c));
        b.on("bookservice", c -> bookService(b, c));
        b.on("insurancerenewal", c -> insurance(b, c));
        b.on("addloanassistance", c -> loan(b, c));
        b.on("newslist", c -> newsList(b));
        b.on("locationlist", c -> locationList(b));
        b.on("servicelist", c -> serviceList(b));
        b.on("roadsideastlist", c -> roadside(b));
        b.on("brandhelplinelist", c -> helplines(b));
    }

    /** The cars of a user (by userId, else by userMobile): filterlist rows with an int id. */
    static JSONObject myCars(Backend b, Backend.Call c) {
        JSONObject user = Db.find(b, "users", "userId", c.get("userId"));
        if (user == null && !c.get("userMobile").trim().isEmpty()) user = b.user(c.get("userMobile"));
        if (user == null) return Backend.fail("User not found.");
        JSONArray rows = new JSONArray();
        for (JSONObject car : Db.rows(b, "myCars")) {
            if (!car.optString("userId").equals(user.optString("userId"))) continue;
            rows.put(myCarRow(b, car));
        }
        if (rows.length() == 0) return Backend.fail("No data Exits.");
        return Backend.ok(Db.obj("filterlist", rows));
    }

    static JSONObject myCarRow(Backend b, JSONObject car) {
        JSONObject v = Db.variant(b, car.optString("variantId"));
        JSONObject m = v == null ? null : Db.model(b, v.optString("modelId"));
        JSONObject brand = m == null ? null : Db.brand(b, m.optString("brandId"));
        return Db.obj("id", Db.intOf(car, "id"),
                "brandName", brand == null ? "" : brand.optString("name"),
                "modelName", m == null ? "" : m.optString("name"),
                "variantName", v == null ? "" : v.optString("name"),
                "modelYear", car.optString("modelYear"),
                "location", car.optString("location"),
                "registration", car.optString("registration"),
                "modelImage", m == null ? "" : CatalogueEndpoints.modelImage(m));
    }

    static boolean validDate(String s) {
        String[] p = s.trim().split("-");
        if (p.length != 3) return false;
        try {
            int y = Integer.parseInt(p[0]), mo = Integer.parseInt(p[1]), d = Integer.parseInt(p[2]);
            return y >= 1900 && y <= 2999 && mo >= 1 && mo <= 12 && d >= 1 && d <= 31;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static boolean validTime(String s) {
        String[] p = s.trim().split(":");
        if (p.length != 2) return false;
        try {
            int h = Integer.parseInt(p[0]), mi = Integer.parseInt(p[1]);
            return h >= 0 && h <= 23 && mi >= 0 && mi <= 59;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static JSONObject city(Backend b, String name) {
        for (JSONObject l : Db.rows(b, "locations")) {
            if (l.optString("city").equalsIgnoreCase(name.trim())) return l;
        }
        return null;
    }

    /** modelId is a model id; date "yyyy-M-d", time "H:m"; location one of the cities. */
    static JSONObject bookTestDrive(Backend b, Backend.Call c) {
        String sent = c.get("modelId").trim();
        JSONObject model = Db.model(b, sent);
        if (model == null) return Backend.fail("Car not found.");
        if (c.get("custName").trim().isEmpty()) return Backend.fail("Please enter your name.");
        if (Backend.mobileDigits(c.get("custContact")) == null) return Backend.fail("Please enter a valid mobile number.");
        if (!validDate(c.get("bookdate"))) return Backend.fail("Please select a valid date.");
        if (!validTime(c.get("booktime"))) return Backend.fail("Please select a valid time.");
        JSONObject city = city(b, c.get("location"));
        if (city == null) return Backend.fail("Please select a city.");
        JSONObject rec = Db.store(b, "testDrives", "bookingId", Db.obj(
                "modelId", model.optString("id"),
                "modelName", model.optString("name"),
                "brandName", CatalogueEndpoints.brandName(b, model),
                "custName", c.get("custName").trim(),
                "custEmail", c.get("custEmail").trim(),
                "custContact", c.get("custContact").trim(),
                "bookdate", c.get("bookdate").trim(),
                "booktime", c.get("booktime").trim(),
                "location", city.optString("city"),
                "userId", c.tokenUserId,
                "status", "Requested"));
        return Backend.answer(101, "Test drive booked.", new JSONArray().put(Db.obj("bookingId", rec.optString("bookingId"))));
    }

    /** carId = a "myCars" id; serviceType one of the service names; location one of the cities. */
    static JSONObject bookService(Backend b, Backend.Call c) {
        JSONObject car = Db.find(b, "myCars", "id", c.get("carId"));
        if (car == null) return Backend.fail("Car not found.");
        JSONObject service = Db.find(b, "services", "serviceName", c.get("serviceType"));
        if (service == null) return Backend.fail("Please select a service type.");
        JSONObject city = city(b, c.get("location"));
        if (city == null) return Backend.fail("Please select a city.");
        JSONObject rec = Db.store(b, "serviceBookings", "bookedServiceId", Db.obj(
                "carId", car.optString("id"),
                "userId", car.optString("userId"),
                "registration", car.optString("registration"),
                "serviceType", service.optString("serviceName"),
                "location", city.optString("city"),
                "status", "Booked"));
        return Backend.answer(101, "Service booked.", new JSONArray().put(Db.obj("bookedServiceId", rec.optString("bookedServiceId"))));
    }

    static JSONObject insurance(Backend b, Backend.Call c) {
        JSONObject car = Db.find(b, "myCars", "id", c.get("vehicleId"));
        if (car == null) return Backend.fail("Car not found.");
        if (c.get("location").trim().isEmpty()) return Backend.fail("Please select city.");
        String date = c.get("purchaseDate").trim();
        if (!date.isEmpty() && !validDate(date)) return Backend.fail("Please select a valid date.");
        JSONObject row = myCarRow(b, car);
        JSONObject rec = Db.store(b, "insuranceRequests", "insuranceId", Db.obj(
                "vehicleId", car.optString("id"),
                "userId", car.optString("userId"),
                "location", c.get("location").trim(),
                "brandName", c.form.containsKey("brandName") ? c.get("brandName") : row.optString("brandName"),
                "modelName", c.form.containsKey("modelName") ? c.get("modelName") : row.optString("modelName"),
                "varientName", c.form.containsKey("varientName") ? c.get("varientName") : row.optString("variantName"),
                "purchaseDate", date,
                "type", c.form.containsKey("insuranceType") ? c.get("insuranceType").trim() : date.isEmpty() ? "new" : "renewal",
                "status", "Requested"));
        return Backend.answer(101, "Insurance request received.", new JSONArray().put(Db.obj("insuranceId", rec.optString("insuranceId"))));
    }

    static JSONObject loan(Backend b, Backend.Call c) {
        if (c.get("profession").trim().isEmpty()) return Backend.fail("Please select your profession.");
        if (c.get("companyName").trim().isEmpty()) return Backend.fail("Please enter Company Name.");
        Long salary = Db.number(c.get("annualSalary"));
        if (salary == null || salary <= 0) return Backend.fail("Please enter Annual Salary.");
        if (Backend.mobileDigits(c.get("contact")) == null) return Backend.fail("Please enter a valid mobile number.");
        JSONObject user = b.user(c.get("contact"));
        JSONObject rec = Db.store(b, "loanRequests", "loanId", Db.obj(
                "location", c.get("location").trim(),
                "profession", c.get("profession").trim(),
                "companyName", c.get("companyName").trim(),
                "annualSalary", String.valueOf(salary),
                "name", c.get("name").trim(),
                "email", c.get("email").trim(),
                "contact", c.get("contact").trim(),
                "userId", user == null ? "" : user.optString("userId"),
                "status", "Requested"));
        return Backend.answer(101, "Loan request received.", new JSONArray().put(Db.obj("loanId", rec.optString("loanId"))));
    }

    static JSONObject newsList(Backend b) {
        List<JSONObject> news = CatalogueEndpoints.newest(b, "news");
        JSONArray rows = new JSONArray();
        for (JSONObject o : news) {
            rows.put(Db.obj("id", o.optString("id"), "title", o.optString("title"), "description", o.optString("description"),
                    "image", o.optString("image"), "created_at", o.optString("created_at")));
        }
        return Backend.ok(Db.obj("newsList", Db.obj("data", rows, "total", rows.length())));
    }

    static JSONObject locationList(Backend b) {
        JSONArray rows = new JSONArray();
        for (JSONObject l : Db.rows(b, "locations")) rows.put(Db.obj("id", l.optString("id"), "city", l.optString("city"), "state", l.optString("state")));
        return Backend.ok(Db.obj("locationList", rows));
    }

    static JSONObject serviceList(Backend b) {
        JSONArray rows = new JSONArray();
        for (JSONObject s : Db.rows(b, "services")) rows.put(Db.obj("id", s.optString("id"), "serviceName", s.optString("serviceName")));
        return Backend.ok(Db.obj("serviceList", rows));
    }

    static JSONObject roadside(Backend b) {
        JSONArray rows = new JSONArray();
        for (JSONObject r : Db.rows(b, "roadside")) rows.put(Db.obj("id", r.optString("id"), "location", r.optString("location"), "contact", r.optString("contact")));
        return Backend.ok(Db.obj("roadsideasttList", rows));
    }

    static JSONObject helplines(Backend b) {
        JSONArray rows = new JSONArray();
        for (JSONObject br : Db.rows(b, "brands")) {
            if (br.optString("helpline").isEmpty()) continue;
            rows.put(Db.obj("id", br.optString("id"), "brandName", br.optString("name"), "brandImage", br.optString("image"),
                    "contact", br.optString("helpline")));
        }
        return Backend.ok(Db.obj("helplinecontactList", rows));
    }
}
