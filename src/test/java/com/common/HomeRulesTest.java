/*
 * Checks rules of the main screen's book fragment that depend on the selected tab or on parsed
 * configuration: the red-packet list type per tab, which red-packet cards show per tab, the
 * once-a-day popup dates kept in ApplicationPreference, the splitting of "text;amount" config
 * strings, and the division and price cut of cheap flights. It also checks two pure helpers,
 * LunarUtils.getLunar and BaseUtil.changePrice. Expected values sit in arrays indexed in step with
 * TABS. Configuration, preferences and the fixture JSON in data are changed before launch or
 * relaunch, or before a pause/resume, so the screen reads them.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.woyaou.R;
import com.woyaou.base.Event;
import com.woyaou.base.EventBus;
import com.woyaou.base.TXAPP;
import com.woyaou.config.CommConfig;
import com.woyaou.config.pref.ApplicationPreference;
import com.woyaou.mode._114.ui.user.AllRedPackagesActivity;
import com.woyaou.mode._114.ui.user.RedPackageActivity;
import com.woyaou.mode.common.bean.FlightDetail;
import com.woyaou.mode.common.bean.FlightResultList;
import com.woyaou.util.BaseUtil;
import com.woyaou.util.LunarUtils;
import com.woyaou.widget.customview.dialog.DialogForRedSelect;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class HomeRulesTest extends AppTest {
    /**
     * Order is train, air, bus, hotel; every per-tab expected array below is indexed in this same
     * order.
     */
    private static final int[] TABS = {R.id.ll_train, R.id.ll_air, R.id.ll_bus, R.id.ll_hotel};

    @Test
    public void redPacketTypePerTab() {
        launch();
        String[] types = {"2", "4", "6", "16"};
        for (Class<?> screen : new Class<?>[]{RedPackageActivity.class, AllRedPackagesActivity.class}) {
            // Signed out opens RedPackageActivity and signed in opens AllRedPackagesActivity. The
            // type sent per tab is the same either way.
            TXAPP.is114Logined = screen == AllRedPackagesActivity.class;
            for (int i = 0; i < 4; i++) {
                tap(TABS[i]);
                tap(R.id.ll_redPackage);
                Intent list = nextStarted();
                assertEquals(screen.getName(), list.getComponent().getClassName());
                assertEquals(types[i], list.getStringExtra("type"));
            }
        }
    }

    @Test
    public void cardFilterPerCursorIndex() {
        // Each card lists the product types it covers. Per tab, the train tab shows cards that
        // cover a2a or a3a (T2, T3, TA), the air tab a4a or a5a (A4, A5, TA), and the bus tab a6a
        // (B6). H7 shows on every tab, and N9 shows on none, although T3, which also covers a9a,
        // shows on train.
        JsonArray packets = JsonParser.parseString("[{product_type:'a2a',hb_name:'T2'},{product_type:'a3a,a9a',hb_name:'T3'},"
                + "{product_type:'a4a',hb_name:'A4'},{product_type:'a5a',hb_name:'A5'},{product_type:'a6a',hb_name:'B6'},"
                + "{product_type:'a7a',hb_name:'H7'},{product_type:'a9a',hb_name:'N9'},{product_type:'a4a,a2a',hb_name:'TA'}]").getAsJsonArray();
        // The same cards go to both sources, redPackets and redPacketModels under "1", so the
        // signed-out and signed-in passes expect the same names.
        data.add("redPackets", packets);
        data.getAsJsonObject("redPacketModels").add("1", packets);
        String[] shown = {"T2T3H7TA", "A4A5H7TA", "B6H7", "H7"};
        for (int signedIn = 0; signedIn < 2; signedIn++) {
            TXAPP.is114Logined = signedIn == 1;
            if (signedIn == 0) launch();
            else relaunch();
            // looked up before the air tab adds the flight fragment, whose layout reuses the id
            final View red = bookView(R.id.ll_red);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return red.getVisibility() == View.VISIBLE;
                }
            });
            for (int i = 0; i < 4; i++) {
                tap(TABS[i]);
                assertEquals(shown[i], cards(red));
            }
        }
    }

    @Test
    public void dailyPopupRule() {
        // Marks the car-rental popup as already shown, so it cannot take the first popup's turn.
        prefs().putBoolean("CarRentalRed", true).commit();
        launch();
        final ApplicationPreference pref = ApplicationPreference.getInstance();
        final String today = LocalDate.now().toString(), before = "2000-01-01";
        // Launch stamps today into TrainRed once the train popup has run.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return today.equals(pref.getTrainRed());
            }
        });
        tap(R.id.ll_bus);
        tap(R.id.ll_hotel);
        // Without any fx flag, visiting bus, hotel and air stamps no date.
        assertEquals("", pref.getBusRed() + pref.getCarRentalRedStr());
        tap(R.id.ll_air);
        assertEquals("", pref.getAirRed());
        // With the train flag set, the air visit shows DialogForRedSelect and stamps AirRed. A
        // second visit on the same day shows nothing.
        CommConfig.train_fx_map.flag = true;
        tap(R.id.ll_train);
        tap(R.id.ll_air);
        assertEquals(today, pref.getAirRed());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogForRedSelect && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        tap(R.id.ll_train);
        tap(R.id.ll_air);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Back-dating AirRed and switching to the air flag shows the air popup again, which stamps
        // today.
        prefs().putString("AirRed", before).commit();
        CommConfig.train_fx_map.flag = false;
        CommConfig.air_fx_map.flag = true;
        tap(R.id.ll_train);
        tap(R.id.ll_air);
        assertEquals(today, pref.getAirRed());

        // Train does not stamp TrainRed while BusRed already holds today.
        prefs().putString("TrainRed", before).putString("BusRed", today).commit();
        tap(R.id.ll_train);
        assertEquals(before, pref.getTrainRed());
        prefs().putString("BusRed", before).commit();
        // With notiPop and menuPop set, the bus visit stamps no date and only clears notiPop; the
        // hotel visit then clears menuPop. Only after both are cleared does train stamp today.
        CommConfig.notiPop = CommConfig.menuPop = true;
        tap(R.id.ll_bus);
        assertEquals(before, pref.getBusRed());
        assertTrue(!CommConfig.notiPop && CommConfig.menuPop);
        tap(R.id.ll_hotel);
        assertEquals("", pref.getCarRentalRedStr());
        assertFalse(CommConfig.menuPop);
        tap(R.id.ll_train);
        assertEquals(today, pref.getTrainRed());
    }

    @Test
    public void textAmountParsing() {
        CommConfig.redPackageInfo_train = "火车票红包;20";
        CommConfig.redPackageInfo = "机票红包;50;1";
        CommConfig.redPackageInfo_car = "汽车票红包;";
        CommConfig.redPackageInfo_carrental = "租车红包";
        launch();
        // The strip shows the text before the first semicolon. The bus and hotel tabs show the air
        // text, not their own config.
        String[] strip = {"火车票红包", "机票红包", "机票红包", "机票红包"};
        for (int i = 0; i < 4; i++) {
            tap(TABS[i]);
            assertEquals(strip[i], text(R.id.tv_redPackage));
        }
        // Pairs of config and badge. A number after the first semicolon gives "减" plus that
        // number, and any later field is ignored. An empty amount ("abc;") leaves the previous
        // "减15" in place. No semicolon, or an empty string, gives "立减".
        String[][] badge = {{"X;15", "减15"}, {"abc;", "减15"}, {"abc", "立减"}, {"Y;8;9", "减8"}, {"", "立减"}};
        for (String[] b : badge) {
            CommConfig.redPackageInfo_rental = b[0];
            // The badge is redrawn on resume, so each config change needs a pause/resume.
            controller.pause().resume();
            assertEquals(b[1], text(R.id.tv_car_title));
        }
    }

    @Test
    public void cheapListHalvingAndPriceCut() {
        TXAPP.is114Logined = true;
        CommConfig.jpPrice = "100";
        launch();
        RecyclerView left = bookView(R.id.rvCheaps), right = bookView(R.id.rvCheaps1);
        // Signed in with jpPrice 100: fares above it are cut by it (680 → 580, 250.5 → 150.5),
        // while 100 and 90 stay. The fifth fare is dropped and the other four split two per list.
        post("680", "100", "90", "250.5", "300");
        assertEquals("580,100,|90,150.5,", prices(left) + "|" + prices(right));
        TXAPP.is114Logined = false;
        post("680", "100", "90", "250.5");
        // Signed out, no cut is applied.
        assertEquals("680,100,|90,250.5,", prices(left) + "|" + prices(right));
        post("680");
        // A single fare fills neither list.
        assertEquals("|", prices(left) + "|" + prices(right));
    }

    @Test
    public void lunarDateText() {
        // Covers the day before a lunar new year and its first day, a leap month, a 30th day, and
        // plain days. Month and day are passed as zero-padded strings.
        String[][] dates = {{"2026", "12", "17", "冬月初九"}, {"2027", "02", "05", "腊月廿九"}, {"2027", "02", "06", "正月初一"},
                {"2028", "06", "23", "闰五月初一"}, {"2028", "07", "22", "六月初一"}, {"2024", "02", "09", "腊月三十"},
                {"2024", "02", "19", "正月初十"}, {"2024", "02", "29", "正月二十"}, {"2024", "09", "17", "八月十五"}};
        for (String[] d : dates) assertEquals(d[3], LunarUtils.getLunar(d[0], d[1], d[2]));
    }

    @Test
    public void changePrice() {
        // Trailing zeros and a bare trailing dot are dropped. Empty and null both give an empty
        // string.
        String[][] prices = {{"650.0", "650"}, {"12.50", "12.5"}, {"0.05", "0.05"}, {"100", "100"}, {"", ""}, {null, ""}};
        for (String[] p : prices) assertEquals(p[1], BaseUtil.changePrice(p[0]));
    }

    /**
     * Posts one 580 event keyed by 北京, with a FlightResultList per fare, all to 上海, then idles so
     * the lists redraw before the caller reads them.
     */
    private void post(String... fares) {
        List<FlightResultList> list = new ArrayList<>();
        for (String fare : fares) {
            FlightResultList f = new FlightResultList();
            f.setACityName("上海");
            f.setTotalNetPrice(fare);
            f.setFlightDetail(new FlightDetail());
            list.add(f);
        }
        EventBus.post(new Event(580, "北京", list));
        idle(0);
    }

    private static String prices(RecyclerView rv) {
        StringBuilder s = new StringBuilder();
        // Every row adds a trailing comma, so an empty list gives "" and the combined check reads
        // just "|".
        for (View row : rows(rv)) s.append(text(row, R.id.tvPrice)).append(',');
        return s.toString();
    }

    /** The names on the red-packet cards: one card, two cards or the list. */
    private static String cards(View red) {
        StringBuilder s = new StringBuilder();
        // A hidden strip returns "" before any child lookup.
        if (red.getVisibility() != View.VISIBLE) return "";
        if (red.findViewById(R.id.ll_red_one).getVisibility() == View.VISIBLE) s.append(text(red, R.id.tv_name));
        if (red.findViewById(R.id.ll_red_two).getVisibility() == View.VISIBLE) s.append(text(red, R.id.tv_name1)).append(text(red, R.id.tv_name2));
        // Names are appended in a fixed order: the single card, the two cards, then rv_hb and
        // rv_red. The expected strings depend on this order.
        for (int id : new int[]{R.id.rv_hb, R.id.rv_red}) {
            RecyclerView rv = red.findViewById(id);
            if (rv.getVisibility() == View.VISIBLE) for (View row : rows(rv)) s.append(text(row, R.id.tv_name));
        }
        return s.toString();
    }
}
