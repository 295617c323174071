/*
 * Replacement for EasyRecyclerView (not served here): a RecyclerView inside a SwipeRefreshLayout
 * whose spinner shows until the adapter's data changes.
 */
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class EasyRecyclerView extends SwipeRefreshLayout {
    private final RecyclerView recyclerView;

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView);
        setEnabled(false);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * The swipe spinner stands in for the library's progress view, and only onChanged hides it;
     * EasyRecyclerView also has empty and error views.
     */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        setRefreshing(true);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setRefreshing(false);
            }
        });
    }

    public void setRefreshListener(OnRefreshListener listener) {
        setOnRefreshListener(listener);
        setEnabled(true);
    }
}
