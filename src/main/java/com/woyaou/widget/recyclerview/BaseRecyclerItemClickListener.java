package com.woyaou.widget.recyclerview;

/** Item click callback of BaseRecyclerAdapter. */
public interface BaseRecyclerItemClickListener<T> {
    void onItemClick(T data);
}
