/*
 * A horizontal RecyclerView that shows one image per page, snapping with PagerSnapHelper, and
 * advances by itself every INTERVAL milliseconds while attached to a window. setData builds a
 * fresh adapter on each call, with a Parser turning each item into an image uri and a click
 * action. The autoPlay runnable reposts itself, so it runs from attach until detach removes it.
 */
package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向轮播图：一次一张，多于一张时每4秒自动翻到下一张（末张后回到首张）；图片地址与点击由Parser给出
 */
public class BannerRecyclerView extends RecyclerView {
    private static final long INTERVAL = 4000;
    private final LinearLayoutManager layoutManager;
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
            // The modulo wraps from the last page to the first: with 3 items and page 2 visible,
            // (2 + 1) % 3 scrolls to 0. With one item or none nothing moves, but the timer keeps
            // ticking.
            if (count > 1) smoothScrollToPosition((layoutManager.findFirstVisibleItemPosition() + 1) % count);
            postDelayed(this, INTERVAL);
        }
    };

    public interface Parser<T> {
        String getImgUri(T item);

        void onClick(T item);
    }

    public BannerRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public BannerRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(layoutManager = new LinearLayoutManager(context, HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public <T> void setData(List<T> data, Parser<T> parser) {
        // A null list becomes empty, giving an adapter with no pages.
        List<T> items = data == null ? new ArrayList<>() : data;
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Fills the whole page so the snap helper moves one image at a time.
                imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                return new ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                T item = items.get(position);
                Glide.with(holder.itemView).load(parser.getImgUri(item)).into((ImageView) holder.itemView);
                holder.itemView.setOnClickListener(v -> parser.onClick(item));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(autoPlay, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before detaching so the self-reposting runnable stops; onAttachedToWindow starts
        // it again.
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }
}
