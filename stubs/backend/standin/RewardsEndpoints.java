/*
 * Part of the stand-in for the app's backend, which can't be had. It is run in-process by the
 * tests and by the start command. This file answers the rewards endpoints: the points balance and
 * points history, dealer and partner offers, referral programmes, app and walk-in referrals,
 * coupons and vouchers.
 *
 * Everything is computed from the live state in Backend.data (seed.json merged with
 * seed-store.json) and changed there. Answers follow what the app's api/*.java parsers read:
 * every scalar is a string, amounts are plain integers, images are bare file names where the app
 * adds a base URL.
 *
 * State kept here (keys in seed-store.json):
 *   rewardPointLedger      {userId: [rows]}; a seed row gives daysAgo / activeAfterDays / validDays,
 *                          turned into dates (dd-MM-yyyy) relative to the first time it is read
 *   rewardVouchers         [{id, userId, voucherName, voucherDescription, value, expiryDate, status, updated_at}]
 *   rewardCoupons          [{autoId, userId, couponId, couponCode, couponName, value, expiryDate, status}]
 *   rewardDealerOffers, rewardPartnerOffers, rewardReferralProgrammes,
 *   rewardReferrals        app referrals, seeded and added by addreferral
 *   rewardWalkinReferrals  {userId: [rows]}
 * The user's balance is the user record's "points". The ledger is made to add up to it: the first
 * time a user's ledger is read, an "Opening Balance" (or, if the ledger is ahead of the balance,
 * a "Balance Adjustment") row covers any difference. Earned points whose
 * activation date is still ahead are pending: they join the balance once that date is reached.
 */
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.StoreEndpoints.Refusal;

final class RewardsEndpoints {
    private RewardsEndpoints() {
    }

    static final String EXPIRE = "Expire";
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    static void register(Backend b) {
        b.on("avialablePoint", StoreEndpoints.guarded(c -> availablePoint(b, c)));
        b.on("listCustomerTransaction", StoreEndpoints.guarded(c -> pointHistory(b, c)));
        b.on("availableOffers", StoreEndpoints.guarded(c -> offers(b, "rewardDealerOffers", "offerList")));
        b.on("availablePartnerOffers",
                StoreEndpoints.guarded(c -> offers(b, "rewardPartnerOffers", "associatePartnerOfferList")));
        b.on("availablereferralList", StoreEndpoints.guarded(c -> referralProgrammes(b)));
        b.on("addreferral", StoreEndpoints.guarded(c -> addReferral(b, c)));
        b.on("referralhistory", StoreEndpoints.guarded(c -> referralHistory(b, c)));
        b.on("cardStatusReferralList", StoreEndpoints.guarded(c -> walkinReferrals(b, c)));
        b.on("availableCoupons", StoreEndpoints.guarded(c -> coupons(b, c)));
        b.on("avialablevoucher", StoreEndpoints.guarded(c -> vouchers(b, c)));
    }

    private static JSONObject user(Backend b, Backend.Call c) throws Refusal {
        return StoreEndpoints.user(b, c.get("loyaltyId"));
    }

    private static String str(int n) {
        return String.valueOf(n);
    }

    // ---------------------------------------------------------------- points ledger

    static JSONArray ledger(Backend b, String userId) throws JSONException {
        return StoreEndpoints.userArray(b, "rewardPointLedger", userId);
    }

    private static long millis(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static int validityDays(Backend b) throws JSONException {
        return StoreEndpoints.rules(b).optInt("pointValidityDays", 365);
    }

    /** Gives a row its dates: created, invoice, activation and expiry. */
    private static void stamp(JSONObject row, LocalDateTime created, LocalDate activation, LocalDate expiry)
            throws JSONException {
        row.put("createdAt", millis(created))
                .put("txnCreatedAt", created.format(StoreEndpoints.STAMP))
                .put("invoiceDate", created.toLocalDate().format(StoreEndpoints.DMY))
                .put("activation", activation.format(StoreEndpoints.DMY))
                .put("expiry", expiry.format(StoreEndpoints.DMY));
    }

    /** Turns a seed row's day offsets into dates, once. */
    private static void normalise(JSONObject row) throws JSONException {
        if (row.has("createdAt")) {
            return;
        }
        LocalDateTime created = LocalDate.now().minusDays(row.optInt("daysAgo")).atTime(10, 30);
        LocalDate day = created.toLocalDate();
        if (EXPIRE.equals(row.optString("serviceName"))) {
            stamp(row, created, day, day);
        } else {
            stamp(row, created, day.plusDays(row.optInt("activeAfterDays", 0)),
                    day.plusDays(row.optInt("validDays", 365)));
        }
        row.put("credited", !LocalDate.parse(row.getString("activation"), StoreEndpoints.DMY).isAfter(LocalDate.now()));
        row.remove("daysAgo");
        row.remove("activeAfterDays");
        row.remove("validDays");
    }

    /**
     * Brings a user's ledger up to date: dates seed rows, adds the opening-balance row the first
     * time, and credits earned points whose activation date has come.
     */
    static void settle(Backend b, JSONObject user) throws JSONException {
        String userId = StoreEndpoints.uid(user);
        JSONArray rows = ledger(b, userId);
        for (int i = 0; i < rows.length(); i++) {
            normalise(rows.getJSONObject(i));
        }
        JSONObject opened = StoreEndpoints.object(b, "rewardLedgerOpened");
        if (!opened.optBoolean(userId)) {
            int net = 0;
            long oldest = System.currentTimeMillis();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.optBoolean("credited")) {
                    net += row.optInt("awardPoints");
                }
                net -= row.optInt("redeemPoint");
                oldest = Math.min(oldest, row.optLong("createdAt"));
            }
            int diff = user.optInt("points") - net;
            if (diff != 0) {
                LocalDateTime created = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(oldest),
                        ZoneId.systemDefault()).toLocalDate().minusDays(1).atTime(9, 0);
                JSONObject row = new JSONObject()
                        .put("serviceName", diff > 0 ? "Opening Balance" : "Balance Adjustment")
                        .put("awardPoints", Math.max(diff, 0))
                        .put("redeemPoint", Math.max(-diff, 0))
                        .put("credited", true);
                stamp(row, created, created.toLocalDate(), LocalDate.now().plusDays(validityDays(b)));
                rows.put(row);
            }
            opened.put(userId, true);
        }
        LocalDate today = LocalDate.now();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (!row.optBoolean("credited")
                    && !LocalDate.parse(row.getString("activation"), StoreEndpoints.DMY).isAfter(today)) {
                user.put("points", user.optInt("points") + row.optInt("awardPoints"));
                row.put("credited", true);
            }
        }
    }

    /**
     * Records a points movement made now. Earned points wait pendingDays before they count (0 means
     * at once); redeemed points must already have been taken off the balance by the caller.
     */
    static void addLedgerRow(Backend b, JSONObject user, String serviceName, int award, int redeem, int pendingDays)
            throws JSONException {
        LocalDateTime now = LocalDateTime.now();
        LocalDate activation = now.toLocalDate().plusDays(Math.max(pendingDays, 0));
        JSONObject row = new JSONObject()
                .put("serviceName", serviceName)
                .put("awardPoints", award)
                .put("redeemPoint", redeem)
                .put("credited", award == 0);
        stamp(row, now, activation, activation.plusDays(validityDays(b)));
        ledger(b, StoreEndpoints.uid(user)).put(row);
        settle(b, user);
    }

    /** avialablePoint: the balance less the points held by pending reservations. */
    static JSONObject availablePoint(Backend b, Backend.Call c) throws Exception {
        JSONObject u = user(b, c);
        settle(b, u);
        int held = StoreEndpoints.heldPoints(b, StoreEndpoints.uid(u));
        return Backend.ok(new JSONObject()
                .put("balancePoint", str(u.optInt("points") - held))
                .put("heldPoint", str(held))
                .put("loyaltyId", u.optString("loyaltyId")));
    }

    /** listCustomerTransaction: earned, redeemed, pending and expired rows, newest first. */
    static JSONObject pointHistory(Backend b, Backend.Call c) throws Exception {
        JSONObject u = user(b, c);
        settle(b, u);
        JSONArray rows = ledger(b, StoreEndpoints.uid(u));
        List<JSONObject> sorted = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            sorted.add(rows.getJSONObject(i));
        }
        sorted.sort((x, y) -> Long.compare(y.optLong("createdAt"), x.optLong("createdAt")));
        JSONArray out = new JSONArray();
        for (JSONObject row : sorted) {
            out.put(new JSONObject()
                    .put("serviceName", row.optString("serviceName"))
                    .put("awardPoints", str(row.optInt("awardPoints")))
                    .put("redeemPoint", str(row.optInt("redeemPoint")))
                    .put("txnCreatedAt", row.optString("txnCreatedAt"))
                    .put("invoiceDate", row.optString("invoiceDate"))
                    .put("expiry", row.optString("expiry"))
                    .put("activation", row.optString("activation")));
        }
        return Backend.ok(new JSONObject().put("orderList", out));
    }

    // ---------------------------------------------------------------- offers

    /** availableOffers / availablePartnerOffers: the offers not yet expired (no request fields). */
    static JSONObject offers(Backend b, String key, String listName) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray all = StoreEndpoints.array(b, key);
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (StoreEndpoints.pastDate(o.optString("expiryDate"))) {
                continue;
            }
            JSONObject row = new JSONObject()
                    .put("offerId", o.optString("offerId"))
                    .put("offerName", o.optString("offerName"))
                    .put("offerDescription", o.optString("offerDescription"))
                    .put("offerImage", o.optString("offerImage"))
                    .put("expiryDate", o.optString("expiryDate"));
            if (o.has("associateId")) {
                row.put("associateId", o.optString("associateId"))
                        .put("associateName", o.optString("associateName"));
            }
            out.put(row);
        }
        return Backend.ok(new JSONObject().put(listName, out));
    }

    // ---------------------------------------------------------------- referrals

    private static JSONObject programme(Backend b, String id) throws JSONException {
        JSONArray all = StoreEndpoints.array(b, "rewardReferralProgrammes");
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if (p.optString("id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** availablereferralList: the active referral programmes and the points each pays. */
    static JSONObject referralProgrammes(Backend b) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray all = StoreEndpoints.array(b, "rewardReferralProgrammes");
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if (p.optBoolean("active", true)) {
                out.put(new JSONObject()
                        .put("id", p.optString("id"))
                        .put("name", p.optString("name"))
                        .put("amount", str(p.optInt("amount"))));
            }
        }
        return Backend.ok(new JSONObject().put("refdescList", out));
    }

    private static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    /** addreferral: stores a referral for an active programme; it then shows in referralhistory. */
    static JSONObject addReferral(Backend b, Backend.Call c) throws Exception {
        JSONObject u = user(b, c);
        JSONObject p = programme(b, c.get("referralTypeId").trim());
        if (p == null || !p.optBoolean("active", true)) {
            throw new Refusal("Invalid referral programme");
        }
        String name = c.get("referralName").trim();
        String mobile = c.get("referralMobile").trim();
        String email = c.get("referralEmail").trim();
        if (name.isEmpty()) {
            throw new Refusal("Please Enter Name");
        }
        if (digits(mobile).length() < 10) {
            throw new Refusal("Please Enter Mobile Number");
        }
        if (!EMAIL.matcher(email).matches()) {
            throw new Refusal("Please Enter a valid Email");
        }
        if (b.user(mobile) != null) {
            throw new Refusal("This person is already a member");
        }
        String userId = StoreEndpoints.uid(u);
        JSONArray all = StoreEndpoints.array(b, "rewardReferrals");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            if (r.optString("userId").equals(userId)
                    && r.optString("referralTypeId").equals(p.optString("id"))
                    && digits(r.optString("referralMobile")).equals(digits(mobile))) {
                throw new Refusal("You have already referred this person");
            }
        }
        String city = c.get("referralCity").trim();
        String referralId = StoreEndpoints.freshId(b, "referral", all, "referralId");
        JSONObject r = new JSONObject()
                .put("referralId", referralId)
                .put("userId", userId)
                .put("referralTypeId", p.optString("id"))
                .put("referralName", name)
                .put("referralMobile", mobile)
                .put("referralEmail", email)
                .put("comment", c.get("comment").trim())
                .put("referralCity", city.isEmpty() ? JSONObject.NULL : city)
                .put("referralStatus", "Pending")
                .put("createdAt", StoreEndpoints.nowStamp());
        all.put(r);
        return Backend.ok(new JSONObject().put("referralId", referralId));
    }

    /** referralhistory: this user's app referrals, newest first; "name" is the programme's name. */
    static JSONObject referralHistory(Backend b, Backend.Call c) throws Exception {
        JSONObject u = user(b, c);
        String userId = StoreEndpoints.uid(u);
        List<JSONObject> mine = new ArrayList<>();
        JSONArray all = StoreEndpoints.array(b, "rewardReferrals");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            if (r.optString("userId").equals(userId)) {
                mine.add(r);
            }
        }
        mine.sort((x, y) -> y.optString("createdAt").compareTo(x.optString("createdAt")));
        JSONArray out = new JSONArray();
        for (JSONObject r : mine) {
            JSONObject p = programme(b, r.optString("referralTypeId"));
            Object city = r.opt("referralCity");
            boolean noCity = city == null || city == JSONObject.NULL || String.valueOf(city).trim().isEmpty();
            out.put(new JSONObject()
                    .put("referralId", r.optString("referralId"))
                    .put("referralName", r.optString("referralName"))
                    .put("referralMobile", r.optString("referralMobile"))
                    .put("referralEmail", r.optString("referralEmail"))
                    .put("referralStatus", r.optString("referralStatus"))
                    .put("name", p == null ? "" : p.optString("name"))
                    .put("referralCity", noCity ? JSONObject.NULL : String.valueOf(city))
                    .put("comment", r.optString("comment")));
        }
        return Backend.ok(new JSONObject().put("referralHistory", out));
    }

    private static final String[] WALKIN_FIELDS = {
        "id", "prospectName", "prospectMobile", "bookingNumber", "brandName", "modelName",
        "excetutiveName", "executiveCode", "comment", "referralStatus", "reservationId", "invoiceNumber",
        "chasNumber", "carDeliveryStatus", "department", "referralAward", "brand", "model"
    };

    /** cardStatusReferralList: walk-in referrals made at the dealership on this user's card. */
    static JSONObject walkinReferrals(Backend b, Backend.Call c) throws Exception {
        JSONObject u = user(b, c);
        JSONArray rows = StoreEndpoints.userArray(b, "rewardWalkinReferrals", StoreEndpoints.uid(u));
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            JSONObject row = new JSONObject().put("cardNo", u.optString("loyaltyId"));
            for (String f : WALKIN_FIELDS) {
                row.put(f, r.optString(f, ""));
            }
            // The list shows brand and model; they default to the names.
            if (row.optString("brand").isEmpty()) {
                row.put("brand", row.optString("brandName"));
            }
            if (row.optString("model").isEmpty()) {
                row.put("model", row.optString("modelName"));
            }
            row.put("referralAward", str(r.optInt("referralAward")));
            out.put(row);
        }
        return Backend.ok(new JSONObject().put("statusReferralList", out));
    }

    // ---------------------------------------------------------------- vouchers and coupons

    static JSONObject voucher(Backend b, String id) throws JSONException {
        JSONArray all = StoreEndpoints.array(b, "rewardVouchers");
        for (int i = 0; i < all.length(); i++) {
            JSONObject v = all.getJSONObject(i);
            if (v.optString("id").equals(id)) {
                return v;
            }
        }
        return null;
    }

    /** This user's, not used, not expired, and not held by a pending reservation. */
    static boolean voucherUsable(Backend b, JSONObject v, String userId) throws JSONException {
        return v.optString("userId").equals(userId)
                && "Available".equalsIgnoreCase(v.optString("status"))
                && !StoreEndpoints.pastDate(v.optString("expiryDate"))
                && !StoreEndpoints.heldIds(b, "voucherIds").contains(v.optString("id"));
    }

    static JSONObject couponByAutoId(Backend b, String autoId) throws JSONException {
        JSONArray all = StoreEndpoints.array(b, "rewardCoupons");
        for (int i = 0; i < all.length(); i++) {
            JSONObject cp = all.getJSONObject(i);
            if (cp.optString("autoId").equals(autoId)) {
                return cp;
            }
        }
        return null;
    }

    private static boolean couponUsable(JSONObject cp, String userId, Set<String> held) {
        return cp.optString("userId").equals(userId)
                && "Available".equalsIgnoreCase(cp.optString("status"))
                && !StoreEndpoints.pastDate(cp.optString("expiryDate"))
                && !held.contains(cp.optString("autoId"));
    }

    /** A usable coupon of this user with this code, or null. */
    static JSONObject couponByCode(Backend b, String userId, String code) throws JSONException {
        Set<String> held = StoreEndpoints.heldIds(b, "couponAutoIds");
        JSONArray all = StoreEndpoints.array(b, "rewardCoupons");
        for (int i = 0; i < all.length(); i++) {
            JSONObject cp = all.getJSONObject(i);
            if (cp.optString("couponCode").equalsIgnoreCase(code) && couponUsable(cp, userId, held)) {
                return cp;
            }
        }
        return null;
    }

    /** availableCoupons: this user's usable coupons. */
    static JSONObject coupons(Backend b, Backend.Call c) throws Exception {
        JSONObject u = user(b, c);
        String userId = StoreEndpoints.uid(u);
        Set<String> held = StoreEndpoints.heldIds(b, "couponAutoIds");
        JSONArray out = new JSONArray();
        JSONArray all = StoreEndpoints.array(b, "rewardCoupons");
        for (int i = 0; i < all.length(); i++) {
            JSONObject cp = all.getJSONObject(i);
            if (couponUsable(cp, userId, held)) {
                out.put(new JSONObject()
                        .put("autoId", cp.optString("autoId"))
                        .put("couponCode", cp.optString("couponCode"))
                        .put("couponId", cp.optString("couponId"))
                        .put("couponName", cp.optString("couponName"))
                        .put("couponValue", str(cp.optInt("value")))
                        .put("expiryDate", cp.optString("expiryDate")));
            }
        }
        return Backend.ok(new JSONObject().put("couponList", out));
    }

    /** avialablevoucher: this user's usable vouchers. */
    static JSONObject vouchers(Backend b, Backend.Call c) throws Exception {
        JSONObject u = user(b, c);
        String userId = StoreEndpoints.uid(u);
        JSONArray out = new JSONArray();
        JSONArray all = StoreEndpoints.array(b, "rewardVouchers");
        for (int i = 0; i < all.length(); i++) {
            JSONObject v = all.getJSONObject(i);
            if (voucherUsable(b, v, userId)) {
                out.put(new JSONObject()
                        .put("id", v.optString("id"))
                        .put("voucherName", v.optString("voucherName"))
                        .put("voucherDescription", v.optString("voucherDescription"))
                        .put("voucherValue", str(v.optInt("value")))
                        .put("expiryDate", v.optString("expiryDate"))
                        .put("updated_at", v.optString("updated_at")));
            }
        }
        return Backend.ok(new JSONObject().put("voucherList", out));
    }
}
