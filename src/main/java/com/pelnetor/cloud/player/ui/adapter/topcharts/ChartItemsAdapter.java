/*
 * Shows top-chart entries in a RecyclerView, using either a compact or a full card layout
 * depending on which constructor built the adapter. Binding writes the entry's type and title into
 * two text views and loads the artwork as a bitmap with Glide. When the bitmap is ready, a palette
 * colour is taken from it to paint the title background and to pick black or white title text. The
 * public selectedItems array is filled from outside and decides whether each row shows the tinted
 * check icon or the description. Card clicks go to the public listener when one is set.
 */
package com.pelnetor.cloud.player.ui.adapter.topcharts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.appthemeengine.d_2;
import com.afollestad.appthemeengine.e_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelnetor.cloud.player.domain.model.topcharts.MChartItem;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.cloud.player.ui.customview.SquaredImageView;
import com.pelnetor.cloud.player.ui2.ColorUtils;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

public final class ChartItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<MChartItem> items;
    public SparseBooleanArray selectedItems;
    public BaseLibraryAdapter.ItemActionListener listener;
    private boolean useMiniLayout;
    private Context context;

    /**
     * This two-argument form selects the compact layout, and the selection set starts empty.
     */
    public ChartItemsAdapter(Context context, List<MChartItem> items) {
        this.context = context;
        this.items = items;
        this.useMiniLayout = true;
        this.selectedItems = new SparseBooleanArray();
    }

    /**
     * Choosing this overload selects the full layout. The byte argument only tells it apart from
     * the two-argument constructor.
     */
    public ChartItemsAdapter(Context context, List<MChartItem> items, byte i) {
        this.context = context;
        this.items = items;
        this.useMiniLayout = false;
        this.selectedItems = new SparseBooleanArray();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The full layout is inflated first and is replaced by the compact one when useMiniLayout
        // is set, so the viewType argument plays no part.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_chart_item, viewGroup, false);

        if (useMiniLayout) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_chart_item_mini, viewGroup, false);
        }

        return new ChartItemViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder rvHolder, int position) {
        final ChartItemViewHolder viewHolder = (ChartItemViewHolder) rvHolder;
        MChartItem item = items.get(position);

        // For type "Top" and title "Hits", the full layout shows "TopHits" as the title and
        // "Top\nHits" as the description. The compact layout shows "Top\nHits" as the title and an
        // empty description. With an empty type, the description is the title alone.
        if (TextUtils.isEmpty(item.type)) {
            viewHolder.tvDesc.setText(item.title);
        } else {
            viewHolder.tvDesc.setText(item.type + "\n" + item.title);
        }

        if (useMiniLayout) {
            viewHolder.tvTitle.setText(item.type + "\n" + item.title);
            viewHolder.tvDesc.setText("");
        } else {
            viewHolder.tvTitle.setText(item.type + item.title);
        }

        // This is Glide's bitmap listener. Returning false from either callback lets Glide go on
        // to place the result or the error in ivArtwork itself.
        Glide.with(context).load(item.getImageUrl()).asBitmap().listener(new RequestListener<String, Bitmap>() {
            @Override
            public final boolean onResourceReady(final Bitmap resource, final String model, final Target<Bitmap> target, final boolean isFromMemoryCache, final boolean isFirstResource) {
                // Palette extraction finishes asynchronously, so the title's colours change after
                // the artwork is already visible.
                Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public final void onGenerated(Palette palette) {
                        int prominentColor = ColorUtils.getPaletteColor(palette);

                        // When getPaletteColor returns -1, the title keeps whatever background and
                        // text colour it already had.
                        if (prominentColor != -1) {
                            int transColor = d_2.a(prominentColor, 0.6f);
                            // The colour produced by d_2.a with 0.6f is used both as the
                            // background and as the input to the lightness test, so the text
                            // contrasts with the colour actually painted.
                            int textColor = ColorUtils.isLightColor(transColor) ? Color.BLACK : Color.WHITE;
                            viewHolder.tvTitle.setBackgroundColor(transColor);
                            viewHolder.tvTitle.setTextColor(textColor);
                        }
                    }
                });

                return false;
            }

            @Override
            public final boolean onException(final Exception e, final String model, final Target<Bitmap> target, final boolean isFirstResource) {
                return false;
            }
        }).dontAnimate().into(viewHolder.ivArtwork);

        // Only layouts that contain iv_checked get a check icon. The compact and full layouts may
        // differ here, so everything below is skipped when the view is absent.
        if (viewHolder.ivChecked != null) {
            Drawable checkedImage = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_check_circle_black_24dp, null);
            // The icon drawable is reloaded and tinted with e_2.g(context) on every bind, before
            // its visibility is decided.
            DrawableCompat.setTint(checkedImage, e_2.g(context));
            viewHolder.ivChecked.setImageDrawable(checkedImage);

            // show checked state if item is selected
            if (getSelectedPositions().contains(position)) {
                viewHolder.ivChecked.setVisibility(View.VISIBLE);
                viewHolder.tvDesc.setVisibility(View.GONE);
            } else {
                viewHolder.ivChecked.setVisibility(View.GONE);
                viewHolder.tvDesc.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final int getItemCount() {
        // The count reads the list the adapter was given, so any change to items must be followed
        // by a notify call before RecyclerView sees it.
        return items.size();
    }

    /**
     * Every key in selectedItems counts as selected, whatever boolean is stored for it, so a
     * position stays checked until its key is removed. An empty array yields an empty list.
     */
    private List<Integer> getSelectedPositions() {
        List<Integer> positions = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            positions.add(selectedItems.keyAt(i));
        }

        return positions;
    }

    /**
     * ButterKnife.bind in the constructor runs the generated binding, which fills the fields below
     * and routes card_view clicks to onClick.
     */
    class ChartItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_artwork)
        SquaredImageView ivArtwork;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.iv_checked)
        @Nullable
        ImageView ivChecked;

        public ChartItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.card_view)
        public void onClick() {
            if (listener != null) {
                // The adapter position is passed in both position arguments. It is the holder's
                // current position, which RecyclerView reports as NO_POSITION while the item is
                // being removed.
                listener.onItemClick(ivArtwork, getAdapterPosition(), getAdapterPosition());
            }
        }
    }
}
