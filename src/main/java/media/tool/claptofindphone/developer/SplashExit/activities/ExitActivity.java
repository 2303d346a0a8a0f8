/*
 * Runs an exit screen with a three-column grid of app cards, a full-screen "done" dialog that
 * carries a native ad, and a rating prompt shown once. Card data comes from two sources. When
 * online, refreshData shows the cached AppSettings.cardItems and asks AppAdLoader for a fresh
 * list, which arrives in onDataLoaded. When offline, loadJsonData parses the JSON saved under
 * "exit_json". Both paths end in populateList, which picks tile backgrounds and installs a new
 * adapter. refreshData runs from NetworkChangeReceiver, registered in onResume and unregistered in
 * onPause. The static nested listeners keep a reference to the activity and act on its dialogs and
 * preferences.
 */
package media.tool.claptofindphone.developer.SplashExit.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

import media.tool.claptofindphone.developer.R;
import media.tool.claptofindphone.developer.SplashExit.Receiver.NetworkChangeReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.AppAdLoader;

import model.CardItem;

import app.moreapps.AppListAdapter;

import settings.AppSettings;

import util.StringCodec;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener, AppAdLoader.AdLoadCallback {

    /**
     * The card grid; populateList makes it visible on every call.
     */
    private RecyclerView recyclerView;
    private ImageView playStoreButton;
    private ImageView closeButton, menuButton;
    /**
     * Built once in onCreate, shown by the menu button, and closed by done or the back key.
     */
    Dialog exitDialog;
    private AppListAdapter adapter;
    /**
     * The no-data panel; its visibility also decides what onBackPressed does.
     */
    private FrameLayout noDataLayout;
    /**
     * Used both to parse saved JSON items and to request a fresh list, with this activity as the
     * callback.
     */
    private AppAdLoader adLoader;
    /**
     * The rating prompt; it stays null until showRateDialog builds it.
     */
    Dialog feedbackDialog;
    /**
     * Assigned in showRateDialog; RateClickListener writes "isRated" through it.
     */
    SharedPreferences sharedPreferences;
    /**
     * A new receiver is made on each resume and unregistered in the matching onPause.
     */
    private NetworkChangeReceiver networkChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the window feature cannot be
        // applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.exit_list);

        // Must exist before any refreshData call, which can arrive once the receiver is registered
        // in onResume.
        adLoader = new AppAdLoader();

        initViews();
        // The exit dialog is only built here, and the menu button shows it. The rating prompt
        // follows 500 ms later, unless the screen is closing by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ExitActivity.this.isFinishing()) {
                    ExitActivity.this.showRateDialog();
                }
            }
        }, 500);
        // Building the dialog also starts loading its ad right away, so the ad may be ready before
        // the menu button is pressed.
        showExitDialog();

    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Three columns scrolling vertically, so seven cards fill rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        noDataLayout = findViewById(R.id.frame);
        noDataLayout.setSelected(true);

        menuButton = findViewById(R.id.menu);
        menuButton.setOnClickListener(this);

        playStoreButton = findViewById(R.id.exitapp);
        playStoreButton.setOnClickListener(this);

        closeButton = findViewById(R.id.back);
        closeButton.setOnClickListener(this);
    }

    /**
     * Opens AppSettings.storeLink; a null or empty link does nothing and shows no message.
     */
    private void openPlayStore() {
        try {
            if (AppSettings.storeLink != null && !AppSettings.storeLink.equals("")) {
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppSettings.storeLink));
                startActivity(browseIntent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    private void showExitDialog() {
        exitDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        double height = displaymetrics.heightPixels;
        double width = displaymetrics.widthPixels;

        // The back key may close the dialog, but a touch outside it may not.
        exitDialog.setCancelable(true);
        exitDialog.setCanceledOnTouchOutside(false);

        // The 1.0 factor gives the full display size; a 1080 by 2340 display yields a 1080 by 2340
        // dialog.
        exitDialog.getWindow().setLayout((int) (1.0 * width), (int) (1.0 * height));
        exitDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimations;
        exitDialog.setContentView(R.layout.dlg_sampling);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        SpannableString spannableString1 = new SpannableString("Please press done to close.");
        // The span covers indices 13 to 16 of the message, which are the letters of "done", so
        // only that word turns red.
        spannableString1.setSpan(new ForegroundColorSpan(Color.RED), 13, 17, 0);
        stringBuilder.append(spannableString1);
        ((TextView) exitDialog.findViewById(R.id.exit_message)).setText(stringBuilder);

        ImageView doneButton = exitDialog.findViewById(R.id.done);
        doneButton.setOnClickListener(new ExitConfirmListener(this));

        LinearLayout adLayout = exitDialog.findViewById(R.id.adFrameLayout);
        // The ad fills adLayout when it arrives; a failed load is only logged, and the area stays
        // as laid out.
        loadAdInto(adLayout);

        // Without this listener the back key would use the dialog's default cancel handling.
        exitDialog.setOnKeyListener(new BackKeyListener(this));
    }

    private void loadAdInto(final LinearLayout target) {
        // The ad unit comes from a string resource.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native));
        builder.forUnifiedNativeAd(new NativeAdLoadedListener(this, target));

        VideoOptions videoOptions = new VideoOptions.Builder().build();

        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        adOptions.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptions.build());

        builder.withAdListener(new AdStatusListener(this));

        // Loading is asynchronous; NativeAdLoadedListener or AdStatusListener runs later.
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Copies the native ad's assets into the inflated view. Video ads use the MediaView; other ads
     * use the first image. Each asset view is registered with adView first, and setNativeAd is
     * called at the end.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new AdDismissCallback(this));

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Only one of the two media views stays visible; the other is set to GONE.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A missing icon uses GONE and frees its space. Missing price, store, rating and
        // advertiser use INVISIBLE, which keeps their space in the layout.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * Rebuilds the grid from cardItems and fills AppSettings.layoutIcons with one background per
     * item, in the same order.
     */
    private void populateList(ArrayList<CardItem> cardItems) {
        recyclerView.setVisibility(View.VISIBLE);

        // An empty list shows the no-data panel on top of the visible RecyclerView, a list with
        // items hides it. An empty adapter is still set below.
        if (cardItems.size() <= 0) {
            // The panel is shown on top of the visible RecyclerView.
            noDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
        } else {
            noDataLayout.setVisibility(View.GONE);
        }

        // Cleared first, so layoutIcons holds exactly one entry per card after the loop.
        AppSettings.layoutIcons.clear();
        // Cycle through the four tile backgrounds, continuing from the last used one
        for (int i = 0; i < cardItems.size(); i++) {
            // layoutState is static, so the cycle carries over between calls. For example, a
            // starting state of 2 with three items gives ar, w, a, and leaves the state at 1.
            if (AppSettings.layoutState == 0) {
                AppSettings.layoutIcons.add(R.drawable.a_layout);
                AppSettings.layoutState = 1;
            } else if (AppSettings.layoutState == 1) {
                AppSettings.layoutIcons.add(R.drawable.aa_layout);
                AppSettings.layoutState = 2;
            } else if (AppSettings.layoutState == 2) {
                AppSettings.layoutIcons.add(R.drawable.ar_layout);
                AppSettings.layoutState = 3;
            } else if (AppSettings.layoutState == 3) {
                AppSettings.layoutIcons.add(R.drawable.w_layout);
                AppSettings.layoutState = 0;
            }
        }

        // A new adapter on each call replaces the previous list completely.
        adapter = new AppListAdapter(this, cardItems);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Reads the saved JSON. It must have a boolean "status" and, when that is true, a "data"
     * array, and it may have "ac_link" and "privacy_link". When status is false nothing changes. A
     * missing key or malformed text raises JSONException, which is printed, and the current list
     * stays.
     */
    private void loadJsonData() {
        String exitJson = AppSettings.getSavedString(this, "exit_json");
        if (!TextUtils.isEmpty(exitJson)) {
            try {
                JSONObject jsonObject = new JSONObject(exitJson);
                if (jsonObject.getBoolean("status")) {
                    // optString returns an empty string for a missing key, so the emptiness check
                    // is what keeps the earlier link.
                    if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                        AppSettings.storeLink = jsonObject.optString("ac_link");
                    }
                    if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                        AppSettings.privacyLink = jsonObject.optString("privacy_link");
                    }
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    ArrayList<CardItem> items;
                    // An empty array stores an empty list, and populateList then shows the no-data
                    // panel.
                    if (dataArray.length() != 0) {
                        AppSettings.cardItems = adLoader.parseItems(dataArray);
                        items = AppSettings.cardItems;
                    } else {
                        AppSettings.cardItems = new ArrayList<>();
                        items = AppSettings.cardItems;
                    }
                    populateList(items);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With no saved JSON at all, only the panel is shown and the grid is left as it was.
            noDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
        }
    }

    /**
     * Back never finishes the screen; it only brings the no-data panel back when it is hidden.
     */
    @Override
    public void onBackPressed() {
        if (noDataLayout.getVisibility() == View.GONE) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        networkChangeReceiver = new NetworkChangeReceiver(ExitActivity.this);
        // This connectivity broadcast is sticky, so registering usually delivers the last one at
        // once. That triggers refreshData when the screen resumes.
        registerReceiver(networkChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so each receiver is registered only while the
        // activity is resumed.
        unregisterReceiver(networkChangeReceiver);
    }

    public void refreshData() {
        // Online: show the cached items, then request a fresh list. Offline: loadJsonData parses
        // the saved JSON, or shows the no-data panel when there is none.
        if (AppSettings.isOnline(this)) {
            // The cached list is shown first, so the grid is not empty while the request runs.
            if (AppSettings.cardItems.size() > 0) {
                populateList(AppSettings.cardItems);
            }
            // Requests a fresh list; the result comes back through onDataLoaded.
            requestAppList(true);
        } else {
            loadJsonData();
        }
    }

    @Override
    public void onDataLoaded(ArrayList<CardItem> appItems, boolean success) {
        if (success) {
            AppSettings.cardItems = appItems == null ? new ArrayList<CardItem>() : appItems;
            populateList(AppSettings.cardItems);
        }
    }

    @Override
    public void onClick(View v) {
        // menu shows the prebuilt exit dialog, exitapp opens the store link only when online, and
        // back closes this screen.
        switch (v.getId()) {
            case R.id.menu:
                exitDialog.show();
                break;
            case R.id.exitapp:
                if (AppSettings.isOnline(this)) {
                    openPlayStore();
                    return;
                }
                Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_SHORT).show();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * When no app can handle the link, a toast is shown instead of a crash.
     */
    public void openUrl(String link) {
        Uri uri = Uri.parse(link);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the prompt only while "isRated" is false. The dialog cannot be cancelled, so only the
     * cancel and ok buttons close it. Cancel does not set the flag, so the prompt comes back the
     * next time the activity is created.
     */
    final void showRateDialog() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (!sharedPreferences.getBoolean("isRated", false)) {
            feedbackDialog = new Dialog(this, 16973840);
            feedbackDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimations;
            feedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            feedbackDialog.setContentView(R.layout.customdialog);
            feedbackDialog.setCancelable(false);
            star1 = feedbackDialog.findViewById(R.id.star_1);
            star2 = feedbackDialog.findViewById(R.id.star_2);
            star3 = feedbackDialog.findViewById(R.id.star_3);
            star4 = feedbackDialog.findViewById(R.id.star_4);
            star5 = feedbackDialog.findViewById(R.id.star_5);

            // Each star loads its own Animation instance instead of sharing one object.
            Animation animationfade1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sampling_aplha);
            star1.startAnimation(animationfade1);
            Animation animationfade2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sampling_aplha);
            star2.startAnimation(animationfade2);
            Animation animationfade3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sampling_aplha);
            star3.startAnimation(animationfade3);
            Animation animationfade4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sampling_aplha);
            star4.startAnimation(animationfade4);
            Animation animationfade5 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sampling_aplha);
            star5.startAnimation(animationfade5);

            ImageView cancel = feedbackDialog.findViewById(R.id.cancel);
            ImageView ok = feedbackDialog.findViewById(R.id.ok);
            cancel.setOnClickListener(new ExitDismissListener(this));
            ok.setOnClickListener(new RateClickListener(this));
            feedbackDialog.show();
        }
    }

    /**
     * Assigned only in showRateDialog.
     */
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;

    /**
     * Restores an encoded address with StringCodec and hands it to adLoader, together with the
     * save flag. Each branch uses its own encoded string.
     */
    private void requestAppList(boolean save){
        if (save) {
            adLoader.loadAd(this, StringCodec.restore("59AA6469C242B71DD8C5967B6D391D584F176E94DE742A68124E4A95FD3A341D9DD2D53AC0D5C36EDC2404BD25A9D163"), true);
        } else {
            adLoader.loadAd(this, StringCodec.restore("59AA6469C242B71DD8C5967B6D391D58DAD88FDFC1E8E413EE4E03B3B182E3A978AB9C1D562F63224993331EBCA508B2"), false);
        }
    }

    /**
     * Inflates the ad layout and fills it. Clearing target first means later loads leave a single
     * ad in it.
     */
    static class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
        final ExitActivity activity;
        final LinearLayout target;

        NativeAdLoadedListener(ExitActivity activity, LinearLayout target) {
            this.activity = activity;
            this.target = target;
        }

        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
            // Inflated with no parent; it is attached to target only after populateNativeAd has
            // filled it.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
            activity.populateNativeAd(nativeAd, adView);
            target.removeAllViews();
            target.addView(adView);
        }
    }

    /**
     * On failure it only logs the error code, so the dialog stays usable without an ad.
     */
    static class AdStatusListener extends AdListener {
        final ExitActivity activity;

        AdStatusListener(ExitActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.i("dsityadmobnative", "onAdFailedToLoad: " + errorCode);
        }
    }

    /**
     * On video end it only calls the base callback and does nothing else.
     */
    static class AdDismissCallback extends VideoController.VideoLifecycleCallbacks {
        final ExitActivity activity;

        AdDismissCallback(ExitActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onVideoEnd() {
            super.onVideoEnd();
        }
    }

    /**
     * Attached to the exit dialog's done button.
     */
    static class ExitConfirmListener implements View.OnClickListener {
        final ExitActivity activity;

        ExitConfirmListener(ExitActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // "done" closes the dialog and every screen of the app.
            activity.exitDialog.dismiss();
            activity.finishAffinity();
        }
    }

    /**
     * Attached to the exit dialog.
     */
    static class BackKeyListener implements DialogInterface.OnKeyListener {
        final ExitActivity activity;

        BackKeyListener(ExitActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Acting only on the release of the back key means one press dismisses once. Other
            // keys return false and keep their default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                dialog.dismiss();
                return true;
            }
            return false;
        }
    }

    /**
     * Closes the rating prompt without storing anything, so it appears again next time.
     */
    static class ExitDismissListener implements View.OnClickListener {
        final ExitActivity activity;

        ExitDismissListener(ExitActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.feedbackDialog.dismiss();
        }
    }

    /**
     * Records the rating and sends the user to this app's store listing.
     */
    static class RateClickListener implements View.OnClickListener {
        final ExitActivity activity;

        RateClickListener(ExitActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Once rated, the prompt is not shown again.
            activity.sharedPreferences.edit().putBoolean("isRated", true).commit();
            activity.feedbackDialog.dismiss();
            // The market URI is built from this app's package name; openUrl shows a toast when no
            // app can open it.
            activity.openUrl("market://details?id=" + activity.getPackageName());
        }
    }
}
