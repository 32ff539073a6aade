/*
 * Builds a red-packet popup in code: a title, a row container and a "查看红包" button that calls the
 * callback's jump and then closes the dialog. setHbUser and setHbModel both feed one shared
 * routine. That routine clears the container and adds one row per packet, with the name stretched
 * to the left and the amount in red on the right as "¥" plus the formatted price. The lists can be
 * replaced at any time while the dialog exists, and each call rebuilds the rows.
 */
package com.woyaou.widget.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.woyaou.bean.redpacket.HbModel;
import com.woyaou.bean.redpacket.HbUser;
import com.woyaou.util.BaseUtil;

import java.util.List;

/** Lists red packets (name and amount) with a "查看红包" button. */
public class DialogForRed extends Dialog {

    public interface CallBack {
        void jump();
    }

    /**
     * Only this row container is rebuilt by each list call. The title and button stay as built.
     */
    private final LinearLayout list;

    public DialogForRed(Context context, final CallBack callBack) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(40, 40, 40, 40);
        TextView title = new TextView(context);
        title.setText("您有红包可用");
        title.setTextColor(0xFF333333);
        title.setTextSize(18);
        root.addView(title);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        root.addView(list);
        Button button = new Button(context);
        button.setText("查看红包");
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

    public void setHbUser(List<HbUser> hbUsers) {
        // Passing a List<HbUser> to setHb compiles because HbUser is a subtype of HbModel, so both
        // lists share the same row builder.
        setHb(hbUsers);
    }

    public void setHbModel(List<HbModel> hbModels) {
        setHb(hbModels);
    }

    private void setHb(List<? extends HbModel> hbs) {
        // Clearing first means a second call replaces the rows instead of appending. A null list
        // leaves the container empty.
        list.removeAllViews();
        if (hbs == null) return;
        for (HbModel hb : hbs) addRow(hb.getHb_name(), hb.getCut_price());
    }

    private void addRow(String name, double price) {
        LinearLayout row = new LinearLayout(getContext());
        row.setPadding(0, 16, 0, 16);
        TextView tvName = new TextView(getContext());
        tvName.setText(name);
        tvName.setTextColor(0xFF333333);
        TextView tvPrice = new TextView(getContext());
        // The double goes through its text form: 5.0 shows "¥5", 12.5 shows "¥12.5", and 3.456
        // rounds to "¥3.46".
        tvPrice.setText("¥" + BaseUtil.changePrice("" + price));
        tvPrice.setTextColor(0xFFE53935);
        // A width of 0 with weight 1 lets the name take all the space the price leaves, pushing
        // the price to the right edge.
        row.addView(tvName, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(tvPrice);
        list.addView(row);
    }
}
