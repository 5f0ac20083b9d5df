package com.pelnetor.cloud.player.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelnetor.melocloud.free.R;

import java.util.List;

/**
 * Cover of a playlist, genre or folder: with four or more image URLs it shows the first four as a
 * 2x2 grid, otherwise the first image (or the placeholder) fills the view.
 */
public class PlaylistImageView extends ViewGroup {

    /**
     * All four cells are added once and only hidden or shown, never removed.
     */
    private final ImageView[] cells = new ImageView[4];
    // number of cells in use: 1 or 4
    private int shownCells = 1;

    public PlaylistImageView(Context context) {
        this(context, null);
    }

    public PlaylistImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaylistImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new ImageView(context);
            cells[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            cells[i].setImageResource(R.drawable.img_artwork_place_holder_album_dark_theme);
            addView(cells[i]);
        }
        showCells(1);
    }

    /**
     * A null or empty list shows the placeholder; a null URL inside the list shows the
     * placeholder in its cell.
     */
    public void setImageUrls(List<String> urls) {
        int count = urls == null ? 0 : urls.size();
        // One to three URLs still give a single full cell, showing the first URL.
        showCells(count >= 4 ? 4 : 1);
        for (int i = 0; i < shownCells; i++) {
            String url = i < count ? urls.get(i) : null;
            if (url == null) {
                // Clearing first drops any load still aimed at this reused cell, so it cannot
                // overwrite the placeholder later.
                Glide.clear(cells[i]);
                cells[i].setImageResource(R.drawable.img_artwork_place_holder_album_dark_theme);
            } else {
                Glide.with(getContext()).load(url)
                        .placeholder(R.drawable.img_artwork_place_holder_album_dark_theme)
                        .error(R.drawable.img_artwork_place_holder_album_dark_theme)
                        .into(cells[i]);
            }
        }
    }

    private void showCells(int count) {
        shownCells = count;
        for (int i = 0; i < cells.length; i++) {
            cells[i].setVisibility(i < count ? View.VISIBLE : View.GONE);
        }
        // The number of cells changes their sizes, so measure and layout run again.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // An open dimension follows the other one, so the cover stays square.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = height;
        }
        setMeasuredDimension(width, height);

        // These are integer halves. At width 101 each cell is 50 px, so the last pixel column
        // stays uncovered.
        int cellWidth = shownCells == 4 ? width / 2 : width;
        int cellHeight = shownCells == 4 ? height / 2 : height;
        for (int i = 0; i < shownCells; i++) {
            cells[i].measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        if (shownCells == 4) {
            for (int i = 0; i < 4; i++) {
                // Cell 0 is top left, 1 top right, 2 bottom left and 3 bottom right.
                int x = (i % 2) * width / 2;
                int y = (i / 2) * height / 2;
                cells[i].layout(x, y, x + width / 2, y + height / 2);
            }
        } else {
            cells[0].layout(0, 0, width, height);
        }
    }
}
