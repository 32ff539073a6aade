/*
 * Shows a single button. Tapping it sets the global sign-in flag, returns RESULT_OK to the caller
 * and closes the screen.
 */
package com.weex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.woyaou.base.TXAPP;

/** Stands for the sign-in screen of the larger program: one button signs in. */
public class Vue114LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText("登录");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This static flag is read elsewhere; for example, BookFragmentPresenter.getOrders
                // skips its request while the flag is false.
                TXAPP.is114Logined = true;
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(button);
    }
}
