/*
 * Stand-in for the app's backend, which can't be had (for tests and the start command): the
 * account endpoints (api.md §5.1) over the seed "users" and the stored "otps".
 *
 * User record fields used here: userId, mobile, password ("" = none set yet), name, email,
 * loyaltyId, cardNo, points, loyaltyMember, firstTimeLogin, blocked.
 *
 * OTP records (data "otps"): otpId, mobile, otp, purpose ("login" | "forgot"), state
 * ("issued" -> "verified" -> "used", or "replaced" by resendotp). setpassword needs either a
 * verified OTP for the mobile (member first login, forgot password) or a non-member first-time user
 * with no password yet (the set-password route of AltLoginActivity); it clears firstTimeLogin.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;

final class AccountEndpoints {
    private AccountEndpoints() {
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(final Backend b) {
        b.on("registrationstatus", c -> registrationStatus(b, c));
        b.on("login", c -> login(b, c));
        b.on("generateotp", c -> generateOtp(b, c));
        b.on("resendotp", c -> resendOtp(b, c));
        b.on("verifyotp", c -> verifyOtp(b, c));
        b.on("forgetpassword", c -> forgetPassword(b, c));
        b.on("setpassword", c -> setPassword(b, c));
        b.on("getprofile", c -> getProfile(b, c));
        b.on("createFcmGroupUser", c -> createFcmGroupUser(b, c));
    }

    static String flag(boolean v) {
        return v ? "true" : "false";
    }

    static boolean hasPassword(JSONObject u) {
        return !u.optString("password").isEmpty();
    }

    /** {loyaltyUser, firstTimeLogin, Password} as "true"/"false" strings; a blocked user gets the refused combination. */
    static JSONObject registrationStatus(Backend b, Backend.Call c) {
        String mobile = c.get("userMobile");
        if (mobile.trim().isEmpty()) return Backend.fail("Please enter your mobile number.");
        JSONObject u = b.user(mobile);
        if (u == null) return Backend.fail("This mobile number is not registered.");
        if (u.optBoolean("blocked")) {
            return Backend.ok(Db.obj("loyaltyUser", "false", "firstTimeLogin", "true", "Password", "true"));
        }
        return Backend.ok(Db.obj(
                "loyaltyUser", flag(u.optBoolean("loyaltyMember")),
                "firstTimeLogin", flag(u.optBoolean("firstTimeLogin")),
                "Password", flag(hasPassword(u))));
    }

    static JSONObject login(Backend b, Backend.Call c) {
        String userName = c.get("userName");
        String password = c.get("userPassword");
        if (userName.trim().isEmpty() || password.isEmpty()) return Backend.fail("Please enter mobile number and password.");
        JSONObject u = b.user(userName);
        if (u == null) return Backend.fail("Invalid mobile number or password.");
        if (u.optBoolean("blocked")) return Backend.fail("Your account is blocked. Please contact the dealer.");
        if (!hasPassword(u)) return Backend.fail("Please set your password first.");
        if (!password.equals(u.optString("password"))) return Backend.fail("Invalid mobile number or password.");
        String token = b.newToken(u.optString("userId"));
        Db.put(u, "lastLogin", Db.now());
        return Backend.ok(Db.obj(
                "userId", u.optString("userId"),
                "token", token,
                "name", u.optString("name"),
                "mobile", u.optString("mobile"),
                "email", u.optString("email"),
                "loyaltyId", u.optString("loyaltyId")));
    }

    private static String newOtpCode(Backend b) {
        int digits = b.data.optJSONObject("settings") == null ? 4 : b.data.optJSONObject("settings").optInt("otpDigits", 4);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append((char) ('0' + RANDOM.nextInt(10)));
        if (sb.charAt(0) == '0') sb.setCharAt(0, '1');
        return sb.toString();
    }

    /** Issues an OTP for the user; earlier unverified OTPs of the same purpose stop working. */
    private static JSONObject issueOtp(Backend b, JSONObject u, String purpose) {
        for (JSONObject o : Db.rows(b, "otps")) {
            if (o.optString("mobile").equals(u.optString("mobile")) && o.optString("purpose").equals(purpose)
                    && o.optString("state").equals("issued")) {
                Db.put(o, "state", "replaced");
            }
        }
        JSONObject otp = Db.obj("mobile", u.optString("mobile"), "userId", u.optString("userId"),
                "otp", newOtpCode(b), "purpose", purpose, "state", "issued");
        return Db.store(b, "otps", "otpId", otp);
    }

    static JSONObject generateOtp(Backend b, Backend.Call c) {
        JSONObject u = b.user(c.get("userMobile"));
        if (u == null) return Backend.fail("This mobile number is not registered.");
        if (u.optBoolean("blocked")) return Backend.fail("Your account is blocked. Please contact the dealer.");
        JSONObject otp = issueOtp(b, u, "login");
        return Backend.ok(Db.obj("otpId", otp.optString("otpId"), "otp", otp.optString("otp")));
    }

    static JSONObject forgetPassword(Backend b, Backend.Call c) {
        JSONObject u = b.user(c.get("userMobile"));
        if (u == null) return Backend.fail("This mobile number is not registered.");
        if (u.optBoolean("blocked")) return Backend.fail("Your account is blocked. Please contact the dealer.");
        if (!hasPassword(u)) return Backend.fail("No password is set for this number yet. Please sign in first.");
        JSONObject otp = issueOtp(b, u, "forgot");
        return Backend.ok(Db.obj("otpId", otp.optString("otpId"), "otp", otp.optString("otp")));
    }

    /** New OTP replacing the given one; answered as {id, otp} (ResendOtpApi reads "id"). */
    static JSONObject resendOtp(Backend b, Backend.Call c) {
        JSONObject u = b.user(c.get("userMobile"));
        if (u == null) return Backend.fail("This mobile number is not registered.");
        JSONObject old = otpOf(b, u, c.get("otpId"));
        if (old == null) return Backend.fail("Invalid OTP request.");
        if (!old.optString("state").equals("issued") && !old.optString("state").equals("replaced")) {
            return Backend.fail("This OTP has already been used.");
        }
        Db.put(old, "state", "replaced");
        JSONObject otp = issueOtp(b, u, old.optString("purpose"));
        return Backend.ok(Db.obj("id", otp.optString("otpId"), "otp", otp.optString("otp")));
    }

    private static JSONObject otpOf(Backend b, JSONObject u, String otpId) {
        JSONObject o = Db.find(b, "otps", "otpId", otpId);
        if (o == null || !o.optString("mobile").equals(u.optString("mobile"))) return null;
        return o;
    }

    static JSONObject verifyOtp(Backend b, Backend.Call c) {
        JSONObject u = b.user(c.get("userMobile"));
        if (u == null) return Backend.fail("This mobile number is not registered.");
        JSONObject o = otpOf(b, u, c.get("otpId"));
        if (o == null) return Backend.fail("Invalid OTP request.");
        String state = o.optString("state");
        if (state.equals("replaced")) return Backend.fail("This OTP has expired. Please use the latest OTP.");
        if (!state.equals("issued")) return Backend.fail("This OTP has already been used.");
        if (!o.optString("otp").equals(c.get("otp").trim())) return Backend.fail("Invalid OTP.");
        Db.put(o, "state", "verified");
        Db.put(o, "verified_at", Db.now());
        return Backend.answer(101, "OTP verified.", new JSONArray());
    }

    static JSONObject setPassword(Backend b, Backend.Call c) {
        JSONObject u = b.user(c.get("userMobile"));
        if (u == null) return Backend.fail("This mobile number is not registered.");
        if (u.optBoolean("blocked")) return Backend.fail("Your account is blocked. Please contact the dealer.");
        String password = c.get("password");
        if (password.trim().isEmpty()) return Backend.fail("Please enter a password.");
        JSONObject grant = null;
        for (JSONObject o : Db.rows(b, "otps")) {
            if (o.optString("mobile").equals(u.optString("mobile")) && o.optString("state").equals("verified")) grant = o;
        }
        boolean newUserWithoutPassword = !u.optBoolean("loyaltyMember") && u.optBoolean("firstTimeLogin") && !hasPassword(u);
        if (grant == null && !newUserWithoutPassword) return Backend.fail("Please verify the OTP first.");
        if (grant != null) {
            Db.put(grant, "state", "used");
            Db.put(grant, "used_at", Db.now());
        }
        Db.put(u, "password", password);
        Db.put(u, "firstTimeLogin", false);
        Db.put(u, "passwordChangedAt", Db.now());
        return Backend.answer(101, "Password set successfully.", new JSONArray());
    }

    static JSONObject getProfile(Backend b, Backend.Call c) {
        String userId = c.get("userId");
        JSONObject u = Db.find(b, "users", "userId", userId);
        if (u == null) return Backend.fail("User not found.");
        JSONObject info = Db.obj("cardNo", u.optString("cardNo"), "customerName", u.optString("name"),
                "mobile", u.optString("mobile"), "email", u.optString("email"),
                "loyaltyId", u.optString("loyaltyId"), "points", String.valueOf(u.optInt("points")));
        return Backend.ok(Db.obj("userInfo", new JSONArray().put(info)));
    }

    /** Registers a device for push messages; the same device token is stored once (its user is updated). */
    static JSONObject createFcmGroupUser(Backend b, Backend.Call c) {
        String device = c.get("deviceToken").trim();
        if (device.isEmpty() || device.equals("null")) return Backend.fail("Device token is required.");
        JSONObject existing = Db.find(b, "fcmDevices", "deviceToken", device);
        if (existing != null) {
            Db.put(existing, "userId", c.tokenUserId);
            Db.put(existing, "updated_at", Db.now());
            return Backend.answer(101, "Device already registered.", new JSONArray());
        }
        Db.store(b, "fcmDevices", null, Db.obj("deviceToken", device, "userId", c.tokenUserId, "group", "all-users"));
        return Backend.answer(101, "Device registered for notifications.", new JSONArray());
    }
}
