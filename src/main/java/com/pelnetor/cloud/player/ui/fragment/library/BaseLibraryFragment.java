/*
 * Shared base for library screens that show items of one model type in a grid backed by a
 * RecyclerView. Subclasses supply the adapter, item layout, optional header, empty-state text and
 * icon, and the loading done in reloadData. This class wraps the adapter in a
 * SectionedWrapperAdapter, tracks item selection for the contextual action bar, and persists a
 * per-class column count chosen from a menu. A media store observer registered in onCreate and the
 * Rx subscription are released in onDestroy, and any media store change ends selection and
 * reloads.
 */
package com.pelnetor.cloud.player.ui.fragment.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.appthemeengine.a_2;
import com.afollestad.appthemeengine.d_2;
import com.afollestad.appthemeengine.e_2;
import com.pelnetor.cloud.player.domain.model.MBase;
import com.pelnetor.cloud.player.service.MediaStoreObserver;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.cloud.player.ui.adapter.library.SectionedWrapperAdapter;
import com.pelnetor.cloud.player.ui.adapter.library.SelectableLibraryAdapter;
import com.pelnetor.cloud.player.ui.adapter.library.TitledLibraryAdapter;
import com.pelnetor.cloud.player.ui.observer.EmptyViewObserver;
import com.pelnetor.cloud.player.ui2.ColorUtils;
import com.pelnetor.cloud.player.ui2.PreferenceStore;
import com.pelnetor.melocloud.free.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Subscription;

public abstract class BaseLibraryFragment<T extends MBase> extends BaseFragment
    implements MediaStoreObserver.ChangeListener, BaseLibraryAdapter.ItemActionListener {

  @BindView(R.id.recycler_view) FastScrollRecyclerView recyclerView;
  @BindView(R.id.empty_view) View emptyView;
  @BindView(R.id.tv_empty_msg) TextView tvEmptyMsg;
  @BindView(R.id.iv_image) ImageView ivIcon;

  /**
   * Column count, loaded in onCreate before the view exists and kept equal to the layout manager's
   * span count by setGridSize.
   */
  int gridSize;

  /**
   * Kept so setGridSize can change the span count without rebuilding the layout manager.
   */
  private GridLayoutManager layoutManager;

  protected MediaStoreObserver mediaObserver;
  protected EmptyViewObserver emptyViewObserver;

  protected TitledLibraryAdapter<RecyclerView.ViewHolder, T> adapter;
  protected SectionedWrapperAdapter<TitledLibraryAdapter<RecyclerView.ViewHolder, T>, T> headerAdapter;

  //Active Rx subscription, unsubscribed in onDestroy
  protected Subscription subscription;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The key starts with the class's toString, "class " plus its full name, then _gridSize, so
    // each subclass keeps its own column count; getDefaultGridSize applies only when none is
    // stored.
    gridSize = PreferenceStore.getInt2(this.getClass().toString() + "_gridSize", getDefaultGridSize());

    mediaObserver = new MediaStoreObserver(new Handler(), this);
    // Watches both external and internal audio so a change to either triggers onContentChanged;
    // unregistered in onDestroy.
    getActivity().getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
    getActivity().getContentResolver().registerContentObserver(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, true, mediaObserver);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);

    setHasOptionsMenu(true);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    recyclerView.setHasFixedSize(true);
    // The layout manager must be in place before setupAdapter and reloadData, which follow in that
    // order so data always goes to the freshly created adapter.
    layoutManager = new GridLayoutManager(getActivity(), gridSize, LinearLayoutManager.VERTICAL, false);
    layoutManager.supportsPredictiveItemAnimations();
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());

    recyclerView.setPopupBgColor(e_2.d(getActivity()));
    recyclerView.setThumbColor(e_2.d(getActivity()));
    // The popup text color is changed only when the accent color is light; otherwise the scroller
    // keeps its default text color.
    if (ColorUtils.isLightColor(e_2.d(getActivity()))) {
      recyclerView.setPopupTextColor(d_2.b(Color.BLACK, 150.0F));
    }

    setupAdapter();

    reloadData();

    tvEmptyMsg.setText(getEmptyMessage());
    ivIcon.setImageDrawable(getEmptyIcon());

    a_2.a(this);
  }

  @Override public void onDestroy() {
    // Assumes onViewCreated ran, since emptyViewObserver is only created in setupAdapter.
    emptyViewObserver.release();
    // Null means no subscription was started; an already finished one is not unsubscribed again.
    if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
    getActivity().getContentResolver().unregisterContentObserver(mediaObserver);
    super.onDestroy();
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    if (shouldShowGridMenu()) {
      inflater.inflate(R.menu.menu_grid_size, menu);
    }
  }

  /**
   * The old adapter's items are taken before setupAdapter replaces the adapter and are handed to
   * the new one, so a column change needs no reload. Example: choosing 3 stores 3 under the
   * per-class key, sets 3 spans and shows the same items.
   */
  private void setGridSize(int size) {
    gridSize = size;
    PreferenceStore.putInt(this.getClass().toString() + "_gridSize", gridSize);
    layoutManager.setSpanCount(gridSize);

    List<T> items = adapter.items;
    setupAdapter();
    adapter.setItems(items);
  }

  @Override public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    if (shouldShowGridMenu()) {
      // Only sizes 1 to 4 have a menu item; any other stored size leaves every item unchecked.
      switch (gridSize) {
        case 1: menu.findItem(R.id.menu_grid_size_1).setChecked(true); break;
        case 2: menu.findItem(R.id.menu_grid_size_2).setChecked(true); break;
        case 3: menu.findItem(R.id.menu_grid_size_3).setChecked(true); break;
        case 4: menu.findItem(R.id.menu_grid_size_4).setChecked(true); break;
      }
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Every item is checked and reported as handled, including ones that are not grid sizes.
    item.setChecked(true);
    switch (item.getItemId()) {
      case R.id.menu_grid_size_1: setGridSize(1); break;
      case R.id.menu_grid_size_2: setGridSize(2); break;
      case R.id.menu_grid_size_3: setGridSize(3); break;
      case R.id.menu_grid_size_4: setGridSize(4); break;
    }
    return true;
  }

  /**
   * Creates the subclass adapter, wraps it for the optional header and attaches it, then ties a
   * new EmptyViewObserver to the RecyclerView's adapter, which at that point is headerAdapter.
   */
  private void setupAdapter() {
    adapter = createAdapter();
    adapter.setLayoutMode(getItemLayout());
    adapter.setItemActionListener(this);

    headerAdapter = new SectionedWrapperAdapter<>(adapter);
    // getHeaderView is called again below for the observer's flag, so a subclass must return a
    // header, or null, consistently.
    View headerView = getHeaderView();
    if (headerView != null) {
      headerAdapter.addHeaderView(headerView);
    }

    recyclerView.setAdapter(headerAdapter);

    emptyViewObserver = new EmptyViewObserver(emptyView, getHeaderView() != null);
    EmptyViewObserver observer = emptyViewObserver;
    RecyclerView observedRecyclerView = recyclerView;
    observer.release();
    // The RecyclerView is held weakly so the observer does not keep the view alive after the
    // fragment's view is gone.
    observer.recyclerView = new WeakReference<>(observedRecyclerView);
    observedRecyclerView.getAdapter().registerAdapterDataObserver(observer);
  }

  //Toggle the selected state of the adapter item
  protected final void toggleItemSelection(int rawPosition, int sectionedPosition) {
    //Toggle overall item selection state
    SelectableLibraryAdapter selectableAdapter = adapter;
    // selectedItems is keyed by raw position in the inner adapter; sectionedPosition is the same
    // item's position in headerAdapter, so both adapters are notified.
    if (selectableAdapter.selectedItems.get(rawPosition, false)) {
      selectableAdapter.selectedItems.delete(rawPosition);
    } else {
      selectableAdapter.selectedItems.put(rawPosition, true);
    }
    selectableAdapter.notifyItemChanged(rawPosition);

    //Notify headerAdapter of changes
    headerAdapter.notifyItemChanged(sectionedPosition);

    int selectionCount = adapter.selectedItems.size();
    // The action mode title follows the count: none ends the action bar, one shows that item's
    // title, more shows the count joined to the selected string, such as 3 followed by that text
    // with no space added.
    if (selectionCount == 0) {
      activity.finishCab();
    } else if (selectionCount == 1) {
      // The first selected position is a raw position, so it indexes adapter.items directly.
      actionMode.a(adapter.items.get(((Integer) adapter.getSelectedPositions().get(0)).intValue()).getTitle());
    } else {
      actionMode.a(adapter.selectedItems.size() + getString(R.string.selected));
    }
  }

  /**
   * Reads the selected positions before clearing them so each previously selected row can be
   * redrawn, then refreshes headerAdapter as a whole and returns what the superclass returns.
   */
  @Override public final boolean a(b.a.a.c_2 finishedCab) {
    SelectableLibraryAdapter selectableAdapter = adapter;
    List selectedPositions = selectableAdapter.getSelectedPositions();
    selectableAdapter.selectedItems.clear();
    for (Integer position : (List<Integer>) selectedPositions) {
      selectableAdapter.notifyItemChanged(position.intValue());
    }
    headerAdapter.notifyDataSetChanged();
    return super.a(finishedCab);
  }

  @Override public final void onContentChanged() {
    // Selection is ended before reloading, since selected positions index the list that is about
    // to be replaced.
    activity.finishCab();
    reloadData();
  }

  protected final void setFilterText(String sectionTitle) {
    // The comparison ignores case, so a title differing only in case neither calls onFilterChanged
    // nor reloads; a null current title never matches.
    if (sectionTitle.equalsIgnoreCase(this.adapter.sectionTitle)) {
      return;
    }
    this.adapter.sectionTitle = sectionTitle;
    onFilterChanged(sectionTitle);
    reloadData();
  }

  /**
   * Called from onViewCreated, onContentChanged and setFilterText, each time after setupAdapter
   * has created an adapter.
   */
  public abstract void reloadData();

  public abstract TitledLibraryAdapter createAdapter();

  public abstract int getDefaultGridSize();

  public abstract int getItemLayout();

  public abstract View getHeaderView();

  public abstract boolean shouldShowGridMenu();

  public abstract void onFilterChanged(String sectionTitle);

  public abstract String getEmptyMessage();

  public abstract Drawable getEmptyIcon();

  /**
   * This layout must contain the four views bound by id: recycler_view, empty_view, tv_empty_msg
   * and iv_image.
   */
  @Override protected final int getLayoutId() {
    return R.layout.layout_recycler_view;
  }
}
