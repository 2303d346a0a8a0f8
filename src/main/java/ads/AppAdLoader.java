/*
 * Runs one HTTP GET on a fresh worker thread, reads the whole body as UTF-8 with 10-second connect
 * and read timeouts, and parses it as a JSON object. A true "status" gives the items from "data"
 * via parseItems. It also copies non-empty "ac_link" and "privacy_link" into the static
 * AppSettings fields. With save set, it keeps the raw text in default shared preferences. The
 * result is always handed back through a Handler on the main looper.
 */
package ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import model.CardItem;
import settings.AppSettings;

/**
 * Fetches the more-apps list from the app-list server off the main thread and calls back on the
 * main thread: with the items when the answer's "status" is true, with null and false on any
 * failure.
 */
public class AppAdLoader {

    /**
     * success is exactly result != null, so a false status and an exception look the same to the
     * receiver, while an empty "data" array still counts as success.
     */
    public interface AdLoadCallback {
        void onDataLoaded(ArrayList<CardItem> appItems, boolean success);
    }

    /**
     * With save set, a good answer is kept as "exit_json" for the offline list; the callback must
     * then be a Context.
     */
    public void loadAd(final AdLoadCallback callback, final String url, final boolean save) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CardItem> items = null;
                try {
                    String text = fetch(url);
                    JSONObject json = new JSONObject(text);
                    // getBoolean throws JSONException when "status" is missing or not a boolean,
                    // so that answer ends in the catch with null.
                    if (json.getBoolean("status")) {
                        // getJSONArray throws when "data" is absent, so {"status":true} with no
                        // data reports failure, and the links below stay unchanged.
                        items = parseItems(json.getJSONArray("data"));
                        // optString gives "" for a missing key, so an answer without a link leaves
                        // the previously stored static value in place.
                        if (!json.optString("ac_link").isEmpty()) {
                            AppSettings.storeLink = json.optString("ac_link");
                        }
                        if (!json.optString("privacy_link").isEmpty()) {
                            AppSettings.privacyLink = json.optString("privacy_link");
                        }
                        // commit writes synchronously, which is acceptable here because this runs
                        // on the worker thread; the unparsed text is stored, not the items.
                        if (save && callback instanceof Context) {
                            PreferenceManager.getDefaultSharedPreferences((Context) callback).edit()
                                    .putString("exit_json", text).commit();
                        }
                    }
                } catch (Exception e) {
                    // Resetting matters when parsing already succeeded and a later step throws: it
                    // ensures the callback still reports failure rather than partial success.
                    items = null;
                }
                final ArrayList<CardItem> result = items;
                // Delivery is posted to the main looper so the callback can touch views; nothing
                // runs until that looper processes the message.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataLoaded(result, result != null);
                    }
                });
            }
        }).start();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // getInputStream throws IOException for HTTP error statuses, which loadAd turns into a
        // failure result.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) != -1; ) {
                out.write(chunk, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Each array entry must be a JSON object or getJSONObject throws; missing fields become "",
     * e.g. [{"title":"A"}] gives CardItem("A", "", "").
     */
    public ArrayList<CardItem> parseItems(JSONArray data) throws JSONException {
        ArrayList<CardItem> items = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            items.add(new CardItem(item.optString("title"), item.optString("icon"), item.optString("link")));
        }
        return items;
    }
}
