/*
 * Binds the search fragment's views from a layout source into its package-visible fields, then
 * releases them again. bind looks up each id as a required view, casts it to the field's type and
 * assigns it, so every listed view must exist in the inflated layout before the fragment uses
 * these fields. bind also wires the clear button to onClickClearButton. unbind sets the same ten
 * fields back to null.
 */
package com.pelnetor.cloud.player.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.melocloud.free.R;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error ButterKnife raises when a required view
    // is missing from the layout.
    view = finder.findRequiredView(source, R.id.tf_search, "field 'tfSearch'");
    target.tfSearch = finder.castView(view, R.id.tf_search, "field 'tfSearch'");
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClickClearButton'");
    target.btnClear = finder.castView(view, R.id.btn_clear, "field 'btnClear'");
    // The debouncing listener collapses a burst of rapid taps into a single call to
    // onClickClearButton.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickClearButton();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_progress_background, "field 'layoutProgress'");
    target.layoutProgress = finder.castView(view, R.id.layout_progress_background, "field 'layoutProgress'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.recycler_view_histories, "field 'recyclerViewHistories'");
    target.recyclerViewHistories = finder.castView(view, R.id.recycler_view_histories, "field 'recyclerViewHistories'");
    view = finder.findRequiredView(source, R.id.layout_progress_load_more, "field 'layoutProgressLoadMoreWheel'");
    target.layoutProgressLoadMoreWheel = finder.castView(view, R.id.layout_progress_load_more, "field 'layoutProgressLoadMoreWheel'");
    view = finder.findRequiredView(source, R.id.tv_empty_search_hint, "field 'tvSearchHint'");
    target.tvSearchHint = finder.castView(view, R.id.tv_empty_search_hint, "field 'tvSearchHint'");
    view = finder.findRequiredView(source, R.id.search_layout, "field 'searchLayout'");
    target.searchLayout = finder.castView(view, R.id.search_layout, "field 'searchLayout'");
    view = finder.findRequiredView(source, R.id.progress_wheel, "field 'progressLoading'");
    target.progressLoading = finder.castView(view, R.id.progress_wheel, "field 'progressLoading'");
    view = finder.findRequiredView(source, R.id.progress_load_more, "field 'progressLoadMore'");
    target.progressLoadMore = finder.castView(view, R.id.progress_load_more, "field 'progressLoadMore'");
  }

  /**
   * Clearing these references stops the fragment from holding its views; any code that reads these
   * fields after this sees null.
   */
  @Override public void unbind(T target) {
    target.tfSearch = null;
    target.btnClear = null;
    target.layoutProgress = null;
    target.recyclerView = null;
    target.recyclerViewHistories = null;
    target.layoutProgressLoadMoreWheel = null;
    target.tvSearchHint = null;
    target.searchLayout = null;
    target.progressLoading = null;
    target.progressLoadMore = null;
  }
}
