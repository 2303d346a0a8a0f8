/*
 * Settings screen for clap detection. It also hosts a native ad, a torch toggle and the on/off
 * control for DetectingService. Every control reads its first state from the package-named
 * SharedPreferences file and writes changes back through its own listener class. The service and
 * the detector presumably read these same keys. The power button flips the "running" flag and
 * starts or stops DetectingService with an "action" extra. Flash changes post TorchEvents to the
 * shared TorchBus after starting TorchService. onCreate must look up every view and set it from
 * the stored values before attaching listeners, so that the first values are not saved back.
 */
package media.tool.claptofindphone.developer.App_Cont;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.warkiz.widget.IndicatorSeekBar;

import java.util.ArrayList;
import java.util.List;

import events.EventSink;
import media.tool.claptofindphone.developer.App_Cont.service.TorchService;
import torch.TorchBus;
import torch.TorchEvent;

import media.tool.claptofindphone.developer.R;

public class Starter extends AppCompatActivity {

    private ImageView powerButton;
    private Context context = this;
    private IndicatorSeekBar clapSensitivityBar;
    private CheckBox clapCheckBox, receiverCheckBox, flashCheckBox;

    private SeekBar volumeSeekBar;
    private Spinner ringtoneSpinner;
    private TextView sensitivityLabel, sensitivityHint;

    /**
     * Package-private so that ClapSensitivityListener can update the sensitivity label.
     */
    TextView sensitivityText, statusText;

    private ImageView closeButton;

    private LinearLayout adContainer, aboutLayout;

    /**
     * Shared with the listener classes, which all write through commit().
     */
    SharedPreferences prefs;
    /**
     * Current torch state as this screen knows it. It starts false and is flipped by each
     * toggleTorch call.
     */
    private boolean clapRunning = false, torchOn;

    /**
     * Mirrors the flash checkbox. It is sent with each TorchEvent.
     */
    private boolean torchStarted = false, serviceStarted = false, flashEnabled;

    /**
     * Parallel to ringtoneUris: the title at index i belongs to the URI at index i. The spinner
     * position stored under ringtoneKey indexes both.
     */
    private List<String> ringtoneNames = new ArrayList<>();

    private List<Uri> ringtoneUris = new ArrayList<>();

    private boolean firstLaunch = true;

    private boolean adLoaded = false;

    Bundle savedState;

    /**
     * Bus shared with torch handling. Events posted here carry the wanted torch state.
     */
    private final EventSink torchController = TorchBus.get();

    /**
     * Fills the native ad view from the ad's assets. The asset views are registered first and
     * filled after. setNativeAd is called last, once every view is in place.
     */
    void bindNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new StarterVideoCallback(this));

        MediaView mediaView = adView.findViewById(R.id.ad_media);

        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // A video ad uses the media view and hides the still image. Otherwise the first image
        // asset goes into the image view and the media view is hidden.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            NativeAd.Image image = nativeAd.getImages().get(0);
            ((ImageView) adView.getImageView()).setImageDrawable(image.getDrawable());
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_title));
        adView.setBodyView(adView.findViewById(R.id.ad_text));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_logo));
        adView.setPriceView(adView.findViewById(R.id.adPrice));
        adView.setStarRatingView(adView.findViewById(R.id.ad_start));
        adView.setStoreView(adView.findViewById(R.id.adStore));
        adView.setAdvertiserView(adView.findViewById(R.id.adAdvertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A missing icon removes its view with GONE. Missing price, store, rating or advertiser
        // fields use INVISIBLE, which keeps their space in the layout.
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
     * The "action" extra set to "start" tells DetectingService to begin. The stop path sends
     * "stop".
     */
    private void startDetectingService() {
        Intent serviceIntent = new Intent(getApplicationContext(),
                DetectingService.class);
        serviceIntent.putExtra("action", "start");
        startService(serviceIntent);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void updateStatusText() {
        if (prefs.getBoolean("running", false)) {
            powerButton.setBackground(getResources().getDrawable(R.drawable.pow2));
            statusText.setText("On");
        } else {
            powerButton.setBackground(getResources().getDrawable(R.drawable.pow1));
            statusText.setText("Off");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Starts TorchService, then flips the torch state. Any exception is shown to the user as a
     * toast instead of being thrown.
     */
    public void startTorch() {
        try {
            Intent serviceIntent = new Intent(Starter.this,
                    TorchService.class);
            Starter.this.startService(serviceIntent);
            toggleTorch();
        } catch (Exception e) {
            Toast.makeText(this, "error " + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the new state after the flip. For example, from off a call posts TorchEvent(true,
     * flashEnabled).
     */
    private void toggleTorch() {
        torchOn = !torchOn;
        torchController.post(new TorchEvent(torchOn, flashEnabled));
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        // The preferences file is named after the package, so the listeners here all share this
        // one file.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_starter);

        // Loads the native ad into the "framead" container right after the layout is set, before
        // the other views are wired.
        loadAd((LinearLayout) findViewById(R.id.framead));

        closeButton = findViewById(R.id.allsett);

        closeButton.setOnClickListener(new FinishClickListener(this));

        sensitivityLabel = findViewById(R.id.sensi);
        sensitivityHint = findViewById(R.id.clap_sensitivity_hint);
        sensitivityText = findViewById(R.id.sensitivity_level);
        ringtoneSpinner = findViewById(R.id.ringtoneSpinner);

        clapSensitivityBar = findViewById(R.id.cls);
        volumeSeekBar = findViewById(R.id.volume_seek_bar);

        adContainer = findViewById(R.id.ad_container);

        aboutLayout = findViewById(R.id.about_us);
        aboutLayout.setOnClickListener(new StarterAboutClickListener(this));

        powerButton = findViewById(R.id.pow1);
        statusText = findViewById(R.id.popsicle);

        clapCheckBox = findViewById(R.id.checkBox_sensitive);
        receiverCheckBox = findViewById(R.id.checkBox_reciever);
        flashCheckBox = findViewById(R.id.checkBox_flash);
        powerButton.setOnClickListener(new StarterServiceToggleListener(this));

        // Sets the clap checkbox and the visibility of its related controls before the listener is
        // attached, so this setChecked does not save anything back.
        updateSensitivityVisibility();

        clapCheckBox.setOnCheckedChangeListener(new StarterSensitivityToggleListener(this));

        // Set before the listener is attached, so the stored value is not written back on startup.
        if (prefs.getBoolean(PrefKeys.receiverKey,
                PrefKeys.receiverDefault)) {
            receiverCheckBox.setChecked(true);
        } else {
            receiverCheckBox.setChecked(false);
        }

        receiverCheckBox.setOnCheckedChangeListener(new StarterReceiverToggleListener(this));

        // Without a camera flash the box is hidden and gets no listener, so it never changes the
        // torch or the flash preference.
        if (!(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))) {
            flashCheckBox.setVisibility(View.INVISIBLE);
        } else {
            if (prefs.getBoolean(PrefKeys.flashKey,
                    PrefKeys.flashDefault)) {
                flashCheckBox.setChecked(true);
            } else {
                flashCheckBox.setChecked(false);
            }

            flashCheckBox.setOnCheckedChangeListener(new StarterFlashToggleListener(this));
        }

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The seek bar covers the music stream's range. With no stored volume it starts at that
        // maximum.
        volumeSeekBar.setMax(audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(prefs.getInt(
                PrefKeys.volumeKey,
                volumeSeekBar.getMax()));

        volumeSeekBar
                .setOnSeekBarChangeListener(new StarterVolumeSeekListener(this));

        // The ringtone lists are filled before the adapter is created over ringtoneNames.
        loadRingtones();

        ArrayAdapter<String> ringtoneAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_layout,
                ringtoneNames);
        ringtoneSpinner.setAdapter(ringtoneAdapter);

        // The stored ringtone index is applied before the selection listener is attached.
        ringtoneSpinner.setSelection(prefs.getInt(
                PrefKeys.ringtoneKey,
                PrefKeys.ringtoneDefault));

        ringtoneSpinner
                .setOnItemSelectedListener(new StarterRingtoneSelectListener(this));

        // Stored clap count (1..3) maps to the seek bar position 0..2
        int sensitivity = prefs.getInt("claps", 1);
        clapSensitivityBar.setProgress(sensitivity - 1);
        
        // Stored values other than 1..3 leave the label at its layout default.
        if (sensitivity == 1) {
            sensitivityText.setText("Very sensitive");
        } else if (sensitivity == 2) {
            sensitivityText.setText("Medium sensitive");
        } else if (sensitivity == 3) {
            sensitivityText.setText("Not sensitive");
        }

        clapSensitivityBar
                .setOnSeekChangeListener(new ClapSensitivityListener(this));

    }
    
    @SuppressLint("WrongConstant")
	private void updateSensitivityVisibility() {
        boolean enabled = prefs.getBoolean(PrefKeys.clapKey,
                PrefKeys.clapDefault);
        if (enabled) {
            clapCheckBox.setChecked(true);
            sensitivityLabel.setVisibility(View.VISIBLE);
            sensitivityHint.setVisibility(View.VISIBLE);
            ringtoneSpinner.setVisibility(View.VISIBLE);
            volumeSeekBar.setVisibility(View.VISIBLE);
        } else {
            clapCheckBox.setChecked(false);
            sensitivityLabel.setVisibility(View.GONE);
            sensitivityHint.setVisibility(View.GONE);
            ringtoneSpinner.setVisibility(View.GONE);
            volumeSeekBar.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onResume() {
        // Errors while refreshing the status are ignored, so super.onResume() is still reached.
        try {
            updateStatusText();
        } catch (Exception e) {
        }

        super.onResume();
    }

    /**
     * Builds a native ad request for the unit id in the admob_striter_id string resource. Loaded
     * ads go to StarterAdLoadedListener and failures are logged by StarterAdListener.
     */
    public void loadAd(final LinearLayout adContainer) {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_striter_id));
        builder.forUnifiedNativeAd(new StarterAdLoadedListener(this, adContainer));

        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        adOptions.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptions.build());

        builder.withAdListener(new StarterAdListener(this));

        AdLoader loader = builder.build();

        loader.loadAd(new AdRequest.Builder().build());
    }

    public void loadRingtones() {
        final RingtoneManager ringtoneMgr = new RingtoneManager(Starter.this);

        ringtoneMgr.setType(RingtoneManager.TYPE_RINGTONE);

        Cursor ringtoneCursor = ringtoneMgr.getCursor();

        while (ringtoneCursor.moveToNext()) {
            final String title = ringtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            final String folder = ringtoneCursor.getString(RingtoneManager.URI_COLUMN_INDEX);
            final String id = ringtoneCursor.getString(RingtoneManager.ID_COLUMN_INDEX);

            Uri uri = Uri.parse(folder + "/" + id);
            ringtoneUris.add(uri);
            ringtoneNames.add(title);
        }
    }

    class StarterRingtoneSelectListener implements AdapterView.OnItemSelectedListener {
        final Starter starter;

        StarterRingtoneSelectListener(Starter starter) {
            this.starter = starter;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The spinner position is saved as the ringtone index, so it stays valid only while
            // the list order is unchanged.
            starter.prefs.edit().putInt(PrefKeys.ringtoneKey, position).commit();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // With nothing selected, the first ringtone is selected and saved as the fallback.
            starter.ringtoneSpinner.setSelection(0);
            starter.prefs.edit().putInt(PrefKeys.ringtoneKey, 0).commit();
        }
    }

    class StarterVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
        final Starter starter;

        StarterVolumeSeekListener(Starter starter) {
            this.starter = starter;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Saves every change, whether or not it comes from the user, on the same scale as the
            // music stream's volume.
            starter.prefs.edit().putInt(PrefKeys.volumeKey, progress).commit();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    }

    class StarterFlashToggleListener implements CompoundButton.OnCheckedChangeListener {
        final Starter starter;

        StarterFlashToggleListener(Starter starter) {
            this.starter = starter;
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // The preference is saved whether or not the torch is switched. The torch follows the
            // box: it is switched only when the box's new state differs from torchOn.
            starter.prefs.edit().putBoolean(PrefKeys.flashKey, isChecked).commit();
            starter.flashEnabled = isChecked;
            if (isChecked != starter.torchOn) {
                Starter.this.startTorch();
            }
        }
    }

    /**
     * Saves the receiver checkbox state and nothing else.
     */
    class StarterReceiverToggleListener implements CompoundButton.OnCheckedChangeListener {
        final Starter starter;

        StarterReceiverToggleListener(Starter starter) {
            this.starter = starter;
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            starter.prefs.edit().putBoolean(PrefKeys.receiverKey, isChecked).commit();
        }
    }

    class StarterSensitivityToggleListener implements CompoundButton.OnCheckedChangeListener {
        final Starter starter;

        StarterSensitivityToggleListener(Starter starter) {
            this.starter = starter;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // The flag is saved first. The related controls are then shown, or hidden with
            // INVISIBLE, which keeps their layout space.
            starter.prefs.edit().putBoolean(PrefKeys.clapKey, isChecked).commit();
            int visibility;
            if (isChecked) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.INVISIBLE;
            }
            starter.sensitivityLabel.setVisibility(visibility);
            starter.sensitivityHint.setVisibility(visibility);
            starter.ringtoneSpinner.setVisibility(visibility);
            starter.volumeSeekBar.setVisibility(visibility);
        }
    }

    class StarterServiceToggleListener implements View.OnClickListener {
        final Starter starter;

        StarterServiceToggleListener(Starter starter) {
            this.starter = starter;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onClick(View view) {
            // Flips the stored "running" flag, then reads it back to decide whether to start or
            // stop the service.
            starter.prefs.edit().putBoolean("running", !starter.prefs.getBoolean("running", false)).commit();
            Log.v("AAA", "ssA" + starter.prefs.getBoolean("running", false));
            if (starter.prefs.getBoolean("running", false)) {
                starter.startDetectingService();
            } else {
                // The "stop" action is delivered through startService before stopService, so the
                // service receives the command before it is stopped.
                Intent intent = new Intent(starter.getApplicationContext(), DetectingService.class);
                intent.putExtra("action", "stop");
                starter.startService(intent);
                starter.stopService(intent);
                // Remove the detection service's notification
                try {
                    ((NotificationManager) starter.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(5);
                } catch (Exception e) {}
            }
            // Refreshes the icon and text from the flag that was just written.
            starter.updateStatusText();
        }
    }

    class StarterAboutClickListener implements View.OnClickListener {
        final Starter starter;

        StarterAboutClickListener(Starter starter) {
            this.starter = starter;
        }

        @Override
        public void onClick(View view) {
            // Opens the information screen without closing this one.
            starter.startActivity(new Intent(starter, InfoActivity.class));
        }
    }

    class FinishClickListener implements View.OnClickListener {
        final Starter starter;

        FinishClickListener(Starter starter) {
            this.starter = starter;
        }

        @Override
        public void onClick(View view) {
            // Closes this screen, just as onBackPressed does.
            starter.finish();
        }
    }

}
