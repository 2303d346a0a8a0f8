/*
 * Click handler for a grid cell. It opens that cell's CardItem link with an ACTION_VIEW intent
 * through the adapter's context, and shows a long toast when no activity can handle the intent.
 */
package app.moreapps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class AppGridClickListener implements View.OnClickListener{
    final AppGridAdapter.AppGridViewHolder holder;
    final AppGridAdapter adapter;

    AppGridClickListener(AppGridAdapter.AppGridViewHolder holder, AppGridAdapter adapter){
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try{
            // The position is read at click time with getAdapterPosition, so the link follows the
            // cell's current place in the list rather than the place it had when bound.
            adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.apps.get(holder.getAdapterPosition()).getLink())));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(adapter.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
