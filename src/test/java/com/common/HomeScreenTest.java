/*
 * Exercises the main screen's book fragment inside MainTabActivity end to end: tab switching and
 * which child fragment shows, banner and menu routing, the lunar card, red-packet strip, popups
 * and cards, cheap flights, shortcut jumps, resume badges and calls made by other screens. Most
 * content arrives from the fixture server asynchronously, so checks wait with waitFor or the
 * tap-until-started helpers opened and bannerPage rather than idling once. Several views are
 * looked up before the air tab adds the flight fragment, because that fragment's layout reuses the
 * same ids.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.weex.activity.*;
import com.weex.fragment.VueCarRentalFragment;
import com.weex.fragment.VueHotelScenicFragment;
import com.woyaou.R;
import com.woyaou.base.BaseWebView;
import com.woyaou.base.Event;
import com.woyaou.base.EventBus;
import com.woyaou.base.TXAPP;
import com.woyaou.bean.MenuBean;
import com.woyaou.config.CommConfig;
import com.woyaou.config.DataHolder;
import com.woyaou.config.pref.ApplicationPreference;
import com.woyaou.mode._114.ui.user.RedPackageActivity;
import com.woyaou.mode.common.BeingLateActivity;
import com.woyaou.mode.common.maintab.CheapActivity;
import com.woyaou.mode.common.maintab.FoodActivity;
import com.woyaou.mode.common.maintab.GrabActivity;
import com.woyaou.mode.common.maintab.MainTabActivity;
import com.woyaou.util.LunarUtils;
import com.woyaou.widget.banner.BannerViewPager;
import com.woyaou.widget.customview.dialog.DialogForCarRental;
import com.woyaou.widget.customview.dialog.DialogForRed;
import com.woyaou.widget.customview.dialog.DialogForRedSelect;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.Callable;

public class HomeScreenTest extends AppTest {

    @Test
    public void startSelectsTrainTab() {
        launch();
        // Train is the default: its fragment fills midLayout, its cursor shows, the flight layout
        // stays hidden, and train_tip is toasted.
        assertTrue(book.getChildFragmentManager().findFragmentById(R.id.midLayout) instanceof MainTrainFragment);
        assertTrue(shown(R.id.ll_cursor1) && shown(R.id.midLayout) && !shown(R.id.layoutFlight));
        assertEquals(activity.getString(R.string.train_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsSwapFragmentsCursorAndType() {
        launch();
        // Each row holds the id to tap, the expected type, the cursor, the fragment class, the
        // icon view, its drawable and the label view. The bus and train rows tap the title layouts
        // rather than the ll_ ids.
        Object[][] tabs = {
                {R.id.ll_air, "toAir", R.id.ll_cursor2, MainTxFlightFragment.class, R.id.iv_air, R.drawable.homepage_tx_plane1, R.id.tv_air},
                {R.id.layout_title_bus, "toBus", R.id.ll_cursor4, MainBusFragment.class, R.id.iv_bus, R.drawable.homepage_tx_bus1, R.id.tv_bus},
                {R.id.ll_hotel, "toHotel", R.id.ll_cursor3, VueCarRentalFragment.class, R.id.iv_hotel, R.drawable.homepage_tx_car_rental1, R.id.tv_hotel},
                {R.id.layout_title_train, "toTrain", R.id.ll_cursor1, MainTrainFragment.class, R.id.iv_train, R.drawable.homepage_tx_train1, R.id.tv_train}};
        for (Object[] t : tabs) {
            int refreshes = count(563);
            tap((Integer) t[0]);
            assertEquals(t[1], activity.getType());
            assertTrue(shown((Integer) t[2]));
            for (Fragment f : book.getChildFragmentManager().getFragments()) {
                // Exactly the fragment of the chosen class is both not hidden and laid out
                // visible; every other fragment is off.
                assertEquals(f.getClass() == t[3], !f.isHidden() && shown(f.getId()));
            }
            assertEquals(t[5], shadowOf(((ImageView) bookView((Integer) t[4])).getDrawable()).getCreatedFromResId());
            assertEquals(activity.getColor(R.color.text_white), ((TextView) bookView((Integer) t[6])).getCurrentTextColor());
            // Each tab change posts exactly one 563 event.
            assertEquals(refreshes + 1, count(563));
        }
        int refreshes = count(563);
        // Tapping the tab that is already selected posts no 563.
        tap(R.id.ll_train);
        assertEquals(refreshes, count(563));
    }

    @Test
    public void bannerRoutesByPathOrCode() {
        JsonObject taskCenter = data.getAsJsonObject("taskCenter");
        JsonArray banner = taskCenter.getAsJsonArray("APP_tx_home_banner");
        JsonArray ads = data.getAsJsonObject("adPictures").getAsJsonArray("home");
        // With picRedirectUrl114 set to "3", ad 1 reopens MainTabActivity with CLEAR_TOP, and
        // delivering that intent selects the bus tab.
        ads.get(1).getAsJsonObject().addProperty("picRedirectUrl114", "3");
        // only the ad pictures answer, so they fill the banner
        taskCenter.add("APP_tx_home_banner", new JsonArray());
        launch();
        Intent web = bannerPage(0);
        assertEquals(BaseWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.example.com/ad1", web.getStringExtra("url"));
        Intent main = bannerPage(1);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        controller.newIntent(main);
        idle(0);
        assertEquals("toBus", activity.getType());
        assertTrue(shown(R.id.ll_cursor4));
        assertEquals(VueCooperateActivity.class.getName(), bannerPage(2).getComponent().getClassName());

        // Second pass: with no ads, the task-centre banner fills the pages. Page 0 is an
        // ACTION_VIEW deep link, page 1 is a native screen and page 2 is a titled page.
        data.getAsJsonObject("adPictures").add("home", new JsonArray());
        taskCenter.add("APP_tx_home_banner", banner);
        relaunch();
        Intent pay = bannerPage(0);
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("alipays://platformapi/startapp?appId=1", pay.getDataString());
        assertEquals(VueCooperateActivity.class.getName(), bannerPage(1).getComponent().getClassName());
        assertEquals("春运特惠", bannerPage(2).getStringExtra("title"));
    }

    @Test
    public void menusAndHotImagesFollowTheTab() {
        launch();
        final View trainMenu = bookView(R.id.trainMenuPager), airMenu = bookView(R.id.airMenuPager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both menus fill from the server, so this waits until an item of each shows.
                return findByText(trainMenu, "抢票") != null && findByText(airMenu, "低价订阅") != null;
            }
        });
        assertEquals("https://m.example.com/student", opened(R.id.iv_hot2).getStringExtra("url"));
        tap(R.id.ll_air);
        assertTrue(shown(R.id.airMenuPager) && !shown(R.id.trainMenuPager));
        assertEquals(CheapActivity.class.getName(), opened(R.id.iv_hot1).getComponent().getClassName());
        tap(R.id.ll_bus);
        assertEquals("https://m.example.com/carpool", opened(R.id.iv_hot4).getStringExtra("url"));
        tap(R.id.ll_hotel);
        // The hotel tab shows no hot images and no air menu.
        assertFalse(shown(R.id.ll_hot) || shown(R.id.airMenuPager));
        // a late answer draws on its own tab only; an image with no item of its own hides
        List<MenuBean> bus = new Gson().fromJson(data.getAsJsonObject("taskCenter").get("APP_tx_bus_hot"), new TypeToken<List<MenuBean>>() {
        }.getType());
        // Three bus items are delivered while the hotel tab is selected; nothing shows until the
        // bus tab is chosen. Then iv_hot4 hides because it has no fourth item.
        book.showMenuList(bus.subList(0, 3), "busHot");
        assertFalse(shown(R.id.ll_hot));
        tap(R.id.ll_bus);
        assertTrue(shown(R.id.ll_hot1) && shown(R.id.iv_hot3) && !shown(R.id.iv_hot4));
    }

    @Test
    public void lunarCardFromTaskCentre() {
        launch();
        waitShown(R.id.ll_lunar, true);
        // The card shows the date 15 days ahead. Month and day come from LocalDate's zero-padded
        // form, matching the views.
        String[] d = LocalDate.now().plusDays(15).toString().split("-");
        assertEquals(d[1], text(R.id.tv_month));
        assertEquals(d[2], text(R.id.tv_day));
        assertEquals("农历" + LunarUtils.getLunar(d[0], d[1], d[2]), text(R.id.tv_lunar));
        assertEquals(Color.parseColor("#E8453C"), ((TextView) bookView(R.id.tv_lunar)).getCurrentTextColor());
        assertEquals("火车票预售期15天", text(R.id.tv_lunar_tip1));
        assertEquals("抢票特价立减返现", text(R.id.tv_train_title) + text(R.id.tv_air_title) + text(R.id.tv_hotel_title) + text(R.id.tv_bus_title));
        assertTrue(shown(R.id.tv_train_title) && shown(R.id.tv_bus_title));
        tap(R.id.ll_lunar);
        assertEquals("https://m.example.com/calendar", nextStarted().getStringExtra("url"));
        tap(R.id.ll_air);
        assertFalse(shown(R.id.ll_lunar));
        tap(R.id.ll_train);
        assertTrue(shown(R.id.ll_lunar));

        // An empty task-centre answer hides the card. idle(1500) gives the relaunch's requests
        // time to finish.
        data.getAsJsonObject("taskCenter").add("APP_txtrain_syqpaz", new JsonArray());
        relaunch();
        idle(1500);
        assertFalse(shown(R.id.ll_lunar));
    }

    @Test
    public void redStripAndDailyPopup() {
        // no car-rental popup, which would take the first popup's turn
        prefs().putBoolean("CarRentalRed", true).commit();
        CommConfig.redPackageInfo_train = "火车票红包;20";
        // The air flag makes the air tab show DialogForRedSelect.
        CommConfig.air_fx_map.flag = true;
        launch();
        assertEquals("火车票红包", text(R.id.tv_redPackage));
        assertTrue(shown(R.id.ll_redPackage));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof DialogForRed && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertNotNull(findByText(latestDialogView(), "火车票新人券"));
        // "查看红包" opens the red-packet list with the train type "2".
        click(findByText(latestDialogView(), "查看红包"));
        Intent list = nextStarted();
        assertEquals(RedPackageActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("2", list.getStringExtra("type"));

        tap(R.id.ll_air);
        Dialog select = ShadowDialog.getLatestDialog();
        assertTrue(select instanceof DialogForRedSelect && select.isShowing());
        // Claiming while signed out first starts login for a result; a RESULT_OK answer lets the
        // claim finish.
        click(findByText(latestDialogView(), "领取"));
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Vue114LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        // Validity runs 7 days from today. substring(5) drops the year, leaving month-day.
        final String deadline = "有效期至" + LocalDate.now().plusDays(7).toString().substring(5);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return findByText(latestDialogView(), deadline) != null;
            }
        });
        assertNotNull(findByText(latestDialogView(), "¥20"));
        // "去使用" closes the dialog and switches to the train tab.
        click(findByText(latestDialogView(), "去使用"));
        assertEquals("toTrain", activity.getType());
        assertFalse(select.isShowing());
        TXAPP.is114Logined = true;
        // Signed in, the bus strip shows CommConfig.busText.
        CommConfig.busText = "汽车票立减";
        tap(R.id.ll_bus);
        assertEquals("汽车票立减", text(R.id.tv_redPackage));
        tap(R.id.ivCloseRed);
        assertFalse(shown(R.id.ll_redPackage));
        assertTrue(CommConfig.gnRedClose);
    }

    @Test
    public void redCardsFollowTheTab() {
        TXAPP.is114Logined = true;
        launch();
        waitShown(R.id.ll_red, true);
        // Signed in, train and air list their cards in rv_hb (2 and 3 rows). Hotel shows one card
        // and bus shows two, each in its own layout instead of the list.
        List<View> rows = rows((RecyclerView) bookView(R.id.rv_hb));
        assertEquals(2, rows.size());
        assertEquals("火车票立减券", text(rows.get(0), R.id.tv_name));
        assertFalse(shown(R.id.ll_red_one) || shown(R.id.ll_red_two));
        tap(R.id.ll_air);
        rows = rows((RecyclerView) bookView(R.id.rv_hb));
        assertEquals(3, rows.size());
        assertEquals("12.5", text(rows.get(1), R.id.tv_price));
        tap(R.id.ll_hotel);
        assertTrue(shown(R.id.ll_red_one) && !shown(R.id.rv_hb));
        assertEquals("8全品类通用券", text(R.id.tv_price) + text(R.id.tv_name));
        tap(R.id.ll_bus);
        assertTrue(shown(R.id.ll_red_two) && !shown(R.id.ll_red_one));
        assertEquals("3汽车票立减券8全品类通用券", text(R.id.tv_price1) + text(R.id.tv_name1) + text(R.id.tv_price2) + text(R.id.tv_name2));
    }

    @Test
    public void cheapFlightsFromAirTab() {
        TXAPP.is114Logined = true;
        CommConfig.jpPrice = "30";
        // back is set before launch so the check below shows that tapping a cheap row clears it.
        DataHolder.getInstance().setBack(true);
        launch();
        // looked up before the air tab adds the flight fragment, whose layout reuses these ids
        final RecyclerView left = bookView(R.id.rvCheaps), right = bookView(R.id.rvCheaps1);
        View cheaps = bookView(R.id.layoutCheaps);
        tap(R.id.ll_air);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(left).size() == 2 && rows(right).size() == 2;
            }
        });
        assertEquals(View.VISIBLE, cheaps.getVisibility());
        View first = rows(left).get(0);
        // jpPrice 30 is taken off each fare: 550 to Shanghai shows 520, and 980 to Sanya shows
        // 950. Four routes fill two rows per list.
        assertEquals("上海520", text(first, R.id.tvToCity) + text(first, R.id.tvPrice));
        assertEquals("三亚950", text(rows(right).get(1), R.id.tvToCity) + text(rows(right).get(1), R.id.tvPrice));
        click(first);
        Intent list = nextStarted();
        assertEquals(VueAirListActivity.class.getName(), list.getComponent().getClassName());
        // The list starts for 北京 to 上海 on the date 5 days ahead, one way.
        assertEquals("北京上海" + LocalDate.now().plusDays(5), list.getStringExtra("departure") + list.getStringExtra("destination") + list.getStringExtra("start_date"));
        assertFalse(list.getBooleanExtra("is_back", true) || DataHolder.getInstance().back);
        // 580 again on the train tab, as the hidden flight fragment posts it on resume: the list stays off
        tap(R.id.ll_train);
        EventBus.post(last(580));
        idle(0);
        assertEquals(View.GONE, cheaps.getVisibility());
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        // The notice flag and address in preferences give tv_service a web page to open.
        prefs().putBoolean("NoticeFlag", true).putString("NoticeUrl", "https://m.example.com/notice").commit();
        launch();
        // Looked up before the air tab adds the flight fragment, which reuses this id; it is
        // clicked after the air tab is chosen.
        View car = bookView(R.id.layoutCar);
        Object[][] jumps = {{R.id.layoutPlane, CheapActivity.class, "fromCity", "北京"}, {R.id.layoutFood, FoodActivity.class},
                {R.id.layoutGrab, GrabActivity.class}, {R.id.layoutCar, VueCarMainActivity.class},
                {R.id.layoutStatus, VueFlightStatusActivity.class}, {R.id.layoutSeat, BaseWebView.class, "title", "值机选座"},
                {R.id.layoutLate, BeingLateActivity.class}, {R.id.layoutScreen, VueBigScreenActivity.class},
                {R.id.layoutCarRental, VueCarRentalHomeActivity.class}, {R.id.ll_train_red, VueTrainRedActivity.class},
                {R.id.tv_red, VueRedActivity.class}, {R.id.ivRed, RedPackageActivity.class},
                {R.id.tv_service, BaseWebView.class, "url", "https://m.example.com/notice"},
                {R.id.ll_hotel1, VueScenicMainActivity.class},
                {R.id.ll_scenic, VueScenicMainActivity.class}};
        for (Object[] j : jumps) {
            tap((Integer) j[0]);
            Intent next = nextStarted();
            assertEquals(((Class<?>) j[1]).getName(), next.getComponent().getClassName());
            // Rows longer than two elements carry an extra key and its expected value.
            if (j.length > 2) assertEquals(j[3], next.getStringExtra((String) j[2]));
        }
        // layoutHotel1 and layoutScenic switch to the hotel tab instead of starting a screen.
        tap(R.id.layoutHotel1);
        assertEquals("toHotel", activity.getType());
        assertTrue(shown(R.id.ll_cursor3) && !shown(R.id.ll_cursor1));
        tap(R.id.ll_air);
        click(car);
        assertEquals(VueCarMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // tv_more needs the departure city, which the air tab's 580 load supplies.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count(580) > 0;
            }
        });
        tap(R.id.tv_more);
        assertEquals("北京", nextStarted().getStringExtra("fromCity"));
        tap(R.id.layoutScenic);
        assertEquals("toHotel", activity.getType());
        assertTrue(shown(R.id.ll_cursor3) && !shown(R.id.ll_cursor2));
        // rl_arrow toggles rl_three open and then shut.
        tap(R.id.rl_arrow);
        assertTrue(shown(R.id.rl_three));
        tap(R.id.rl_arrow);
        assertFalse(shown(R.id.rl_three));

        Object[][] signIn = {{R.id.ll_sign, true}, {R.id.ll_share, false}, {R.id.ll_train_welfare, false}};
        for (Object[] s : signIn) {
            tap((Integer) s[0]);
            // Each of these taps requires login first.
            ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Vue114LoginActivity.class.getName(), login.intent.getComponent().getClassName());
            // Discards the same login intent, which is also recorded among plain started
            // activities, so the null check below sees only new starts.
            nextStarted();
            shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
            assertNull(nextStarted());
            tap((Integer) s[0]);
            login = shadowOf(activity).getNextStartedActivityForResult();
            nextStarted();
            shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
            Intent welfare = nextStarted();
            assertEquals(VueWelfareCenterActivity.class.getName(), welfare.getComponent().getClassName());
            // After RESULT_OK each opens the welfare centre; only ll_sign sends sign true.
            assertEquals(s[1], welfare.getBooleanExtra("sign", false));
        }
    }

    @Test
    public void resumeBadges() {
        prefs().putString("AirTitleInfo", "机票特惠").commit();
        TXAPP.is114Logined = true;
        CommConfig.zcMaxPrice = "30";
        launch();
        // The plane badge comes from the AirTitleInfo preference, and the car badge is "减" plus
        // zcMaxPrice.
        assertEquals("机票特惠", text(R.id.tv_plane_title));
        assertEquals("减30", text(R.id.tv_car_title));
        assertTrue(shown(R.id.tv_plane_title) && shown(R.id.tv_car_title));
        waitShown(R.id.tv_grab_title, true);
        // A zero price hides the car badge on the next resume. An empty grab list hides the grab
        // badge once reloaded.
        CommConfig.zcMaxPrice = "0";
        data.add("grabOrders", new JsonArray());
        controller.pause().resume();
        assertFalse(shown(R.id.tv_car_title));
        waitShown(R.id.tv_grab_title, false);
        TXAPP.is114Logined = false;
        controller.pause().resume();
        // Signed out, the plane and grab badges hide and the car badge falls back to "立减".
        assertFalse(shown(R.id.tv_plane_title) || shown(R.id.tv_grab_title));
        assertEquals("立减", text(R.id.tv_car_title));
        assertTrue(shown(R.id.tv_car_title));
    }

    @Test
    public void carRentalPopupOnceAndItsJump() {
        launch();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof DialogForCarRental;
            }
        });
        // Showing the popup also stamps the preference that stops it on later launches.
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ApplicationPreference.getInstance().isCarRentalRed());
        assertNotNull(findByText(latestDialogView(), "租车新客立减50元"));
        click(findByText(latestDialogView(), "立即前往"));
        assertEquals(VueCarRentalHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        relaunch();
        idle(1000);
        int popups = 0;
        // All dialogs shown across both launches are counted; exactly one car-rental popup means
        // the relaunch showed none.
        for (Dialog d : ShadowDialog.getShownDialogs()) popups += d instanceof DialogForCarRental ? 1 : 0;
        assertEquals(1, popups);
    }

    @Test
    public void callsFromOtherParts() {
        launch();
        // The first call adds the hotel and scenic fragment. The second call updates that same
        // instance instead of replacing it.
        book.selectHotelAndScenic("杭州", "2025-03-01", "2025-03-02");
        idle(0);
        VueHotelScenicFragment hotel = (VueHotelScenicFragment) book.getChildFragmentManager().findFragmentById(R.id.layoutHotelAndScenic);
        assertEquals("杭州2025-03-02", hotel.city + hotel.leaveDate);
        book.selectHotelAndScenic("苏州", "2025-04-01", "2025-04-03");
        idle(0);
        assertSame(hotel, book.getChildFragmentManager().findFragmentById(R.id.layoutHotelAndScenic));
        assertEquals("苏州2025-04-03", hotel.city + hotel.leaveDate);

        // Left half black and right half white, with the edge between x=19 and x=20.
        Bitmap edge = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        edge.eraseColor(Color.WHITE);
        for (int y = 0; y < 40; y++) for (int x = 0; x < 20; x++) edge.setPixel(x, y, Color.BLACK);
        EventBus.post(new Event(548, edge));
        idle(0);
        // After the 548 event, the pixels on both sides of the edge no longer hold their pure
        // colours, so the bitmap is changed in place.
        assertTrue(edge.getPixel(19, 20) != Color.BLACK && edge.getPixel(20, 20) != Color.WHITE);

        // 578 with false hides the content and tab bar; true brings them back.
        EventBus.post(new Event(578, false));
        idle(0);
        assertFalse(shown(R.id.view_content) || shown(R.id.rl_tab));
        EventBus.post(new Event(578, true));
        idle(0);
        assertTrue(shown(R.id.view_content) && shown(R.id.rl_tab));

        // Waits until the banner has pages before measuring its turns.
        opened(R.id.banner_view);
        BannerViewPager banner = bookView(R.id.banner_view);
        int at = banner.getCurrentPosition();
        activity.getSupportFragmentManager().beginTransaction().hide(book).commitNow();
        // Four seconds exceeds one 3 s turn. While the book fragment is hidden, the banner does
        // not turn and the ivRed animation is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(at, banner.getCurrentPosition());
        assertNull(bookView(R.id.ivRed).getAnimation());
        // Showing the fragment again restarts both the animation and the turning.
        activity.getSupportFragmentManager().beginTransaction().show(book).commitNow();
        assertNotNull(bookView(R.id.ivRed).getAnimation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(at != banner.getCurrentPosition());
    }

    private void waitShown(final int id, final boolean on) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(id) == on;
            }
        });
    }

    /**
     * Counts recorded events of that code; callers compare counts taken before and after a tap.
     */
    private int count(int what) {
        int n = 0;
        for (Event e : events) n += e.what == what ? 1 : 0;
        return n;
    }

    /** Taps until the tap starts a screen: the data behind it comes from the server. */
    private Intent opened(final int id) {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                try {
                    tap(id);
                } catch (IndexOutOfBoundsException e) {
                    return false;
                }
                return (next[0] = nextStarted()) != null;
            }
        });
        return next[0];
    }

    /** Taps the banner on that page once its list has come; the pages turn every 3 s. */
    private Intent bannerPage(final int page) {
        final BannerViewPager banner = bookView(R.id.banner_view);
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Taps only on the wanted page. Otherwise the clock is advanced 3 s, one turn, and
                // the check is repeated.
                if (banner.getCurrentPosition() == page) tap(R.id.banner_view);
                else shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                return (next[0] = nextStarted()) != null;
            }
        });
        return next[0];
    }
}
