/*
 * RecyclerView adapter that shows CardItem entries as a grid, each with a title and an icon loaded
 * through Glide. Each view holder inflates one cell, sizes its left frame from the screen width,
 * styles the title and attaches an AppGridClickListener. That listener reads the adapter's context
 * and list when tapped. Binding only refreshes the text and the image, so the per-cell setup runs
 * once for each holder.
 */
package app.moreapps;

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

public class AppGridAdapter extends RecyclerView.Adapter<AppGridAdapter.AppGridViewHolder> {

    Context context;
    ArrayList<CardItem> apps = new ArrayList<>();

    LayoutInflater inflater;
    View itemView;

    private int columnWidth;

    public AppGridAdapter(Context context, ArrayList<CardItem> apps){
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
    public void onBindViewHolder(AppGridViewHolder holder, int position) {
        holder.titleView.setText(apps.get(position).getTitle());

        // The icon loads as a Bitmap, center-cropped into the ImageView, and a placeholder
        // drawable shows until it arrives. Glide.with(context) ties the request to that context's
        // lifecycle.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
        requestBuilder.load(apps.get(position).getIcon());
        requestBuilder.apply(
                new RequestOptions().centerCrop().placeholder(2131689474)
        ).into(holder.iconView);
    }

    @Override
    public AppGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = inflater.inflate(2131558473, parent, false);
        return new AppGridViewHolder(itemView);
    }

    class AppGridViewHolder extends RecyclerView.ViewHolder{
        FrameLayout leftFrame, rightFrame;
        TextView titleView;
        ImageView iconView;

        LinearLayout clickArea;

        public AppGridViewHolder(View itemView) {
            super(itemView);

            // This holder overwrites the adapter-wide field with the full display width each time
            // it is created. For example, a screen 1080 px wide gives a left frame 270 px wide
            // (1080 / 4).
            columnWidth = context.getResources().getDisplayMetrics().widthPixels;

            leftFrame = itemView.findViewById(R.id.leftFrame);
            leftFrame.setLayoutParams(new FrameLayout.LayoutParams(columnWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
            rightFrame = itemView.findViewById(R.id.rightFrame);

            titleView = itemView.findViewById(R.id.titleView);
            titleView.setTypeface(AppSettings.getTypeface(context));
            // A TextView set to marquee ellipsize only scrolls while it is selected.
            titleView.setSelected(true);

            iconView = itemView.findViewById(R.id.iconView);

            clickArea = itemView.findViewById(R.id.clickArea);
            clickArea.setOnClickListener(new AppGridClickListener(this, AppGridAdapter.this));
        }
    }
}
