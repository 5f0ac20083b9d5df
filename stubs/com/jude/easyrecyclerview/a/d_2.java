// Stand-in for EasyRecyclerView's RecyclerArrayAdapter: a list adapter with a load-more footer.
package com.jude.easyrecyclerview.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Data rows come from {@link #a(ViewGroup)}. With a "more" view set, it is shown as a footer below
 * the data; when the footer comes into view the more listener is called once, and again only after
 * new data was added. Adding no data, or {@link #a()}, ends loading more.
 */
public abstract class d_2<T> extends RecyclerView.Adapter<a_2> {

    /** Load-more listener. */
    public interface b_2 {
        void b();
    }

    /** Item click listener, given the data position. */
    public interface d_3 {
        void a(int position);
    }

    private static final int TYPE_MORE = -2001;
    private static final int MORE_IDLE = 0;
    private static final int MORE_LOADING = 1;
    private static final int MORE_PAUSED = 2;
    private static final int MORE_NONE = 3;

    private final List<T> data = new ArrayList<>();
    private View moreView;
    private b_2 moreListener;
    private int moreState = MORE_IDLE;
    private d_3 itemClickListener;

    /** Rows are built from their parent's context, so the context is not kept. */
    public d_2(Context context) {
    }

    /** Creates the holder of a data row. */
    public abstract a_2 a(ViewGroup parent);

    /** Adds the items; an empty collection means there is no more to load. */
    public void a(Collection<? extends T> items) {
        data.addAll(items);
        if (moreView != null) {
            moreState = items.isEmpty() ? MORE_NONE : MORE_IDLE;
        }
        notifyDataSetChanged();
    }

    /** The data item at the position. */
    public T a(int position) {
        return data.get(position);
    }

    /** All data items. */
    public List<T> g() {
        return data;
    }

    /** Removes all data, ready to load more again. */
    public void clear() {
        data.clear();
        moreState = MORE_IDLE;
        notifyDataSetChanged();
    }

    /** Same as clear. */
    public void e() {
        clear();
    }

    /** Number of header rows: none. */
    public int c() {
        return 0;
    }

    /** Number of footer rows: the more view while loading more is on. */
    public int d() {
        boolean more = moreView != null && !data.isEmpty()
                && (moreState == MORE_IDLE || moreState == MORE_LOADING);
        return more ? 1 : 0;
    }

    /** Number of data items. */
    public int f() {
        return data.size();
    }

    /** Sets the footer view and the listener called when it comes into view. */
    public void a(View moreView, b_2 listener) {
        this.moreView = moreView;
        this.moreListener = listener;
        notifyDataSetChanged();
    }

    public void a(d_3 listener) {
        itemClickListener = listener;
    }

    /** Ends loading more and hides the footer. */
    public void a() {
        // The library shows its no-more view here when one was set; here there is none, so the
        // footer just disappears.
        moreState = MORE_NONE;
        notifyDataSetChanged();
    }

    /** Pauses loading more and hides the footer, until data is added again. */
    public void b() {
        moreState = MORE_PAUSED;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size() + d();
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? 0 : TYPE_MORE;
    }

    @Override
    public a_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new a_2(container);
        }
        final a_2 holder = a(parent);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.a(position - c());
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(a_2 holder, int position) {
        if (getItemViewType(position) != TYPE_MORE) {
            holder.a(data.get(position));
            return;
        }
        FrameLayout container = (FrameLayout) holder.itemView;
        if (moreView.getParent() != container) {
            if (moreView.getParent() != null) {
                ((ViewGroup) moreView.getParent()).removeView(moreView);
            }
            container.addView(moreView);
        }
        if (moreState == MORE_IDLE) {
            moreState = MORE_LOADING;
            if (moreListener != null) {
                moreListener.b();
            }
        }
    }
}
