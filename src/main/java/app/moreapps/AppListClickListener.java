/*
 * Click handler for a list row. It opens that row's CardItem link with an ACTION_VIEW intent
 * through the adapter's context, and shows a long toast when no installed activity can handle the
 * intent.
 */
package app.moreapps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class AppListClickListener implements View.OnClickListener{
    final AppListAdapter.AppListViewHolder holder;
    final AppListAdapter adapter;

    AppListClickListener(AppListAdapter.AppListViewHolder holder, AppListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        try{
            // getAdapterPosition is read when the tap happens, so the link follows the row's
            // current position even if items moved after binding.
            adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.apps.get(holder.getAdapterPosition()).getLink())));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(adapter.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
