/*
 * Builds one horizontal row of equal-width, tappable menu items from a list of beans. A tap opens
 * a target that the item's path chooses. setData rebuilds the whole row on each call, and open
 * maps the path prefix to an intent.
 */
package com.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.woyaou.base.BaseWebView;
import com.woyaou.bean.MenuBean;

import java.util.List;

/** A row of menu items (icon over name); a tap opens the item's path. */
public class VerticalMenuPagerView extends LinearLayout {

    public VerticalMenuPagerView(Context context) {
        this(context, null);
    }

    public VerticalMenuPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(List<MenuBean> list) {
        // Clearing first stops repeated calls from adding a second set of items, and a null list
        // leaves the row empty.
        removeAllViews();
        if (list == null) return;
        // Converts 40dp to pixels; at density 2.0 this gives 80-pixel square icons.
        int icon = (int) (40 * getResources().getDisplayMetrics().density);
        for (final MenuBean bean : list) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView image = new ImageView(getContext());
            item.addView(image, new LayoutParams(icon, icon));
            // Glide.with on the application context ties the image load to the application's
            // lifecycle, not to the hosting screen.
            Glide.with(getContext().getApplicationContext()).load(bean.getHead_url()).into(image);
            TextView name = new TextView(getContext());
            name.setText(bean.getName());
            name.setTextColor(0xFF333333);
            name.setGravity(Gravity.CENTER);
            item.addView(name);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(bean);
                }
            });
            // Width 0 with weight 1 gives each item an equal share; four items each take a quarter
            // of the row.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void open(MenuBean bean) {
        String path = bean.getPath();
        // A null or empty path makes the tap do nothing.
        if (TextUtils.isEmpty(path)) return;
        Intent intent;
        // The prefixes are checked in order. A path starting with "alipays" becomes a VIEW intent
        // on that URI. One starting with "com" becomes an explicit class name within this app's
        // package. Any other path opens in BaseWebView with url, title and a "fromActivity" value
        // of "ad".
        if (path.startsWith("alipays")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        } else if (path.startsWith("com")) {
            intent = new Intent().setClassName(getContext(), path);
        } else {
            intent = new Intent(getContext(), BaseWebView.class);
            intent.putExtra("url", path);
            intent.putExtra("title", bean.getName());
            intent.putExtra("fromActivity", "ad");
        }
        getContext().startActivity(intent);
    }
}
