/*
 * Shows a three-column grid backed by the apps list, which is shared by reference with the
 * adapter. While resumed, a connectivity receiver triggers loadContent, which runs AppAdLoader
 * with this activity as callback. onDataLoaded swaps the list contents in place and notifies the
 * adapter. The start button opens nextScreen() and finishes this screen, and SecondSplashActivity
 * changes only that target.
 */
package media.tool.claptofindphone.developer.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ads.AppAdLoader;
import app.moreapps.AppGridAdapter;
import media.tool.claptofindphone.developer.R;
import media.tool.claptofindphone.developer.SplashExit.Receiver.NetworkChangeReceiver;
import model.CardItem;
import settings.AppSettings;
import util.StringCodec;

/**
 * The launcher: shows the more-apps grid, loaded whenever the network comes up, and a start button
 * that leads on to the second splash screen.
 */
public class FirstSplashActivity extends AppCompatActivity implements AppAdLoader.AdLoadCallback {

    /**
     * The adapter holds this same instance, so it must be changed in place; assigning a new list
     * would leave the grid showing stale data.
     */
    private final ArrayList<CardItem> apps = new ArrayList<>();
    private AppGridAdapter adapter;
    private NetworkChangeReceiver networkChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        RecyclerView grid = findViewById(R.id.splash_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new AppGridAdapter(this, apps);
        grid.setAdapter(adapter);

        findViewById(R.id.splash_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstSplashActivity.this, nextScreen()));
                // Finishing removes this splash from the back stack, so back from the next screen
                // does not return here.
                finish();
            }
        });
    }

    Class<?> nextScreen() {
        return SecondSplashActivity.class;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // As on the exit screen: the connectivity broadcast, sticky, calls loadContent.
        networkChangeReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkChangeReceiver);
    }

    public void loadContent() {
        // Offline, nothing is requested and the grid keeps whatever it showed before.
        if (AppSettings.isOnline(this)) {
            // save is false, so this screen never stores the answer in preferences.
            new AppAdLoader().loadAd(this, StringCodec.restore("59AA6469C242B71DD8C5967B6D391D58DAD88FDFC1E8E413EE4E03B3B182E3A978AB9C1D562F63224993331EBCA508B2"), false);
        }
    }

    @Override
    public void onDataLoaded(ArrayList<CardItem> appItems, boolean success) {
        // On failure the previous items remain; on success they are fully replaced, not merged.
        if (success) {
            apps.clear();
            apps.addAll(appItems);
            adapter.notifyDataSetChanged();
        }
    }
}
