/*
 * Draws section headers above RecyclerView items and keeps the header of the first visible section
 * stuck to the top, pushing it up as the next section's header arrives. The nested a_2 interface
 * supplies a header id for each position and creates and binds header holders; items whose id
 * equals the previous item's share one header. getItemOffsets reserves header height above the
 * first item of each section, and onDrawOver paints the headers into that space. Both use the same
 * holder cache in field a, keyed by header id. Unless b is true, positions of a d_2 adapter are
 * shifted so the handled range starts at 0, and positions outside it are skipped.
 */
package com.jude.easyrecyclerview.b;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.a.d_2;

import java.util.HashMap;
import java.util.Map;

public final class b_2 extends RecyclerView.ItemDecoration {
    // when true, positions are used as they are, without skipping header and footer views
    public boolean b;
    // header view holders cached by header id
    public Map<Long,RecyclerView.ViewHolder> a;
    private a_2 c;
    // when true, headers take no space above their items
    private boolean d;

    private b_2(a_2 headerAdapter, byte ignored) {
        b = false;
        this.c = headerAdapter;
        a = new HashMap<>();
        d = false;
    }

    /**
     * @param headerAdapter the adapter that provides views for headers
     */
    public b_2(a_2 headerAdapter) {
        this(headerAdapter, (byte) 0);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if(!b && parent.getAdapter() instanceof d_2){
            d_2 headerFooterAdapter = (d_2) parent.getAdapter();
            int headerViewsCount = headerFooterAdapter.c();
            int footerViewsCount = headerFooterAdapter.d();
            int dataCount =  headerFooterAdapter.f();
            // Positions before headerViewsCount, or at or after headerViewsCount + dataCount,
            // return without setting outRect, so no header space is added for them. The rest are
            // shifted: with 2 leading views, adapter position 5 becomes 3.
            if(pos<headerViewsCount)return;
            if(pos>=headerViewsCount+dataCount)return;
            if(pos>=headerViewsCount)pos-=headerViewsCount;
        }
        boolean show = false;
        if(pos != RecyclerView.NO_POSITION && a(pos)) {
            // Example: with header ids 5, 5, 7 at positions 0, 1, 2, positions 0 and 2 start a
            // section and get the header height as their top offset; position 1 gets 0.
            if (pos == 0 || c.a(pos - 1) != c.a(pos)) {
                show = true;
            }
        }
        int offset = 0;
        if(show) {
            RecyclerView.ViewHolder holder = a(parent, pos);
            offset = a(holder.itemView);
        }
        outRect.set(0, offset, 0, 0);
    }

    private boolean a(int position) {
        return c.a(position) != RecyclerView.NO_ID;
    }

    /**
     * Builds a header holder at most once per header id. It is bound with the first position that
     * reaches that id and is reused without rebinding for later positions with the same id. Width
     * is limited by the parent's measured width less horizontal padding and height is unspecified,
     * each adjusted by the header's layout params, which are read here, so the created view must
     * carry them. Laying the header out at (0,0) gives it the height that a(View) reads and the
     * size used when drawing.
     */
    private RecyclerView.ViewHolder a(RecyclerView parent, int position){
        long headerId = c.a(position);

        if(a.containsKey(headerId)){
            return a.get(headerId);
        }

        RecyclerView.ViewHolder holder = c.a(parent);
        View header = holder.itemView;
        c.a(holder, position);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);

        header.measure(childWidth, childHeight);

        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

        a.put(headerId, holder);

        return holder;
    }

    /**
     * Returns 0 while d is true, so headers overlap their items; the constructor sets d to false.
     */
    private int a(View header){
        if(d) return 0;

        return header.getHeight();
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();

        // Starts at -1, which is RecyclerView.NO_ID; positions with that id are filtered out
        // below, so the first header drawn never matches it.
        long previousHeaderId = -1;

        for (int layoutPos = 0; layoutPos < childCount; layoutPos++) {
            final View child = parent.getChildAt(layoutPos);
            int adapterPos = parent.getChildAdapterPosition(child);
            if(!b && parent.getAdapter() instanceof d_2){
                d_2 headerFooterAdapter = (d_2) parent.getAdapter();
                int headerViewsCount = headerFooterAdapter.c();
                int footerViewsCount = headerFooterAdapter.d();
                int dataCount =  headerFooterAdapter.f();
                if(adapterPos<headerViewsCount)continue;
                if(adapterPos>=headerViewsCount+dataCount)continue;
                if(adapterPos>=headerViewsCount)adapterPos-=headerViewsCount;
            }

            if(adapterPos != RecyclerView.NO_POSITION && a(adapterPos)) {
                long headerId = c.a(adapterPos);

                // Draws only one header per run of children that share an id, at the run's first
                // visible child.
                if (headerId != previousHeaderId) {
                    previousHeaderId = headerId;
                    View header = a(parent, adapterPos).itemView;

                    canvas.save();

                    final int left = child.getLeft();
                    final int headerHeight = a(header);
                    // Places the header right above its child: a child at y 200 with a 40-pixel
                    // header gives top 160.
                    int viewTop = (int)(child.getY()) - headerHeight;
                    int top = viewTop;
                    boolean pushedUp = false;

                    // If another item (the last displayed item of the old section) is still in view, push the
                    // old header up accordingly. Otherwise, make sure to keep it at the top.
                    if (layoutPos == 0) {
                        int count = parent.getChildCount();

                        // Find the next view after the current sticky header that has a different id.
                        long currentId = c.a(adapterPos);
                        // Only the topmost child's header can stick. This scan finds the first
                        // later child with a different id and maps its position the same way as
                        // above.
                        for (int i = 1; i < count; i++) {
                            int nextPos = parent.getChildAdapterPosition(parent.getChildAt(i));
                            if(nextPos == RecyclerView.NO_POSITION) continue;
                            if(!b && parent.getAdapter() instanceof d_2){
                                d_2 headerFooterAdapter = (d_2) parent.getAdapter();
                                int headerViewsCount = headerFooterAdapter.c();
                                int dataCount = headerFooterAdapter.f();
                                if(nextPos<headerViewsCount)continue;
                                if(nextPos>=headerViewsCount+dataCount)continue;
                                nextPos-=headerViewsCount;
                            }
                            long nextId = c.a(nextPos);
                            if (nextId != currentId) {
                                final View next = parent.getChildAt(i);
                                // Example: with both headers 40 tall and the next section's child
                                // at y 60, offset is 60 - 80 = -20, so the sticky header is drawn
                                // at -20, pushed up by 20. At y 100 the offset is 20 and the
                                // header stays at viewTop.
                                final int offset = (int)(next.getY()) - (headerHeight + a(parent, nextPos).itemView.getHeight());
                                if (offset < 0) {
                                    top = offset;
                                    pushedUp = true;
                                } else {
                                    top = viewTop;
                                }
                                break;
                            }
                        }

                        // Make sure our sticky header is at the very top of the list
                        if (!pushedUp) {
                            // Clamps to 0 so a header whose child has scrolled partly off the top
                            // stays fully visible; a viewTop of -70 becomes 0.
                            top = Math.max(0, top);
                        }
                    }

                    // restore undoes this translate, so each header is drawn in its own
                    // coordinates without shifting the next one.
                    canvas.translate(left, top);
                    header.setTranslationX(left);
                    header.setTranslationY(top);
                    header.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }

    /**
     * Ids are compared between neighbouring positions, so consecutive items of one section must
     * return equal ids to share a header.
     */
    public interface a_2<T extends RecyclerView.ViewHolder> {

        // header id of the item at the position, RecyclerView.NO_ID when it has no header
        long a(int position);

        // creates a header view holder
        T a(ViewGroup parent);

        // binds the header of the item at the position
        void a(T holder, int position);
    }
}
