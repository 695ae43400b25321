/*
 * RecyclerView that swaps itself with an empty view. An observer on the current adapter,
 * setAdapter, setEmptyView and setEmptyData all lead to updateEmptyView. That method picks which
 * of the two views is visible and, when the list is empty, which children of the empty view show.
 * Calls may come in any order, since each one re-runs the check.
 */
package com.common.module.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.module.R;

/**
 * A vertical list that shows its empty view, instead of itself, while its adapter has no rows.
 * The empty view shows the loader while loading, else the message, description and image.
 */
public class CustomRecyclerView extends RecyclerView {
    private View emptyView;
    private String message;
    private String description;
    private int imageRes;
    private boolean loading;

    /**
     * Only the events that can change the row count are handled; range changes and moves leave the
     * count as it was.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public CustomRecyclerView(@NonNull Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The old adapter is unregistered first, so its later changes no longer toggle this view.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Runs even for a null adapter, which counts as empty.
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /**
     * The shorter overloads reset the fields they lack to null or 0 rather than keeping earlier
     * values.
     */
    public void setEmptyData(boolean loading) {
        setEmptyData(null, null, 0, loading);
    }

    public void setEmptyData(String message, boolean loading) {
        setEmptyData(message, null, 0, loading);
    }

    public void setEmptyData(String message, String description, boolean loading) {
        setEmptyData(message, description, 0, loading);
    }

    public void setEmptyData(String message, String description, int imageRes, boolean loading) {
        this.message = message;
        this.description = description;
        this.imageRes = imageRes;
        this.loading = loading;
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Without an empty view, the list keeps whatever visibility it had.
        if (emptyView == null) {
            return;
        }
        Adapter adapter = getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        // The list is hidden while empty, so after this only one of the two views is visible.
        setVisibility(empty ? GONE : VISIBLE);
        if (!empty) {
            return;
        }

        // Not every empty view has every child.
        View loader = emptyView.findViewById(R.id.pbLoader);
        if (loader != null) {
            loader.setVisibility(loading ? VISIBLE : GONE);
        }
        // A message given while loading (e.g. "scanning") shows under the loader.
        TextView title = emptyView.findViewById(R.id.tvEmptyTitle);
        if (title != null) {
            title.setText(message);
            title.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
        }
        TextView descriptionView = emptyView.findViewById(R.id.tvEmptyDescription);
        if (descriptionView != null) {
            descriptionView.setText(description);
            // While loading, only the loader and the title show; the description and image wait
            // until loading is false.
            descriptionView.setVisibility(loading || TextUtils.isEmpty(description) ? GONE : VISIBLE);
        }
        ImageView image = emptyView.findViewById(R.id.ivEmptyImage);
        if (image != null) {
            // Zero means no image was given.
            if (loading || imageRes == 0) {
                image.setVisibility(GONE);
            } else {
                image.setImageResource(imageRes);
                image.setVisibility(VISIBLE);
            }
        }
        View button = emptyView.findViewById(R.id.btnEmpty);
        if (button != null) {
            // The button is hidden on every update.
            button.setVisibility(GONE);
        }
    }
}
