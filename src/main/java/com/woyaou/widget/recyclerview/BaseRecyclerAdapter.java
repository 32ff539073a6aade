/*
 * Generic RecyclerView adapter that inflates the same layoutId for every position and leaves
 * binding to the subclass's convert. notifyItems swaps in a new list and redraws every row.
 * onBindViewHolder fetches the item, calls convert, and then, when a listener is set, attaches a
 * click handler that passes that item.
 */
package com.woyaou.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Adapter inflating one layout per item; subclasses bind each item in convert. */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private final Context context;
    private final int layoutId;
    /**
     * May be null; getItemCount then reports 0, so no bind ever reads the list.
     */
    private List<T> datas;
    private BaseRecyclerItemClickListener<T> listener;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    public abstract void convert(ViewHolder holder, T t);

    /** The rows carry no refresh footer; the callers only ever turn it off. */
    public void setHasRefreshView(boolean hasRefreshView) {
    }

    public void notifyItems(List<T> list) {
        datas = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(BaseRecyclerItemClickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView add the view itself; parent supplies only the
        // layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final so the listener made below reports this item; the next bind of the
        // holder sets a new listener.
        final T item = datas.get(position);
        convert(holder, item);
        if (listener != null) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
