/*
 * Stand-in for the app's backend, which can't be had (for tests and the start command): a stand-in
 * for the places-autocomplete web service, answered at .../place/autocomplete/json?input=TEXT with
 * {"status":"OK","predictions":[{"description":..., "place_id":...}]}. Candidates are the seed's
 * cities ("City, State, India") and places ("Place, City, State, India"), matched
 * case-insensitively as a substring of the description; at most 5, cities first.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Places {
    private Places() {
    }

    static final int MAX = 5;

    static List<String[]> candidates(Backend b) {
        List<String[]> out = new ArrayList<String[]>();
        for (JSONObject l : Db.rows(b, "locations")) {
            out.add(new String[]{"city-" + l.optString("id"), l.optString("city") + ", " + l.optString("state") + ", India"});
        }
        int n = 0;
        for (JSONObject p : Db.rows(b, "places")) {
            n++;
            JSONObject city = RequestEndpoints.city(b, p.optString("city"));
            String where = city == null ? p.optString("city") : city.optString("city") + ", " + city.optString("state");
            out.add(new String[]{"place-" + n, p.optString("name") + ", " + where + ", India"});
        }
        return out;
    }

    static JSONObject autocomplete(Backend b, String input) {
        JSONObject answer = new JSONObject();
        JSONArray predictions = new JSONArray();
        if (input == null || input.trim().isEmpty()) {
            Db.put(answer, "status", "INVALID_REQUEST");
            Db.put(answer, "predictions", predictions);
            return answer;
        }
        String needle = input.trim().toLowerCase(Locale.ROOT);
        for (String[] c : candidates(b)) {
            if (predictions.length() >= MAX) break;
            if (c[1].toLowerCase(Locale.ROOT).contains(needle)) {
                predictions.put(Db.obj("description", c[1], "place_id", c[0]));
            }
        }
        Db.put(answer, "status", predictions.length() == 0 ? "ZERO_RESULTS" : "OK");
        Db.put(answer, "predictions", predictions);
        return answer;
    }
}
