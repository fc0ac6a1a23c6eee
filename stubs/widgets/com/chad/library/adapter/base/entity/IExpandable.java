package com.chad.library.adapter.base.entity;

import java.util.List;

/** Stand-in for BaseRecyclerViewAdapterHelper's IExpandable (not served here): a row whose sub-rows the adapter can show or hide. */
public interface IExpandable<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
