package com.pelnetor.cloud.player.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import com.pelnetor.cloud.player.util.Preferences;
import com.pelnetor.melocloud.free.R;

/**
 * Extends {@link BaseFragment} and implements common ground used between grid fragments.
 */
public abstract class BaseGridFragment extends BaseFragment {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    // Controls grid size display.
    int gridSize;

    @Override
    public void a(Bundle savedInstanceState) {
        // The grid size is read before the views exist, so the menu state and layout can use it.
        super.a(savedInstanceState);

        // Fetch grid size for self.
        gridSize = Preferences.getInt(getClass().toString() + "_gridSize", getDefaultGridSize());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs once the view is created and bound.
        initViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_grid_size, menu);
    }

    @Override
    public void a(Menu menu) {
        super.a(menu);

        // Only sizes 1 to 4 have a menu item; any other stored value leaves nothing checked.
        switch (gridSize) {
            case 1:
                menu.findItem(R.id.menu_grid_size_1).setChecked(true);
                break;
            case 2:
                menu.findItem(R.id.menu_grid_size_2).setChecked(true);
                break;
            case 3:
                menu.findItem(R.id.menu_grid_size_3).setChecked(true);
                break;
            case 4:
                menu.findItem(R.id.menu_grid_size_4).setChecked(true);
                break;
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.layout_recycler_view;
    }

    /**
     * Returns default grid size for this fragment.
     * @return The default grid size for this fragment.
     */
    public abstract int getDefaultGridSize();

    @Override
    public boolean a(MenuItem item) {
        // The item is checked before its id is matched, so a menu item with an unknown id is still
        // checked and the method still returns true.
        item.setChecked(true);
        switch (item.getItemId()) {
            case R.id.menu_grid_size_1:
                setGridSize(1);
                break;
            case R.id.menu_grid_size_2:
                setGridSize(2);
                break;
            case R.id.menu_grid_size_3:
                setGridSize(3);
                break;
            case R.id.menu_grid_size_4:
                setGridSize(4);
                break;
        }
        return true;
    }
    /**
     * A single column counts as a list; every other size uses the grid ad placement.
     */
    public final String getNativeAdPlacement() {
        String placement;
        switch (gridSize) {
            case 1:
                placement = "NATIVE_AD_IN_LIST";
                break;
            default:
                placement = "NATIVE_AD_IN_GRID";
                break;
        }
        return placement;
    }

    /**
     * Sets grid size for this fragment and stores it.
     * @param size New size to display items in organized in grid.
     */
    private void setGridSize(int size) {
        gridSize = size;
        // The size is saved under the same per-class key that a() reads.
        Preferences.putInt(getClass().toString() + "_gridSize", gridSize);
        // A new vertical, non-reversed layout manager is needed because the span count changes.
        GridLayoutManager lm = new GridLayoutManager(g(), size,
                GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        onGridSizeChanged();
    }

    /**
     * Signals changes made to grid size, so necessary updates could be done.
     */
    public abstract void onGridSizeChanged();
}
