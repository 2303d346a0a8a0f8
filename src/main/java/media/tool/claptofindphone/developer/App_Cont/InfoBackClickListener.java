/*
 * Back button handler for InfoActivity that behaves like the system back key.
 */
package media.tool.claptofindphone.developer.App_Cont;

import android.view.View;

class InfoBackClickListener implements View.OnClickListener {
    final InfoActivity activity;

    InfoBackClickListener(InfoActivity infoActivity) {
        activity = infoActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
