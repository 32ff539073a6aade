/*
 * Shows one image from a list of URLs and advances through them on a timer. A single Runnable on a
 * main-looper handler moves to the next index modulo the list size and reposts itself. schedule()
 * is the only place it is posted, and it first cancels any pending copy, so at most one advance is
 * ever queued. The timer runs only while the wheel flag is on and pause() has not been called.
 * setData and setData1 replace the URLs from pictures or menu items, jump back to index 0 and
 * restart the timer. A click reports the index currently showing.
 */
package com.woyaou.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.woyaou.bean.MenuBean;
import com.woyaou.bean.Picture;

import java.util.ArrayList;
import java.util.List;

/** Banner showing one image at a time, advancing every 3 s while the wheel is on and not paused. */
public class BannerViewPager extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final ImageView imageView;
    /**
     * Uses the main looper, so the advance runs on the UI thread, where the image view may be
     * touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With 3 URLs the position goes 0, 1, 2, 0. With 0 or 1 URL the image stays, but the
            // timer keeps rescheduling every 3 seconds.
            if (urls.size() > 1) show((position + 1) % urls.size());
            schedule();
        }
    };
    private final List<String> urls = new ArrayList<>();
    private OnItemClickListener listener;
    private int position;
    private boolean wheel, paused;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index shown, which is 0 even when the list is empty.
                if (listener != null) listener.onItemClick(position);
            }
        });
    }

    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        schedule();
    }

    public void setData(List<Picture> list, OnItemClickListener listener, String tag) {
        urls.clear();
        if (list != null) {
            // Null entries keep their slot as null URLs, so positions still line up with the
            // caller's list.
            for (Picture p : list) urls.add(p == null ? null : p.getPicUrl());
        }
        start(listener);
    }

    public void setData1(List<MenuBean> list, OnItemClickListener listener, String tag) {
        urls.clear();
        if (list != null) {
            for (MenuBean b : list) urls.add(b == null ? null : b.getHead_url());
        }
        start(listener);
    }

    public void pause() {
        paused = true;
        schedule();
    }

    public void resume() {
        paused = false;
        schedule();
    }

    public int getCurrentPosition() {
        return position;
    }

    private void start(OnItemClickListener listener) {
        this.listener = listener;
        show(0);
        schedule();
    }

    private void show(int index) {
        position = index;
        // With an empty list the position becomes 0, nothing loads and the previous image stays
        // visible.
        if (index < urls.size()) {
            Glide.with(getContext().getApplicationContext()).load(urls.get(index)).into(imageView);
        }
    }

    private void schedule() {
        // Removing first means repeated calls to setWheel, pause, resume or setData never stack
        // extra advances or speed up the rotation.
        handler.removeCallbacks(next);
        if (wheel && !paused) handler.postDelayed(next, 3000);
    }
}
