/*
 * Builds a titled white dialog with two offer rows, train as type 1 and air as type 2, and reports
 * button taps through CallBack. The constructor calls addOffer once per type, and each call stores
 * that row's amount and date views at index type - 1. setMoney later fills those views by the same
 * index. "领取" only reports open(type) and leaves the dialog up, while "去使用" reports jump(type) and
 * then dismisses.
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

/** Daily cash-back offers: train (type 1) and air (type 2), each with "领取" (open) and "去使用" (go). */
public class DialogForRedSelect extends Dialog {

    /**
     * Receiver of the row buttons; type is the value given to addOffer, 1 for the train row and 2
     * for the air row.
     */
    public interface CallBack {
        void open(int type);

        void jump(int type);
    }

    /**
     * Filled by addOffer during construction, so setMoney only finds views here after the
     * constructor has returned.
     */
    private final TextView[] amounts = new TextView[2];
    private final TextView[] dates = new TextView[2];

    public DialogForRedSelect(Context context, CallBack callBack) {
        super(context);
        // Must run before setContentView below, because a window feature cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(40, 40, 40, 40);
        TextView title = new TextView(context);
        title.setText("每日返现红包");
        title.setTextColor(0xFF333333);
        title.setTextSize(18);
        root.addView(title);
        addOffer(root, 1, "火车票返现", callBack);
        addOffer(root, 2, "机票返现", callBack);
        setContentView(root);
    }

    public void setMoney(int type, String amount, String date) {
        // Any other type is ignored so the two-slot arrays are never overrun; e.g. setMoney(3,
        // ...) changes nothing, while setMoney(2, "30", d) shows "¥30" in the air row.
        if (type < 1 || type > 2) return;
        amounts[type - 1].setText("¥" + amount);
        dates[type - 1].setText("有效期至" + date);
    }

    private void addOffer(LinearLayout root, final int type, String name, final CallBack callBack) {
        LinearLayout row = new LinearLayout(getContext());
        row.setPadding(0, 24, 0, 0);
        LinearLayout info = new LinearLayout(getContext());
        info.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(getContext());
        label.setText(name);
        label.setTextColor(0xFF333333);
        TextView amount = new TextView(getContext());
        amount.setTextColor(0xFFE53935);
        amount.setTextSize(18);
        TextView date = new TextView(getContext());
        date.setTextColor(0xFF999999);
        info.addView(label);
        info.addView(amount);
        info.addView(date);
        // Zero width with weight 1 lets the text column take whatever space the two buttons leave.
        row.addView(info, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button open = new Button(getContext());
        open.setText("领取");
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.open(type);
            }
        });
        Button go = new Button(getContext());
        go.setText("去使用");
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.jump(type);
                // Runs after the callback, so the callback still sees the dialog open.
                dismiss();
            }
        });
        row.addView(open);
        row.addView(go);
        root.addView(row);
        amounts[type - 1] = amount;
        dates[type - 1] = date;
    }
}
