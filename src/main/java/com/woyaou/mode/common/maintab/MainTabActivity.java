/*
 * Starts the app's booking screen by placing a single MainBookFragment into the container. It then
 * steers that fragment when a new intent arrives carrying a "type" extra: toTrain, toAir, toHotel
 * and toBus move the fragment's cursor to 0, 1, 2 or 3 and select the matching tab. It also keeps
 * a type string for other screens, posts event 563 and shows the train tip toast.
 */
package com.woyaou.mode.common.maintab;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.common.MainBookFragment;
import com.woyaou.R;
import com.woyaou.base.Event;
import com.woyaou.base.EventBus;

/** The launcher: hosts the booking screen and routes "type" intents to its tabs. */
public class MainTabActivity extends FragmentActivity {
    private MainBookFragment bookFragment;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        // Only a fresh start adds the fragment. After recreation the fragment manager has already
        // restored it, and adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            bookFragment = MainBookFragment.newInstance(false, false);
            getSupportFragmentManager().beginTransaction().add(R.id.container, bookFragment).commit();
        } else {
            bookFragment = (MainBookFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newest intent instead of the launch
        // intent.
        setIntent(intent);
        String to = intent.getStringExtra("type");
        // With no fragment or no "type" extra nothing happens. Unknown values also fall through
        // every branch and change nothing.
        if (bookFragment == null || to == null) return;
        if ("toTrain".equals(to)) {
            bookFragment.moveCursor(0);
            bookFragment.selectTrain();
        } else if ("toAir".equals(to)) {
            bookFragment.moveCursor(1);
            bookFragment.selectAir();
        } else if ("toHotel".equals(to)) {
            bookFragment.moveCursor(2);
            bookFragment.selectHotel();
        } else if ("toBus".equals(to)) {
            bookFragment.moveCursor(3);
            bookFragment.selectBus();
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setRedPackage(String product) {
        EventBus.post(new Event(563));
    }

    public void showTrainTip() {
        Toast.makeText(this, R.string.train_tip, Toast.LENGTH_SHORT).show();
    }
}
