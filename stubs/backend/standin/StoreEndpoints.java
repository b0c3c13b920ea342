/*
 * Part of the stand-in for the app's backend, which can't be had. It is run in-process by the
 * tests and by the start command. This file answers the e-store endpoints: product lists and
 * detail, the cart, checkout, and the reserve / confirm / discard order cycle with its history.
 *
 * Everything is computed from the live state in Backend.data (seed.json merged with
 * seed-store.json) and changed there, so cart, stock, held points and balance stay consistent
 * from call to call. Answers follow what the app's api/*.java parsers read: every scalar is a
 * string, amounts are plain integers, images are bare file names where the app adds a base URL.
 *
 * State kept here (keys in seed-store.json):
 *   storeProducts, storePartnerProducts  products; stock left = inventory - productSold
 *   storeCarts    {userId: [{cartId, productId, quantity}]}
 *   storeOrders   [{orderId, reserveId, userId, state Pending|Confirmed|Cancelled, lines, ...}]
 *   storeRules    {earnPercent, rewardPendingDays, pointValidityDays}
 * Money: prices are whole rupees, 1 point is worth 1 rupee.
 */
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StoreEndpoints {
    private StoreEndpoints() {
    }

    /** The exact text the app matches to show "Quantity is not available". */
    static final String MSG_STOCK = "Given Quantity exceeded Available Product Quantity";
    /** getOrderDetail's productImage is used as-is by the app, so it gets a full URL. */
    static final String ORDER_IMAGE_BASE = "http://media.store-host.example/images/large/product/";

    static final String PENDING = "Pending";
    static final String CONFIRMED = "Confirmed";
    static final String CANCELLED = "Cancelled";

    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A business refusal: answered as status 102 with this message, before any state changes. */
    static final class Refusal extends Exception {
        private static final long serialVersionUID = 1L;

        Refusal(String message) {
            super(message);
        }
    }

    interface Body {
        JSONObject run(Backend.Call c) throws Exception;
    }

    static Backend.Endpoint guarded(Body body) {
        return c -> {
            try {
                return body.run(c);
            } catch (Refusal r) {
                return Backend.fail(r.getMessage());
            }
        };
    }

    static void register(Backend b) {
        b.on("productlist", guarded(c -> productList(b)));
        b.on("listPartnerProduct", guarded(c -> partnerProductList(b, c)));
        b.on("productdetail", guarded(c -> productDetail(b, c)));
        b.on("addproducttocart", guarded(c -> addToCart(b, c)));
        b.on("cartlist", guarded(c -> cartList(b, c)));
        b.on("updateproducttocart", guarded(c -> updateCart(b, c)));
        b.on("deleteProductsFromCart", guarded(c -> deleteFromCart(b, c)));
        b.on("checkout", guarded(c -> checkout(b, c)));
        b.on("reserveCustomerOrder", guarded(c -> reserve(b, c)));
        b.on("confirmCustomerOrder", guarded(c -> confirm(b, c)));
        b.on("discardCustomerOrder", guarded(c -> discard(b, c)));
        b.on("deleteCardProductByOrderId", guarded(c -> clearCartOfOrder(b, c)));
        b.on("productTransactionhistory", guarded(c -> orderHistory(b, c)));
        b.on("getOrderDetail", guarded(c -> orderDetail(b, c)));
    }

    // ---------------------------------------------------------------- shared state helpers

    static JSONArray array(Backend b, String key) throws JSONException {
        JSONArray a = b.data.optJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            b.data.put(key, a);
        }
        return a;
    }

    static JSONObject object(Backend b, String key) throws JSONException {
        JSONObject o = b.data.optJSONObject(key);
        if (o == null) {
            o = new JSONObject();
            b.data.put(key, o);
        }
        return o;
    }

    /** The per-user array under an object keyed by userId, created when absent. */
    static JSONArray userArray(Backend b, String key, String userId) throws JSONException {
        JSONObject byUser = object(b, key);
        JSONArray a = byUser.optJSONArray(userId);
        if (a == null) {
            a = new JSONArray();
            byUser.put(userId, a);
        }
        return a;
    }

    static JSONObject rules(Backend b) throws JSONException {
        return object(b, "storeRules");
    }

    /** The user named by a form field (a loyaltyId in practice; the core also accepts userId or mobile). */
    static JSONObject user(Backend b, String key) throws Refusal {
        if (key == null || key.trim().isEmpty()) {
            throw new Refusal("loyaltyId is required");
        }
        JSONObject u = b.user(key.trim());
        if (u == null) {
            throw new Refusal("Invalid loyaltyId");
        }
        return u;
    }

    static String uid(JSONObject user) {
        return user.optString("userId");
    }

    static String str(int n) {
        return String.valueOf(n);
    }

    static int parseCount(String text, String what) throws Refusal {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new Refusal("Invalid " + what);
        }
    }

    static String nowStamp() {
        return LocalDateTime.now().format(STAMP);
    }

    static String today() {
        return LocalDate.now().format(DMY);
    }

    /** True if a dd-MM-yyyy date is before today (the date itself still counts as valid). */
    static boolean pastDate(String dmy) {
        if (dmy == null || dmy.isEmpty() || dmy.equals("null")) {
            return false;
        }
        try {
            return LocalDate.parse(dmy, DMY).isBefore(LocalDate.now());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Next id from the core's counter, skipping any id already used in the given array. */
    static String freshId(Backend b, String counter, JSONArray existing, String field) {
        Set<String> used = new HashSet<>();
        for (int i = 0; i < existing.length(); i++) {
            JSONObject o = existing.optJSONObject(i);
            if (o != null) {
                used.add(o.optString(field));
            }
        }
        String id = b.nextId(counter);
        while (used.contains(id)) {
            id = b.nextId(counter);
        }
        return id;
    }

    // ---------------------------------------------------------------- products

    static JSONObject product(Backend b, String productId) throws JSONException {
        for (String key : new String[] {"storeProducts", "storePartnerProducts"}) {
            JSONArray list = array(b, key);
            for (int i = 0; i < list.length(); i++) {
                JSONObject p = list.getJSONObject(i);
                if (p.optString("productId").equals(productId)) {
                    return p;
                }
            }
        }
        return null;
    }

    static JSONObject requireProduct(Backend b, String productId) throws Exception {
        if (productId == null || productId.trim().isEmpty()) {
            throw new Refusal("productId is required");
        }
        JSONObject p = product(b, productId.trim());
        if (p == null) {
            throw new Refusal("Product not found");
        }
        return p;
    }

    static boolean active(JSONObject p) {
        return "Active".equalsIgnoreCase(p.optString("productState", "Active"));
    }

    /** Units that can still be sold. */
    static int stock(JSONObject p) {
        return Math.max(0, p.optInt("inventory") - p.optInt("productSold"));
    }

    private static JSONObject productRow(JSONObject p) throws JSONException {
        return new JSONObject()
                .put("productId", p.optString("productId"))
                .put("productName", p.optString("productName"))
                .put("price", str(p.optInt("price")))
                .put("productImage", p.optString("productImage"))
                .put("productDescription", p.optString("productDescription"))
                .put("productSpecification", p.optString("productSpecification"))
                .put("associateId", p.optString("associateId"))
                .put("productState", p.optString("productState", "Active"))
                .put("inventory", str(p.optInt("inventory")))
                .put("productSold", str(p.optInt("productSold")));
    }

    /** The active products of this list, as rows. */
    private static JSONArray activeRows(Backend b, String key) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray list = array(b, key);
        for (int i = 0; i < list.length(); i++) {
            JSONObject p = list.getJSONObject(i);
            if (active(p)) {
                out.put(productRow(p));
            }
        }
        return out;
    }

    /** productlist: the dealer's own active products (no request fields). */
    static JSONObject productList(Backend b) throws Exception {
        return Backend.ok(new JSONObject().put("productList", activeRows(b, "storeProducts")));
    }

    /** listPartnerProduct: the partners' active products. The app sends the key "loyalityId". */
    static JSONObject partnerProductList(Backend b, Backend.Call c) throws Exception {
        String key = c.get("loyalityId");
        if (key.isEmpty()) {
            key = c.get("loyaltyId");
        }
        if (!key.isEmpty()) {
            user(b, key);
        }
        return Backend.ok(new JSONObject().put("associatePartnerProductList", activeRows(b, "storePartnerProducts")));
    }

    /** productdetail: one product (store or partner) and "cart" = "false" or the quantity in this user's cart. */
    static JSONObject productDetail(Backend b, Backend.Call c) throws Exception {
        JSONObject p = requireProduct(b, c.get("productId"));
        JSONObject u = user(b, c.get("loyaltyId"));
        JSONObject row = cartRow(b, uid(u), p.optString("productId"));
        JSONObject detail = productRow(p)
                .put("productTypeId", p.optString("productTypeId"))
                .put("productTypeName", p.optString("productTypeName"))
                .put("associateName", p.optString("associateName"))
                .put("cart", row == null ? "false" : str(row.optInt("quantity")));
        return Backend.ok(new JSONObject().put("productDetail", detail));
    }

    // ---------------------------------------------------------------- cart

    static JSONArray cart(Backend b, String userId) throws JSONException {
        return userArray(b, "storeCarts", userId);
    }

    static JSONObject cartRow(Backend b, String userId, String productId) throws JSONException {
        JSONArray cart = cart(b, userId);
        for (int i = 0; i < cart.length(); i++) {
            JSONObject row = cart.getJSONObject(i);
            if (row.optString("productId").equals(productId)) {
                return row;
            }
        }
        return null;
    }

    /** A new cart id, unique over every user's cart. */
    private static String newCartId(Backend b) throws JSONException {
        JSONArray all = new JSONArray();
        JSONObject carts = object(b, "storeCarts");
        JSONArray users = carts.names();
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONArray rows = carts.optJSONArray(users.getString(i));
            for (int k = 0; rows != null && k < rows.length(); k++) {
                all.put(rows.get(k));
            }
        }
        return freshId(b, "storeCart", all, "cartId");
    }

    /** A new row of this user's cart. */
    private static JSONObject addCartRow(Backend b, String userId, JSONObject p, int qty) throws JSONException {
        JSONObject row = new JSONObject()
                .put("cartId", newCartId(b))
                .put("productId", p.optString("productId"))
                .put("quantity", qty)
                .put("addedAt", nowStamp());
        cart(b, userId).put(row);
        return row;
    }

    private static JSONObject cartAnswer(JSONObject row) throws JSONException {
        return Backend.ok(new JSONObject()
                .put("cartId", row.optString("cartId"))
                .put("productId", row.optString("productId"))
                .put("quantity", str(row.optInt("quantity"))));
    }

    /** addproducttocart: adds, or raises the quantity of a product already in the cart; never beyond stock. */
    static JSONObject addToCart(Backend b, Backend.Call c) throws Exception {
        JSONObject u = user(b, c.get("loyaltyId"));
        JSONObject p = requireProduct(b, c.get("productId"));
        int qty = parseCount(c.get("quantity"), "quantity");
        if (qty < 1) {
            throw new Refusal("Quantity must be at least 1");
        }
        if (!active(p)) {
            throw new Refusal("Product is not available");
        }
        String userId = uid(u);
        JSONObject row = cartRow(b, userId, p.optString("productId"));
        int already = row == null ? 0 : row.optInt("quantity");
        if (already + qty > stock(p)) {
            throw new Refusal(MSG_STOCK);
        }
        if (row == null) {
            row = addCartRow(b, userId, p, qty);
        } else {
            row.put("quantity", already + qty);
        }
        return cartAnswer(row);
    }

    /** updateproducttocart: sets the absolute quantity (0 removes the row); never beyond stock. */
    static JSONObject updateCart(Backend b, Backend.Call c) throws Exception {
        JSONObject u = user(b, c.get("loyaltyId"));
        JSONObject p = requireProduct(b, c.get("productId"));
        int qty = parseCount(c.get("quantity"), "quantity");
        if (qty < 0) {
            throw new Refusal("Invalid quantity");
        }
        String userId = uid(u);
        JSONObject row = cartRow(b, userId, p.optString("productId"));
        if (qty == 0) {
            if (row != null) {
                removeCartRow(b, userId, row.optString("cartId"));
                return cartAnswer(row.put("quantity", 0));
            }
            throw new Refusal("Product is not in the cart");
        }
        if (qty > stock(p)) {
            throw new Refusal(MSG_STOCK);
        }
        if (row == null) {
            if (!active(p)) {
                throw new Refusal("Product is not available");
            }
            row = addCartRow(b, userId, p, qty);
        } else {
            row.put("quantity", qty);
        }
        return cartAnswer(row);
    }

    private static boolean removeCartRow(Backend b, String userId, String cartId) throws JSONException {
        JSONArray cart = cart(b, userId);
        for (int i = 0; i < cart.length(); i++) {
            if (cart.getJSONObject(i).optString("cartId").equals(cartId)) {
                cart.remove(i);
                return true;
            }
        }
        return false;
    }

    /** deleteProductsFromCart: removes one row of this user's cart by cartId. */
    static JSONObject deleteFromCart(Backend b, Backend.Call c) throws Exception {
        JSONObject u = user(b, c.get("loyaltyId"));
        String cartId = c.get("cartId").trim();
        if (cartId.isEmpty()) {
            throw new Refusal("cartId is required");
        }
        if (!removeCartRow(b, uid(u), cartId)) {
            throw new Refusal("Cart item not found");
        }
        return Backend.ok(new JSONObject().put("cartId", cartId));
    }

    /** cartlist: this user's cart rows joined with the products. */
    static JSONObject cartList(Backend b, Backend.Call c) throws Exception {
        JSONObject u = user(b, c.get("loyaltyId"));
        JSONArray out = new JSONArray();
        JSONArray cart = cart(b, uid(u));
        for (int i = 0; i < cart.length(); i++) {
            JSONObject row = cart.getJSONObject(i);
            JSONObject p = product(b, row.optString("productId"));
            if (p == null) {
                continue;
            }
            out.put(new JSONObject()
                    .put("cartId", row.optString("cartId"))
                    .put("productId", p.optString("productId"))
                    .put("quantity", str(row.optInt("quantity")))
                    .put("productName", p.optString("productName"))
                    .put("productState", p.optString("productState", "Active"))
                    .put("productImage", p.optString("productImage"))
                    .put("price", str(p.optInt("price")))
                    .put("inventory", str(p.optInt("inventory")))
                    .put("productSold", str(p.optInt("productSold")))
                    .put("associateId", p.optString("associateId")));
        }
        return Backend.ok(new JSONObject().put("productList", out));
    }

    // ---------------------------------------------------------------- checkout plan

    /** Form groups such as transactions[0][productId], in index order: index -> {field -> value}. */
    static List<Map<String, String>> indexed(Backend.Call c, String prefix) {
        Pattern pattern = Pattern.compile(Pattern.quote(prefix) + "\\[(\\d+)\\]\\[([^\\]]+)\\]");
        TreeMap<Integer, Map<String, String>> groups = new TreeMap<>();
        for (Map.Entry<String, String> e : c.form.entrySet()) {
            Matcher m = pattern.matcher(e.getKey());
            if (m.matches()) {
                groups.computeIfAbsent(Integer.parseInt(m.group(1)), k -> new LinkedHashMap<>())
                        .put(m.group(2), e.getValue());
            }
        }
        return new ArrayList<>(groups.values());
    }

    /** The priced breakdown of an order, one line per product, as checkout shows and reserve stores it. */
    static final class Plan {
        JSONObject user;
        String userId;
        final List<JSONObject> lines = new ArrayList<>();
        final List<String> voucherIds = new ArrayList<>();
        final List<String> couponAutoIds = new ArrayList<>();
        int total;
        int redeem;
        int paid;
        int earn;
    }

    static Plan plan(Backend b, Backend.Call c) throws Exception {
        Plan plan = new Plan();
        plan.user = user(b, c.get("loyaltyId"));
        plan.userId = uid(plan.user);

        // Products and quantities. Prices come from the catalogue, not from the form.
        List<Map<String, String>> txns = indexed(c, "transactions");
        if (txns.isEmpty()) {
            throw new Refusal("No products in the order");
        }
        Map<String, Integer> wanted = new LinkedHashMap<>();
        for (Map<String, String> t : txns) {
            JSONObject p = requireProduct(b, t.get("productId"));
            int qty = parseCount(t.getOrDefault("quantity", ""), "quantity");
            if (qty < 1) {
                throw new Refusal("Invalid quantity");
            }
            if (!active(p)) {
                throw new Refusal(p.optString("productName") + " is not available");
            }
            String id = p.optString("productId");
            wanted.merge(id, qty, Integer::sum);
            int price = p.optInt("price");
            plan.lines.add(new JSONObject()
                    .put("productId", id)
                    .put("productName", p.optString("productName"))
                    .put("productImage", p.optString("productImage"))
                    .put("associateId", p.optString("associateId"))
                    .put("quantity", qty)
                    .put("price", price)
                    .put("txnAmount", price * qty)
                    .put("voucherId", "0").put("voucherName", "").put("voucherValue", 0)
                    .put("couponAutoId", "").put("couponId", "0").put("couponName", "")
                    .put("couponCode", "").put("couponValue", 0)
                    .put("redeemPoint", 0).put("redeemValue", 0));
        }
        for (Map.Entry<String, Integer> w : wanted.entrySet()) {
            if (w.getValue() > stock(product(b, w.getKey()))) {
                throw new Refusal(MSG_STOCK);
            }
        }

        // Vouchers: each must be this user's and usable; each goes on the first line that has none.
        Set<String> voucherIds = new LinkedHashSet<>();
        for (Map<String, String> v : indexed(c, "vouchers")) {
            String id = v.getOrDefault("id", "").trim();
            if (!id.isEmpty()) {
                voucherIds.add(id);
            }
        }
        for (String id : voucherIds) {
            JSONObject v = RewardsEndpoints.voucher(b, id);
            if (v == null || !RewardsEndpoints.voucherUsable(b, v, plan.userId)) {
                throw new Refusal("Voucher " + id + " is not available");
            }
            JSONObject line = firstOpenLine(plan.lines, "voucherValue");
            if (line == null) {
                continue; // more vouchers than product lines: the extra ones are not applied
            }
            int value = Math.min(v.optInt("value"), remaining(line));
            line.put("voucherId", v.optString("id"))
                    .put("voucherName", v.optString("voucherName"))
                    .put("voucherValue", value);
            plan.voucherIds.add(v.optString("id"));
        }

        // Coupons, by code: same rule.
        Set<String> codes = new LinkedHashSet<>();
        for (Map<String, String> cp : indexed(c, "coupons")) {
            String code = cp.getOrDefault("couponCode", "").trim();
            if (!code.isEmpty()) {
                codes.add(code);
            }
        }
        for (String code : codes) {
            JSONObject cp = RewardsEndpoints.couponByCode(b, plan.userId, code);
            if (cp == null) {
                throw new Refusal("Coupon " + code + " is not available");
            }
            JSONObject line = firstOpenLine(plan.lines, "couponValue");
            if (line == null) {
                continue;
            }
            int value = Math.min(cp.optInt("value"), remaining(line));
            line.put("couponAutoId", cp.optString("autoId"))
                    .put("couponId", cp.optString("couponId"))
                    .put("couponName", cp.optString("couponName"))
                    .put("couponCode", cp.optString("couponCode"))
                    .put("couponValue", value);
            plan.couponAutoIds.add(cp.optString("autoId"));
        }

        // Points: no more than the spendable balance; applied up to what is left to pay.
        String redeemText = c.get("redeemPoint").trim();
        int asked = redeemText.isEmpty() ? 0 : parseCount(redeemText, "redeem points");
        if (asked < 0) {
            throw new Refusal("Invalid redeem points");
        }
        RewardsEndpoints.settle(b, plan.user);
        int spendable = spendablePoints(b, plan.user);
        if (asked > spendable) {
            throw new Refusal("Insufficient points: " + spendable + " available");
        }
        int left = asked;
        int earnPercent = rules(b).optInt("earnPercent", 5);
        for (JSONObject line : plan.lines) {
            int withoutRedeem = remaining(line);
            int applied = Math.min(left, withoutRedeem);
            left -= applied;
            int withRedeem = withoutRedeem - applied;
            line.put("redeemPoint", applied)
                    .put("redeemValue", applied)
                    .put("balanceWithoutRedeem", withoutRedeem)
                    .put("balanceWithRedeem", withRedeem)
                    .put("awardBalanceWithoutRedeem", withoutRedeem * earnPercent / 100)
                    .put("awardBalanceWithRedeem", withRedeem * earnPercent / 100);
            plan.total += line.optInt("txnAmount");
            plan.redeem += applied;
            plan.paid += withRedeem;
            plan.earn += line.optInt("awardBalanceWithRedeem");
        }
        return plan;
    }

    private static int remaining(JSONObject line) {
        return line.optInt("txnAmount") - line.optInt("voucherValue") - line.optInt("couponValue");
    }

    private static JSONObject firstOpenLine(List<JSONObject> lines, String slot) {
        for (JSONObject line : lines) {
            if (line.optInt(slot) == 0 && remaining(line) > 0) {
                return line;
            }
        }
        return null;
    }

    /** One checkout transaction as CheckOutApi reads it: all strings, amounts as integers. */
    private static JSONObject txnOut(JSONObject line, String txnId, JSONObject user) throws JSONException {
        return new JSONObject()
                .put("txnId", txnId)
                .put("txnAmount", str(line.optInt("txnAmount")))
                .put("txnPartnerId", line.optString("associateId"))
                .put("txnPartnerTransaction", line.optString("txnPartnerTransaction", ""))
                .put("txnType", "Purchase")
                .put("txnTier", user.optString("tier", "Standard"))
                .put("voucherId", line.optString("voucherId"))
                .put("voucherName", line.optString("voucherName"))
                .put("voucherValue", str(line.optInt("voucherValue")))
                .put("couponId", line.optString("couponId"))
                .put("couponName", line.optString("couponName"))
                .put("couponCode", line.optString("couponCode"))
                .put("couponValue", str(line.optInt("couponValue")))
                .put("redeemPoint", str(line.optInt("redeemPoint")))
                .put("redeemValue", str(line.optInt("redeemValue")))
                .put("balanceWithoutRedeem", str(line.optInt("balanceWithoutRedeem")))
                .put("balanceWithRedeem", str(line.optInt("balanceWithRedeem")))
                .put("awardBalanceWithoutRedeem", str(line.optInt("awardBalanceWithoutRedeem")))
                .put("awardBalanceWithRedeem", str(line.optInt("awardBalanceWithRedeem")))
                .put("productId", line.optString("productId"))
                .put("quantity", str(line.optInt("quantity")));
    }

    /** checkout: prices the order (vouchers, coupons, points, points to earn) without changing anything. */
    static JSONObject checkout(Backend b, Backend.Call c) throws Exception {
        Plan plan = plan(b, c);
        JSONArray txns = new JSONArray();
        for (int i = 0; i < plan.lines.size(); i++) {
            txns.put(txnOut(plan.lines.get(i), str(i + 1), plan.user));
        }
        JSONObject summary = new JSONObject()
                .put("totalAmount", str(plan.total))
                .put("payableAmount", str(plan.paid))
                .put("pointsApplied", str(plan.redeem))
                .put("pointsToEarn", str(plan.earn))
                .put("transactions", txns);
        // CheckOutApi reads data[0] as an array and its [0] as the summary.
        return Backend.ok(new JSONArray().put(new JSONArray().put(summary)));
    }

    // ---------------------------------------------------------------- orders

    static JSONArray orders(Backend b) throws JSONException {
        return array(b, "storeOrders");
    }

    /** Points held by this user's reservations that are still pending. */
    static int heldPoints(Backend b, String userId) throws JSONException {
        int held = 0;
        JSONArray all = orders(b);
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (o.optString("userId").equals(userId) && PENDING.equals(o.optString("state"))) {
                held += o.optInt("redeemPoints");
            }
        }
        return held;
    }

    /** The balance less the points held by pending reservations. */
    static int spendablePoints(Backend b, JSONObject user) throws JSONException {
        return user.optInt("points") - heldPoints(b, uid(user));
    }

    /** Ids in the given order field (voucherIds / couponAutoIds) of all pending reservations. */
    static Set<String> heldIds(Backend b, String field) throws JSONException {
        Set<String> held = new HashSet<>();
        JSONArray all = orders(b);
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (PENDING.equals(o.optString("state"))) {
                JSONArray ids = o.optJSONArray(field);
                for (int k = 0; ids != null && k < ids.length(); k++) {
                    held.add(ids.optString(k));
                }
            }
        }
        return held;
    }

    private static JSONObject findOrder(Backend b, String userId, String field, String value) throws JSONException {
        JSONArray all = orders(b);
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (o.optString("userId").equals(userId) && o.optString(field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The user's order named by the form's orderId. */
    private static JSONObject requireOrder(Backend b, Backend.Call c, JSONObject user) throws Exception {
        String orderId = c.get("orderId").trim();
        JSONObject order = orderId.isEmpty() ? null : findOrder(b, uid(user), "orderId", orderId);
        if (order == null) {
            throw new Refusal("Order not found");
        }
        return order;
    }

    /** reserveCustomerOrder: prices the order like checkout and stores it as Pending, holding its points, vouchers and coupons. */
    static JSONObject reserve(Backend b, Backend.Call c) throws Exception {
        Plan plan = plan(b, c);
        JSONArray all = orders(b);
        String orderId = freshId(b, "storeOrder", all, "orderId");
        String reserveId = "RSV" + freshId(b, "storeReservation", all, "reserveNo");
        JSONArray lines = new JSONArray();
        for (int i = 0; i < plan.lines.size(); i++) {
            JSONObject line = plan.lines.get(i);
            line.put("txnId", orderId + "-" + (i + 1));
            lines.put(line);
        }
        JSONObject order = new JSONObject()
                .put("orderId", orderId)
                .put("reserveId", reserveId)
                .put("reserveNo", reserveId.substring(3))
                .put("userId", plan.userId)
                .put("state", PENDING)
                .put("createdAt", nowStamp())
                .put("orderDate", today())
                .put("totalAmount", plan.total)
                .put("redeemPoints", plan.redeem)
                .put("paidAmount", plan.paid)
                .put("pointEarn", plan.earn)
                .put("voucherIds", new JSONArray(plan.voucherIds))
                .put("couponAutoIds", new JSONArray(plan.couponAutoIds))
                .put("cartCleared", false)
                .put("lines", lines);
        all.put(order);
        return Backend.ok(new JSONObject()
                .put("reserveId", reserveId)
                .put("orderId", orderId)
                .put("totalAmount", str(plan.total))
                .put("payableAmount", str(plan.paid))
                .put("pointsHeld", str(plan.redeem)));
    }

    private static JSONObject pendingReservation(Backend b, Backend.Call c, JSONObject user) throws Exception {
        String reservationId = c.get("reservationId").trim();
        if (reservationId.isEmpty()) {
            throw new Refusal("reservationId is required");
        }
        JSONObject order = findOrder(b, uid(user), "reserveId", reservationId);
        if (order == null) {
            throw new Refusal("Reservation not found");
        }
        String state = order.optString("state");
        if (!PENDING.equals(state)) {
            throw new Refusal("Reservation is already " + state.toLowerCase());
        }
        return order;
    }

    /** confirmCustomerOrder: spends the held points, uses the vouchers and coupons, lowers stock, records the points. */
    static JSONObject confirm(Backend b, Backend.Call c) throws Exception {
        JSONObject u = user(b, c.get("loyaltyId"));
        JSONObject order = pendingReservation(b, c, u);
        JSONArray lines = order.getJSONArray("lines");

        // Checks first, so a refusal changes nothing.
        Map<String, Integer> wanted = new LinkedHashMap<>();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            wanted.merge(line.optString("productId"), line.optInt("quantity"), Integer::sum);
        }
        for (Map.Entry<String, Integer> w : wanted.entrySet()) {
            JSONObject p = product(b, w.getKey());
            if (p == null || w.getValue() > stock(p)) {
                throw new Refusal(MSG_STOCK);
            }
        }
        RewardsEndpoints.settle(b, u);
        int redeem = order.optInt("redeemPoints");
        if (redeem > u.optInt("points")) {
            throw new Refusal("Insufficient points: " + u.optInt("points") + " available");
        }
        JSONArray voucherIds = order.optJSONArray("voucherIds");
        for (int i = 0; voucherIds != null && i < voucherIds.length(); i++) {
            JSONObject v = RewardsEndpoints.voucher(b, voucherIds.optString(i));
            if (v == null || !"Available".equalsIgnoreCase(v.optString("status"))) {
                throw new Refusal("Voucher " + voucherIds.optString(i) + " is not available");
            }
        }
        JSONArray couponIds = order.optJSONArray("couponAutoIds");
        for (int i = 0; couponIds != null && i < couponIds.length(); i++) {
            JSONObject cp = RewardsEndpoints.couponByAutoId(b, couponIds.optString(i));
            if (cp == null || !"Available".equalsIgnoreCase(cp.optString("status"))) {
                throw new Refusal("Coupon is not available");
            }
        }

        // Changes.
        String stamp = nowStamp();
        String orderId = order.optString("orderId");
        for (Map.Entry<String, Integer> w : wanted.entrySet()) {
            JSONObject p = product(b, w.getKey());
            p.put("productSold", p.optInt("productSold") + w.getValue());
        }
        u.put("points", u.optInt("points") - redeem);
        for (int i = 0; voucherIds != null && i < voucherIds.length(); i++) {
            RewardsEndpoints.voucher(b, voucherIds.optString(i))
                    .put("status", "Used").put("usedOrderId", orderId).put("updated_at", stamp);
        }
        for (int i = 0; couponIds != null && i < couponIds.length(); i++) {
            RewardsEndpoints.couponByAutoId(b, couponIds.optString(i))
                    .put("status", "Used").put("usedOrderId", orderId);
        }
        order.put("state", CONFIRMED).put("confirmedAt", stamp);
        if (redeem > 0) {
            RewardsEndpoints.addLedgerRow(b, u, "E-Store Purchase #" + orderId, 0, redeem, 0);
        }
        if (order.optInt("pointEarn") > 0) {
            RewardsEndpoints.addLedgerRow(b, u, "E-Store Reward #" + orderId, order.optInt("pointEarn"), 0,
                    rules(b).optInt("rewardPendingDays", 7));
        }
        return Backend.ok(new JSONObject()
                .put("orderId", orderId)
                .put("reserveId", order.optString("reserveId"))
                .put("orderState", CONFIRMED));
    }

    /** discardCustomerOrder: cancels a pending reservation, which releases its points, vouchers and coupons. */
    static JSONObject discard(Backend b, Backend.Call c) throws Exception {
        JSONObject u = user(b, c.get("loyaltyId"));
        JSONObject order = pendingReservation(b, c, u);
        order.put("state", CANCELLED).put("cancelledAt", nowStamp());
        return Backend.ok(new JSONObject()
                .put("reserveId", order.optString("reserveId"))
                .put("orderId", order.optString("orderId"))
                .put("orderState", CANCELLED));
    }

    /** deleteCardProductByOrderId: takes a confirmed order's quantities out of the cart, once. */
    static JSONObject clearCartOfOrder(Backend b, Backend.Call c) throws Exception {
        JSONObject u = user(b, c.get("loyaltyId"));
        JSONObject order = requireOrder(b, c, u);
        if (!CONFIRMED.equals(order.optString("state"))) {
            throw new Refusal("Order is not confirmed");
        }
        if (!order.optBoolean("cartCleared")) {
            JSONArray lines = order.getJSONArray("lines");
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                JSONObject row = cartRow(b, uid(u), line.optString("productId"));
                if (row == null) {
                    continue;
                }
                int left = row.optInt("quantity") - line.optInt("quantity");
                if (left > 0) {
                    row.put("quantity", left);
                } else {
                    removeCartRow(b, uid(u), row.optString("cartId"));
                }
            }
            order.put("cartCleared", true);
        }
        return Backend.ok(new JSONObject()
                .put("orderId", order.optString("orderId"))
                .put("cartCount", str(cart(b, uid(u)).length())));
    }

    /** productTransactionhistory: this user's orders, newest first; a cancelled one shows no points. */
    static JSONObject orderHistory(Backend b, Backend.Call c) throws Exception {
        JSONObject u = user(b, c.get("loyaltyId"));
        List<JSONObject> mine = new ArrayList<>();
        JSONArray all = orders(b);
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (o.optString("userId").equals(uid(u))) {
                mine.add(o);
            }
        }
        mine.sort((x, y) -> {
            int byTime = y.optString("createdAt").compareTo(x.optString("createdAt"));
            return byTime != 0 ? byTime : Long.compare(numeric(y.optString("orderId")), numeric(x.optString("orderId")));
        });
        JSONArray out = new JSONArray();
        for (JSONObject o : mine) {
            boolean cancelled = CANCELLED.equals(o.optString("state"));
            out.put(new JSONObject()
                    .put("placeBy", u.optString("name"))
                    .put("orderId", o.optString("orderId"))
                    .put("pointEarn", cancelled ? "0" : str(o.optInt("pointEarn")))
                    .put("pointRedeem", cancelled ? "0" : str(o.optInt("redeemPoints")))
                    .put("oAmount", str(o.optInt("totalAmount")))
                    .put("invoiceDate", o.optString("orderDate"))
                    .put("orderState", o.optString("state")));
        }
        return Backend.ok(new JSONObject().put("orderList", out));
    }

    private static long numeric(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** getOrderDetail: one row per product line; the app sums the amounts over the rows. */
    static JSONObject orderDetail(Backend b, Backend.Call c) throws Exception {
        JSONObject u = user(b, c.get("loyaltyId"));
        JSONObject order = requireOrder(b, c, u);
        JSONArray out = new JSONArray();
        JSONArray lines = order.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            out.put(new JSONObject()
                    .put("orderId", order.optString("orderId"))
                    .put("productId", line.optString("productId"))
                    .put("productName", line.optString("productName"))
                    .put("productImage", ORDER_IMAGE_BASE + line.optString("productImage"))
                    .put("quantity", str(line.optInt("quantity")))
                    .put("price", str(line.optInt("price")))
                    .put("totalAmount", str(line.optInt("txnAmount")))
                    .put("couponValue", str(line.optInt("couponValue")))
                    .put("voucherValue", str(line.optInt("voucherValue")))
                    .put("redeemPointsValue", str(line.optInt("redeemValue")))
                    .put("pointEarn", str(line.optInt("awardBalanceWithRedeem")))
                    .put("paidAmount", str(line.optInt("balanceWithRedeem")))
                    .put("orderDate", order.optString("orderDate"))
                    .put("orderState", order.optString("state")));
        }
        return Backend.ok(new JSONObject().put("orderList", out));
    }
}
