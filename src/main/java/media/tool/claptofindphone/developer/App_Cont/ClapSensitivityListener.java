/*
 * Handles changes on the clap sensitivity seek bar in Starter. Each change saves the matching clap
 * count under the "claps" preference and updates the sensitivity label.
 */
package media.tool.claptofindphone.developer.App_Cont;

import android.content.SharedPreferences;

import com.warkiz.widget.IndicatorSeekBar;

class ClapSensitivityListener implements IndicatorSeekBar.OnSeekBarChangeListener {
    final Starter starter;

    ClapSensitivityListener(Starter starter) {
        this.starter = starter;
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekParams) {

    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekParams, int thumbPosOnTick) {

    }

    @Override
    public void onProgressChanged(IndicatorSeekBar seekParams, int progress, float progressFloat, boolean fromUserTouch) {

        SharedPreferences.Editor edit = starter.prefs.edit();
        // Positions 0..2 are stored as clap counts 1..3, matching how Starter.onCreate maps the
        // stored value back to progress. commit() writes the preference synchronously.
        edit.putInt("claps", progress + 1).commit();

        // A higher clap count means a less sensitive setting. Positions outside 0..2 leave the
        // label unchanged.
        if ((progress + 1) == 1) {
            starter.sensitivityText.setText("Very sensitive");
        } else if ((progress + 1) == 2) {
            starter.sensitivityText.setText("Medium sensitive");
        } else if ((progress + 1) == 3) {
            starter.sensitivityText.setText("Not sensitive");
        }
    }

    @Override
    public void onSectionChanged(IndicatorSeekBar seekBar, int progress, String progressString, boolean fromUserTouch) {

    }
}
