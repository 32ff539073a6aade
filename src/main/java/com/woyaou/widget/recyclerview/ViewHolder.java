/*
 * Wraps one inflated item view and looks up its children by id for the adapter's convert.
 */
package com.woyaou.widget.recyclerview;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Holder of one inflated item view of BaseRecyclerAdapter. */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The id must name a TextView inside this item; returning the holder lets setText calls chain.
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public <T extends View> T getView(int viewId) {
        // The generic return is cast unchecked, at the caller's assignment.
        return itemView.findViewById(viewId);
    }

    public View getConvertView() {
        return itemView;
    }
}
