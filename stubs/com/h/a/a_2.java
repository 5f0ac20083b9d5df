// Stand-in for Tumblr's Bookends: wraps a RecyclerView adapter, adding header views above its rows.
package com.h.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Header rows have view type -1000 and come first; the wrapped adapter's rows follow, and its
 * change notifications are passed on with the header offset.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class a_2<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER_VIEW_TYPE = -1000;

    /** The header views, in order. */
    protected final List<View> a = new ArrayList<>();
    private final T wrapped;

    public a_2(T wrapped) {
        this.wrapped = wrapped;
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + a.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + a.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + a.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                if (itemCount == 1) {
                    notifyItemMoved(fromPosition + a.size(), toPosition + a.size());
                } else {
                    notifyDataSetChanged();
                }
            }
        });
    }

    /** Adds a header view below the existing ones. */
    public void a(View header) {
        a.add(header);
        notifyDataSetChanged();
    }

    /** Same as a(View). */
    public void addHeaderView(View header) {
        a(header);
    }

    @Override
    public int getItemCount() {
        return a.size() + wrapped.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < a.size() ? HEADER_VIEW_TYPE : wrapped.getItemViewType(position - a.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != HEADER_VIEW_TYPE) {
            return wrapped.onCreateViewHolder(parent, viewType);
        }
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(container) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= a.size()) {
            wrapped.onBindViewHolder(holder, position - a.size());
            return;
        }
        FrameLayout container = (FrameLayout) holder.itemView;
        View header = a.get(position);
        if (header.getParent() != container) {
            container.removeAllViews();
            if (header.getParent() != null) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            container.addView(header);
        }
    }
}
