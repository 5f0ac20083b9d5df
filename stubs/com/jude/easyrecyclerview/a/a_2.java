// Stand-in for EasyRecyclerView's BaseViewHolder.
package com.jude.easyrecyclerview.a;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class a_2 extends RecyclerView.ViewHolder {

    /** Inflates the layout for the parent, without attaching it. */
    public a_2(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    a_2(View itemView) {
        super(itemView);
    }

    /** Binds the data item; subclasses show it. */
    public void a(Object data) {
    }

    /** Position of the bound item in the adapter's data (the adapter adds no header rows). */
    public int a() {
        return getAdapterPosition();
    }
}
