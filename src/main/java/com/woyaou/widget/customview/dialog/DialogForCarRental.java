/*
 * Builds a car-rental popup in code instead of from a layout. A white vertical column with 40 px
 * padding holds an image 180 dp tall loaded by Glide from the menu item's head_url, the item's
 * name, and a "立即前往" button. Tapping the button calls the callback's jump and then closes the
 * dialog. The bean must be non-null, since its fields are read while the dialog is built.
 */
package com.woyaou.widget.customview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.woyaou.bean.MenuBean;

/** Car-rental popup: the menu item's image and name with a "立即前往" button. */
public class DialogForCarRental extends Dialog {

    public interface CallBack {
        void jump();
    }

    public DialogForCarRental(Activity activity, MenuBean bean, final CallBack callBack) {
        super(activity);
        // Must come before setContentView, because Android throws when a window feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(40, 40, 40, 40);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (180 * activity.getResources().getDisplayMetrics().density)));
        // Loaded with the application context, so the request is not tied to the activity's
        // lifecycle.
        Glide.with(activity.getApplicationContext()).load(bean.getHead_url()).into(image);
        TextView name = new TextView(activity);
        name.setText(bean.getName());
        name.setTextColor(0xFF333333);
        name.setTextSize(16);
        root.addView(name);
        Button button = new Button(activity);
        button.setText("立即前往");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callBack must be non-null. jump runs before the dialog closes.
                callBack.jump();
                dismiss();
            }
        });
        root.addView(button);
        setContentView(root);
    }
}
