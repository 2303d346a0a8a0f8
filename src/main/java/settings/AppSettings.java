package settings;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import model.CardItem;

/**
 * What the more-apps screens share: the links and items of the last list loaded, and the
 * backgrounds of its rows.
 */
public class AppSettings {
    public static String storeLink;
    public static String privacyLink;
    public static ArrayList<CardItem> cardItems = new ArrayList<>();

    /**
     * Where the background cycle goes on from, 0..3.
     */
    public static int layoutState = 0;

    /**
     * ExitActivity fills the backgrounds under one name and AppListAdapter reads them under the
     * other: both are the same list.
     */
    public static final ArrayList<Integer> layoutIcons = new ArrayList<>();
    public static final ArrayList<Integer> rowBackgrounds = layoutIcons;

    public static Typeface getTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static String getSavedString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
