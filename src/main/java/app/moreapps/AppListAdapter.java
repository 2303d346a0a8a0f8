/*
 * RecyclerView adapter that shows CardItem entries as list rows, each with a title, an icon loaded
 * through Glide and a background chosen by position. Each view holder inflates a row, sets the
 * left frame to a third of the screen width, styles the title and attaches an
 * AppListClickListener. That listener reads the adapter's context and list on tap. Binding only
 * refreshes the text, the background and the image.
 */
package app.moreapps;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import media.tool.claptofindphone.developer.R;
import model.CardItem;
import settings.AppSettings;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppListViewHolder> {

    Context context;
    ArrayList<CardItem> apps = new ArrayList<>();

    LayoutInflater inflater;
    View itemView;

    private int columnWidth;

    public AppListAdapter(Context context, ArrayList<CardItem> apps){
        this.context = context;
        // The caller's list is stored by reference, not copied, and the empty list from the field
        // initializer is dropped.
        this.apps = apps;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    @TargetApi(21)
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        holder.titleView.setText(apps.get(position).getTitle());

        // AppSettings.rowBackgrounds is indexed by the same position as apps, so it needs at least
        // as many entries as there are apps.
        holder.rightFrame.setBackgroundResource(AppSettings.rowBackgrounds.get(position));

        // The icon loads as a Bitmap, center-cropped, with a placeholder drawable shown until it
        // arrives. The request is tied to the lifecycle of the adapter's context.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
        requestBuilder.load(apps.get(position).getIcon());
        requestBuilder.apply(
                new RequestOptions().centerCrop().placeholder(2131689474)
        ).into(holder.iconView);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = inflater.inflate(2131558468, parent, false);
        return new AppListViewHolder(itemView);
    }

    class AppListViewHolder extends RecyclerView.ViewHolder{
        FrameLayout leftFrame, rightFrame;
        TextView titleView;
        ImageView iconView;

        LinearLayout clickArea;

        public AppListViewHolder(View itemView) {
            super(itemView);

            // Every new holder overwrites the adapter-wide field with the full display width. For
            // example, 1080 px gives a left frame 360 px wide (1080 / 3).
            columnWidth = context.getResources().getDisplayMetrics().widthPixels;

            leftFrame = itemView.findViewById(R.id.leftFrame);
            leftFrame.setLayoutParams(new FrameLayout.LayoutParams(columnWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
            rightFrame = itemView.findViewById(R.id.rightFrame);

            titleView = itemView.findViewById(R.id.titleView);
            titleView.setTypeface(AppSettings.getTypeface(context));
            // A TextView set to marquee ellipsize only scrolls while it is selected.
            titleView.setSelected(true);

            iconView = itemView.findViewById(R.id.iconView);

            clickArea = itemView.findViewById(R.id.clickArea);
            clickArea.setOnClickListener(new AppListClickListener(this, AppListAdapter.this));
        }
    }
}
