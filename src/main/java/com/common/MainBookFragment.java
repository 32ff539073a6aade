/*
 * Drives the home booking screen: a four-tab header switches among train, flight, bus and hotel
 * child fragments, while banners, menu pagers, hot images, red-packet strips and popups, a lunar
 * presale card and cheap-flight lists refresh around it. initView binds the views, initListener
 * routes taps to onClick, and initData starts the presenter queries and, after half a second,
 * selects the train tab. The presenter answers through the IBookFragmentView methods, and
 * event-bus messages arrive in onEvent. Two fields hold the tab: CURRENT_TAB picks fragments,
 * slide direction and red-packet data, while currIndex, set only by moveCursor, picks header
 * styling, hot lists and red-packet filtering.
 */
package com.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tiexing.scenic.ui.ScenicMainActivity;
import com.weex.activity.VueAirListActivity;
import com.weex.activity.VueBigScreenActivity;
import com.weex.activity.VueCarRentalHomeActivity;
import com.weex.activity.VueCarRentalRedActivity;
import com.weex.activity.VueCooperateActivity;
import com.weex.activity.VueFlightStatusActivity;
import com.weex.activity.VueRedActivity;
import com.weex.activity.VueScenicMainActivity;
import com.weex.activity.VueTrainRedActivity;
import com.weex.activity.VueWelfareCenterActivity;
import com.weex.fragment.VueCarRentalFragment;
import com.weex.fragment.VueHotelScenicFragment;
import com.weex.fragment.VueMudidiFragment;
import com.woyaou.R;
import com.woyaou.base.BaseWebView;
import com.woyaou.base.Event;
import com.woyaou.base.RootIntentNames;
import com.woyaou.base.TXAPP;
import com.woyaou.base.activity.BaseFragment;
import com.woyaou.bean.CashBackBean;
import com.woyaou.bean.Constants;
import com.woyaou.bean.MenuBean;
import com.woyaou.bean.MenuBeanResponse;
import com.woyaou.bean.Picture;
import com.woyaou.bean.TXResponse;
import com.woyaou.bean.redpacket.HbModel;
import com.woyaou.bean.redpacket.HbOrderParam;
import com.woyaou.bean.redpacket.HbUser;
import com.woyaou.config.CommConfig;
import com.woyaou.config.DataHolder;
import com.woyaou.config.pref.ApplicationPreference;
import com.woyaou.mode._114.ui.user.AllRedPackagesActivity;
import com.woyaou.mode._114.ui.user.RedPackageActivity;
import com.woyaou.mode._12306.bean.SimpleTrainData;
import com.woyaou.mode._12306.ui.mvp.presenter.BookFragmentPresenter;
import com.woyaou.mode._12306.ui.mvp.view.IBookFragmentView;
import com.woyaou.mode.common.BeingLateActivity;
import com.woyaou.mode.common.bean.FlightDetail;
import com.woyaou.mode.common.bean.FlightResultList;
import com.woyaou.mode.common.maintab.CheapActivity;
import com.woyaou.mode.common.maintab.FoodActivity;
import com.woyaou.mode.common.maintab.GrabActivity;
import com.woyaou.mode.common.maintab.MainTabActivity;
import com.woyaou.mode.common.ucenter.askanswer.TravelManagerActivity;
import com.woyaou.util.BaseUtil;
import com.woyaou.util.DateTimeUtil;
import com.woyaou.util.Dimens;
import com.woyaou.util.FastBlurUtil;
import com.woyaou.util.FormHandleUtil;
import com.woyaou.util.Logs;
import com.woyaou.util.LunarUtils;
import com.woyaou.util.UmengEventUtil;
import com.woyaou.widget.banner.BannerViewPager;
import com.woyaou.widget.customview.dialog.DialogForCarRental;
import com.woyaou.widget.customview.dialog.DialogForRed;
import com.woyaou.widget.customview.dialog.DialogForRedSelect;
import com.woyaou.widget.dialog.BottomMenuDialog;
import com.woyaou.widget.recyclerview.BaseRecyclerAdapter;
import com.woyaou.widget.recyclerview.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * CURRENT_TAB and currIndex number the tabs differently, so every caller converts between them.
 * CURRENT_TAB uses the TAB_ constants (train 0, air 1, bus 2, hotel 3). currIndex uses the
 * header's left-to-right order, which is also the order of menus, menusTitle, menusTitleDividers
 * and titleViews (train 0, air 1, hotel 2, bus 3). For example, opening the bus tab sets
 * CURRENT_TAB to 2 and calls moveCursor(3).
 */
public class MainBookFragment extends BaseFragment<BookFragmentPresenter> implements View.OnClickListener, IBookFragmentView {

    /**
     * The select methods compare CURRENT_TAB with their own constant to pick the slide animation,
     * so the numeric order matters. Leaving hotel (3) for bus (2) gives 3 > 2 and the
     * right_in/right_out pair; leaving train (0) for bus gives left_in/left_out.
     */
    private static final int TAB_AIR = 1;
    private static final int TAB_BUS = 2;
    private static final int TAB_HOTEL = 3;
    private static final int TAB_TRAIN = 0;

    private BannerViewPager bannerView;
    private ImageView ivBanner;
    private LinearLayout ll_cursor, ll_cursor1, ll_cursor2, ll_cursor3, ll_cursor4;
    private RelativeLayout rl_tab;
    private LinearLayout ll_redPackage, ll_train, ll_air, ll_bus, ll_hotel, layout_title_air, layout_title_train, layout_title_bus, layout_title_hotel,
            ll_red, ll_red_one, ll_red_two, ll_scenic, ll_content, ll_sign, ll_share, ll_service, ll_welfare, ll_underline, ll_train_red, ll_train_welfare, ll_hotel1, ll_hot, ll_hot1;
    private TextView tv_count, tv_redPackage, tv_service, tv_more, tv_month, tv_month1, tv_day, tv_day1, tv_lunar, tv_lunar_tip1, tv_lunar_tip2, tv_red,
            tv_title1, tv_title_air, tv_title_train, tv_title_bus, tv_title_hotel, tv_test, tv_train_title, tv_air_title, tv_bus_title, tv_hotel_title,
            tv_plane_title, tv_car_title, tv_rental_title, tv_grab_title, tv_price, tv_name, tv_price1, tv_name1, tv_price2, tv_name2;
    private ImageView ivCloseRed, ivRed, iv_logo, iv_arrow, iv_tip, iv_lunar, iv_hot1, iv_hot2, iv_hot3, iv_hot4;
    private VerticalMenuPagerView trainMenuPager, airMenuPager;
    private LinearLayout layoutCarRental, ll_lunar;
    private RelativeLayout rl_arrow, rl_three, rl_notice, rlTitle;
    private RecyclerView rv_hb, rv_red, rvCheaps, rvCheaps1;
    private LinearLayout layoutCheaps, ll_recommend;
    private LinearLayout midLayout;
    private LinearLayout layoutFlight, layoutHotel, ly_title_air, ly_title_train, ly_title_bus, ly_title_hotel,
            layoutPlane, layoutScenic, layoutCar, layoutStatus, layoutSeat, layoutHotel1, layoutFood, layoutGrab, layoutLate, layoutScreen, layoutHotelAndScenic;
    private ImageView iv_train, iv_air, iv_bus, iv_hotel;
    private TextView tv_train, tv_air, tv_bus, tv_hotel, tv_title;
    private View view_content;
    private int cursorWidth;
    /**
     * Header cells in cursor order, filled in initView. moveCursor sets the background of
     * titleViews.get(i) for every index of menus, so this list needs the same four entries in the
     * same order.
     */
    private List<LinearLayout> titleViews = new ArrayList<>();//背景

    private MainTabActivity mActivity;
    private MainTxFlightFragment mainFlightFragment;
    private MainTrainFragment mainTrainFragment;
    private VueMudidiFragment mainMudidiFragment;
    private MainBusFragment mainBusFragment;
    private MainHotelFragment mainHotelFragment;
    private VueHotelScenicFragment hotelScenicFragment;
    private VueCarRentalFragment mainCarRentalFragment;

    /**
     * Computed once in initView and read only as the numerator in changeTitleViewAlpha.
     */
    private float titleHeight = 0;
    boolean isScrollUp = false;
    private ApplicationPreference preference;
    /**
     * Starts on train, matching the selectTrain call that initData schedules. The select methods
     * read it before overwriting it, so during a switch it still names the tab being left.
     */
    private int CURRENT_TAB = TAB_TRAIN;
    private List<Picture> trainPicList = new ArrayList<>();
    private List<MenuBean> bannerList = new ArrayList<>();
    private DialogForCarRental carRentalDialog;
    /**
     * Cursor-order index, written only by moveCursor. refreshHbList, refreshRedList, showMenuList,
     * the hot-image taps and event 580 all read it.
     */
    private int currIndex = 0;//标记是哪个tab
    private List<TextView> menus = new ArrayList<>();
    private List<TextView> menusTitle = new ArrayList<>();
    private List<LinearLayout> menusTitleDividers = new ArrayList<>();
    private TranslateAnimation animation;
    /**
     * Set by the first selectHotel so that layoutHotel's height is forced to 580dp only once.
     */
    private boolean hotelInited = false;
    /**
     * resign and fromTravel are copied from the arguments in onCreate and passed on when
     * selectTrain first creates MainTrainFragment.
     */
    private boolean resign;
    private boolean fromTravel;
    private String hotelAndScenic_city = "";
    private String hotelAndScenic_inDate = "";
    private String hotelAndScenic_leaveDate = "";
    /**
     * Departure city taken from the key of event 580, and null until that event arrives. It is the
     * fallback departure in cheap-flight rows, the departure sent on a row tap, and the city
     * passed by tv_more.
     */
    private String strFrom;//出发地
    /**
     * cashFlag and cashType are set by the red-select dialog's open callback. getCashBackAmount
     * does nothing until cashFlag is true, so a login result with code 1006 only queries after a
     * dialog choice.
     */
    private boolean cashFlag = false;
    private int cashType;
    private DialogForRedSelect redSelectDialog;
    private DialogForRed redDialog;
    /**
     * False until the first dealRedTitle call. That call delays the red popup by two seconds;
     * later calls show it at once.
     */
    private boolean firstFlag = false;
    /**
     * Two adapters for each list kind. hbAdapter1 and redAdapter1 use the train item layout for
     * cursor index 0; hbAdapter and redAdapter use the other layout for three or more items on
     * other tabs. Each pair shares one RecyclerView, so each refresh reattaches the adapter it
     * needs.
     */
    private HbAdapter hbAdapter, hbAdapter1;
    private RedAdapter redAdapter, redAdapter1;
    private AirListAdapter airListAdapter, airListAdapter1;
    /**
     * Unfiltered red-packet lists from the presenter; refreshHbList and refreshRedList filter them
     * for the current tab on each cursor move. setHbList and setRedList replace the reference
     * rather than copy it.
     */
    private List<HbUser> HbUserList = new ArrayList<>();
    private List<HbModel> HbModelList = new ArrayList<>();
    /**
     * Menu and hot lists for each tab, replaced by showMenuList. The hot-image taps index
     * trainHotList, airHotList and busHotList by position.
     */
    private List<MenuBean> trainMenuList = new ArrayList<>();
    private List<MenuBean> airMenuList = new ArrayList<>();
    private List<MenuBean> trainHotList = new ArrayList<>();
    private List<MenuBean> airHotList = new ArrayList<>();
    private List<MenuBean> busHotList = new ArrayList<>();
    /**
     * Records whether the lunar card got content, so moveCursor can show it again on the train
     * index and hide it on the others.
     */
    private boolean lunarFlag = false;

    @Override
    public BookFragmentPresenter getPresenter() {
        // Builds a presenter bound to this fragment as its view; onCreate reaches it through
        // mPresenter.
        return new BookFragmentPresenter(this);
    }


    /**
     * The flags travel in the arguments Bundle, which survives the fragment being recreated.
     * onCreate reads them back under the same keys.
     */
    public static MainBookFragment newInstance(boolean from_resign, boolean fromTravel) {
        MainBookFragment fragment = new MainBookFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_resign", from_resign);
        bundle.putBoolean("fromTravel", fromTravel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, resign and fromTravel stay false and the presenter's getInitArgs is
        // not called.
        if (getArguments() != null) {
            mPresenter.getInitArgs(getArguments().getBoolean("from_resign"));
            resign = getArguments().getBoolean("from_resign");
            fromTravel = getArguments().getBoolean("fromTravel");
        }

        // The host must be MainTabActivity, since any other activity makes this cast throw
        // ClassCastException. The select methods cast getActivity() the same way.
        mActivity = (MainTabActivity) getActivity();
        preference = ApplicationPreference.getInstance();

        // The shake animation is built once here and replayed from onHiddenChanged.
        initAnim();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private AnimationSet animationSet;

    private void initAnim() {
        // The rotation swings between -30 and 30 degrees about the icon's center. A repeat count
        // of 3 with REVERSE makes four 150 ms passes back and forth, 600 ms in all, while the
        // scale grows from half to full size in 150 ms.
        Animation rotate = new RotateAnimation(-30, 30, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(150);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setRepeatCount(3);
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());

        Animation scale = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(150);
        scale.setInterpolator(new AccelerateDecelerateInterpolator());

        // Passing true makes the set apply its own interpolator to both children in place of
        // theirs.
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(rotate);
        animationSet.addAnimation(scale);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logs.Logger4flw("MainBook onHiddenChanged:" + hidden);

        // Each time the fragment becomes visible, the red-packet icon shakes; the null check
        // covers the case where onCreate has not yet built the animation. Banner scrolling pauses
        // while the fragment is hidden and resumes when it is shown, as in onPause and onResume.
        if (!hidden && animationSet != null) {
            ivRed.startAnimation(animationSet);
        }
        dealBanner(hidden);
    }

    private void dealBanner(boolean hidden) {
        if (bannerView != null) {
            if (hidden) {
                bannerView.pause();
            } else bannerView.resume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logs.Logger4flw("MainBookFrag onResume");
        if (bannerView != null) {
            bannerView.resume();
        }
        // When logged in, the flight badge shows the stored air title and hides when that is
        // empty. Its left margin comes from getWidth(2): on a 1080 px screen that is 2 * 270 - 135
        // + 40 = 445 px.
        if (TXAPP.is114Logined) {
            tv_plane_title.setText(preference.getAirTitleInfo());
            tv_plane_title.setVisibility(TextUtils.isEmpty(preference.getAirTitleInfo()) ? View.GONE : View.VISIBLE);
            setMargins(tv_plane_title, getWidth(2) + 40);
        } else {
            tv_plane_title.setVisibility(View.GONE);
        }
        if (TXAPP.is114Logined) {
            // When logged in, an empty zcMaxPrice leaves the car badge as it was, "0" hides it,
            // and any other value shows 减 plus the value.
            if (!TextUtils.isEmpty(CommConfig.zcMaxPrice)) {
                if ("0".equals(CommConfig.zcMaxPrice)) {
                    tv_car_title.setVisibility(View.GONE);
                } else {
                    tv_car_title.setVisibility(View.VISIBLE);
                    tv_car_title.setText(String.format("减%s", CommConfig.zcMaxPrice));
                }
            }
        } else {
            // When logged out, the badge always shows. A "text;amount" string shows 减 plus the
            // amount, e.g. "x;15" gives "减15". An empty string or one without ';' shows "立减". A
            // string like "x;" splits into one part, so the text is left unchanged.
            tv_car_title.setVisibility(View.VISIBLE);
            String maxCutAmount = CommConfig.redPackageInfo_rental;
            if (!TextUtils.isEmpty(maxCutAmount) && (maxCutAmount.indexOf(';') > -1)) {
                String[] ss = maxCutAmount.split(";");
                if (ss.length > 1) {
                    tv_car_title.setText(String.format("减%s", ss[1]));
                }
            } else tv_car_title.setText("立减");

        }
        // The presenter's order query runs on every resume, not only on first display.
        mPresenter.getOrders();
    }

    /**
     * Banner scrolling stops while paused; onResume restarts it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_book;
    }


    @Override
    public void initView() {
        // Computed once from the status bar height; only changeTitleViewAlpha reads it.
        titleHeight = Dimens.dp2px(173 - Dimens.getStatusHeight());
        layoutHotelAndScenic = $(R.id.layoutHotelAndScenic);
        ll_redPackage = $(R.id.ll_redPackage);
        tv_redPackage = $(R.id.tv_redPackage);
        ivCloseRed = $(R.id.ivCloseRed);
        view_content = $(R.id.view_content);
        ll_content = $(R.id.ll_content);
        ll_train = $(R.id.ll_train);
        ll_air = $(R.id.ll_air);
        ll_bus = $(R.id.ll_bus);
        ll_hotel = $(R.id.ll_hotel);
        // The header order is train, air, hotel, bus, which is the cursor-index order moveCursor
        // uses.
        titleViews.add(ll_train);
        titleViews.add(ll_air);
        titleViews.add(ll_hotel);
        titleViews.add(ll_bus);
        layoutCarRental = $(R.id.layoutCarRental);
        iv_train = $(R.id.iv_train);
        iv_air = $(R.id.iv_air);
        iv_bus = $(R.id.iv_bus);
        iv_hotel = $(R.id.iv_hotel);
        tv_train = $(R.id.tv_train);
        tv_air = $(R.id.tv_air);
        tv_bus = $(R.id.tv_bus);
        tv_hotel = $(R.id.tv_hotel);
        ll_cursor = $(R.id.ll_cursor);
        ll_cursor1 = $(R.id.ll_cursor1);
        ll_cursor2 = $(R.id.ll_cursor2);
        ll_cursor3 = $(R.id.ll_cursor3);
        ll_cursor4 = $(R.id.ll_cursor4);
        rl_tab = $(R.id.rl_tab);
        bannerView = $(R.id.banner_view);
        rl_notice = $(R.id.rl_notice);
        iv_logo = $(R.id.iv_logo);
        tv_title = $(R.id.tv_title);
        tv_count = $(R.id.tv_count);
        rl_arrow = $(R.id.rl_arrow);
        iv_arrow = $(R.id.iv_arrow);
        tv_test = $(R.id.tvTest);
        midLayout = $(R.id.midLayout);
        layoutFlight = $(R.id.layoutFlight);
        layoutHotel = $(R.id.layoutHotel);
        rlTitle = $(R.id.rl_title);
        layout_title_air = $(R.id.layout_title_air);
        ly_title_air = $(R.id.ly_title_air);
        layout_title_train = $(R.id.layout_title_train);
        ly_title_train = $(R.id.ly_title_train);
        layout_title_bus = $(R.id.layout_title_bus);
        ly_title_bus = $(R.id.ly_title_bus);
        layout_title_hotel = $(R.id.layout_title_hotel);
        ly_title_hotel = $(R.id.ly_title_hotel);

        tv_title_air = $(R.id.tv_title_air);
        tv_title_train = $(R.id.tv_title_train);
        tv_title_bus = $(R.id.tv_title_bus);
        tv_title_hotel = $(R.id.tv_title_hotel);

        // tv_test stays wired in initListener but is hidden here, so its bottom menu dialog cannot
        // be reached by a tap.
        tv_test.setVisibility(View.GONE);
        ivRed = $(R.id.ivRed);
        tv_train_title = $(R.id.tv_train_title);
        tv_air_title = $(R.id.tv_air_title);
        tv_bus_title = $(R.id.tv_bus_title);
        tv_hotel_title = $(R.id.tv_hotel_title);
        tv_plane_title = $(R.id.tv_plane_title);
        tv_car_title = $(R.id.tv_car_title);
        tv_rental_title = $(R.id.tv_rental_title);
        // Each badge sits over its header cell. getWidth(i) is the center of the i-th quarter of
        // the screen, and a small offset is added. Train uses quarter 1, air 2, hotel 3 and bus 4,
        // the header order.
        setMargins(tv_train_title, getWidth(1) + 40);
        setMargins(tv_air_title, getWidth(2) + 40);
        setMargins(tv_hotel_title, getWidth(3) + 30);
        setMargins(tv_bus_title, getWidth(4) + 20);
        if (TXAPP.is114Logined) {
            tv_plane_title.setText(preference.getAirTitleInfo());
            tv_plane_title.setVisibility(TextUtils.isEmpty(preference.getAirTitleInfo()) ? View.GONE : View.VISIBLE);
            setMargins(tv_plane_title, getWidth(3) + 40);
        } else {
            tv_plane_title.setVisibility(View.GONE);
        }
        // The car badge shows 减 plus the stored rental cut and hides when that is empty. onResume
        // overwrites this text and visibility every time the fragment resumes.
        tv_car_title.setText("减" + preference.getRentalMaxCutAmount());
        tv_car_title.setVisibility(TextUtils.isEmpty(preference.getRentalMaxCutAmount()) ? View.GONE : View.VISIBLE);
        setMargins(tv_car_title, getWidth(3) + 10);
        setMargins(tv_rental_title, getWidth(2) + 10);
        tv_grab_title = $(R.id.tv_grab_title);
        // The grab badge starts hidden; showGrabingBadge toggles it.
        tv_grab_title.setText("抢票中");
        tv_grab_title.setVisibility(View.GONE);
        setMargins(tv_grab_title, getWidth(2) + 20);
        tv_title1 = $(R.id.tv_title1);
        tv_service = $(R.id.tv_service);
        layoutPlane = $(R.id.layoutPlane);
        layoutScenic = $(R.id.layoutScenic);
        layoutCar = $(R.id.layoutCar);
        layoutStatus = $(R.id.layoutStatus);
        layoutSeat = $(R.id.layoutSeat);
        layoutLate = $(R.id.layoutLate);
        layoutScreen = $(R.id.layoutScreen);
        layoutHotel1 = $(R.id.layoutHotel1);
        rl_three = $(R.id.rl_three);
        layoutFood = $(R.id.layoutFood);
        layoutGrab = $(R.id.layoutGrab);
        ll_sign = $(R.id.ll_sign);
        ll_share = $(R.id.ll_share);
        ll_service = $(R.id.ll_service);
        ll_welfare = $(R.id.ll_welfare);
        ll_underline = $(R.id.ll_underline);
        ll_train_red = $(R.id.ll_train_red);
        ll_train_welfare = $(R.id.ll_train_welfare);
        // With the notice flag set, the notice name shows and a tap opens its URL in onClick.
        // Otherwise a fixed text shows and a tap does nothing.
        if (preference.getNoticeFlag()) {
            tv_service.setText(preference.getNoticeName());
        } else {
            tv_service.setText("特价机票热卖中！");
        }
        ll_red = $(R.id.ll_red);
        tv_red = $(R.id.tv_red);
        ll_red_one = $(R.id.ll_red_one);
        ll_red_two = $(R.id.ll_red_two);
        tv_price = $(R.id.tv_price);
        tv_name = $(R.id.tv_name);
        tv_price1 = $(R.id.tv_price1);
        tv_name1 = $(R.id.tv_name1);
        tv_price2 = $(R.id.tv_price2);
        tv_name2 = $(R.id.tv_name2);
        // Each RecyclerView gets its own LinearLayoutManager, since one manager cannot be attached
        // to two RecyclerViews at once. Both red lists scroll horizontally.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_hb = $(R.id.rv_hb);
        rv_hb.setLayoutManager(linearLayoutManager);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mActivity);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_red = $(R.id.rv_red);
        rv_red.setLayoutManager(linearLayoutManager1);
        trainMenuPager = $(R.id.trainMenuPager);
        airMenuPager = $(R.id.airMenuPager);
        ll_hot = $(R.id.ll_hot);
        ll_hot1 = $(R.id.ll_hot1);
        iv_hot1 = $(R.id.iv_hot1);
        iv_hot2 = $(R.id.iv_hot2);
        iv_hot3 = $(R.id.iv_hot3);
        iv_hot4 = $(R.id.iv_hot4);
        ll_recommend = $(R.id.ll_recommend);
        ll_hotel1 = $(R.id.ll_hotel1);
        ll_scenic = $(R.id.ll_scenic);
        layoutCheaps = $(R.id.layoutCheaps);
        tv_more = $(R.id.tv_more);
        iv_tip = $(R.id.iv_tip);
        rvCheaps = $(R.id.rvCheaps);
        // A one-column grid with nested scrolling off lets the enclosing scroll view carry the
        // cheap-flight lists. Turning off focus in touch mode keeps the lists from taking focus on
        // touch.
        rvCheaps.setLayoutManager(new GridLayoutManager(mActivity, 1));
        rvCheaps.setNestedScrollingEnabled(false);
        rvCheaps.setFocusableInTouchMode(false);
        rvCheaps1 = $(R.id.rvCheaps1);
        rvCheaps1.setLayoutManager(new GridLayoutManager(mActivity, 1));
        rvCheaps1.setNestedScrollingEnabled(false);
        rvCheaps1.setFocusableInTouchMode(false);
        ll_lunar = $(R.id.ll_lunar);
        iv_lunar = $(R.id.iv_lunar);
        tv_month = $(R.id.tv_month);
        tv_month1 = $(R.id.tv_month1);
        tv_day = $(R.id.tv_day);
        tv_day1 = $(R.id.tv_day1);
        tv_lunar = $(R.id.tv_lunar);
        tv_lunar_tip1 = $(R.id.tv_lunar_tip1);
        tv_lunar_tip2 = $(R.id.tv_lunar_tip2);
        getLunar();
    }


    private void getLunar() {
        // Waits one second, submits the task-center form off the main thread, and handles the
        // answer on the main thread. Errors are dropped in onError, so a failed request leaves the
        // lunar card as the layout has it and lunarFlag unchanged.
        Observable.timer(1, TimeUnit.SECONDS)
                .map(new Func1<Long, TXResponse<MenuBeanResponse>>() {
                    @Override
                    public TXResponse<MenuBeanResponse> call(Long s) {
                        TreeMap<String, String> paramsMap = new TreeMap<>();
                        paramsMap.put("source", "APP_txtrain_syqpaz");
                        return FormHandleUtil.submitForm("/ucenter/info/taskCenter_queryTaskCenterNew.services",
                                paramsMap,
                                new TypeToken<TXResponse<MenuBeanResponse>>() {
                                }.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TXResponse<MenuBeanResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(TXResponse<MenuBeanResponse> bean) {
                        // The first list item styles the lunar card. When there are two or more
                        // items, the last one fills the four header badges. An empty or missing
                        // answer hides the card and clears lunarFlag.
                        if (BaseUtil.hasContent(bean)) {
                            List<MenuBean> list = bean.getContent().getList();
                            if (!BaseUtil.isListEmpty(list)) {
                                MenuBean menuBean = list.get(0);

                                // The header image goes into a SimpleTarget so that it becomes
                                // ll_lunar's background instead of an ImageView source.
                                Glide.with(mActivity).load(menuBean.getHead_url())
                                        .placeholder(R.drawable.tx_grab_bg1)
                                        .into(new SimpleTarget<GlideDrawable>() {
                                            @Override
                                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                ll_lunar.setBackgroundDrawable(resource);
                                            }
                                        });
                                Glide.with(mActivity).load(menuBean.getOpt_url())
                                        .placeholder(R.drawable.tx_grab_bg2)
                                        .into(iv_lunar);
                                tv_lunar_tip1.setText(menuBean.getTitle());
                                tv_lunar_tip2.setText(menuBean.getTitle2());
                                // The presale date string must hold year, month and day at fixed
                                // offsets, as a yyyy-MM-dd string does. A shorter string makes
                                // substring throw, which ends this onNext before the card is
                                // shown.
                                String presaleTime = DateTimeUtil.changeDay(preference.getTrainPresalePeriod());
                                String year = presaleTime.substring(0, 4);
                                String month = presaleTime.substring(5, 7);
                                String day = presaleTime.substring(8, 10);
                                tv_month.setText(month);
                                tv_day.setText(day);
                                tv_lunar.setText("农历" + LunarUtils.getLunar(year, month, day));
                                // One rounded ShapeDrawable backs both tv_month and tv_day; its
                                // eight radii are the x and y radius of each of the four corners.
                                ShapeDrawable shape = new ShapeDrawable();
                                float radius = getResources().getDimension(R.dimen.calendar_train_padding);
                                shape.setShape(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius},
                                        null,
                                        null));
                                // opt_name holds a hex color without the '#', e.g. "FF6600"
                                // becomes "#FF6600". A value that Color.parseColor rejects throws
                                // IllegalArgumentException, which ends onNext before the card is
                                // made visible and lunarFlag is set.
                                shape.getPaint().setColor(Color.parseColor("#" + menuBean.getOpt_name()));
                                tv_month.setBackgroundDrawable(shape);
                                tv_day.setBackgroundDrawable(shape);
                                tv_month1.setTextColor(Color.parseColor("#" + menuBean.getOpt_name()));
                                tv_day1.setTextColor(Color.parseColor("#" + menuBean.getOpt_name()));
                                tv_lunar.setTextColor(Color.parseColor("#" + menuBean.getOpt_name()));
                                tv_lunar_tip1.setTextColor(Color.parseColor("#" + menuBean.getOpt_name()));
                                tv_lunar_tip2.setTextColor(Color.parseColor("#" + menuBean.getOpt_name()));
                                ll_lunar.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        clickMenu(menuBean);
                                    }
                                });
                                // lunarFlag lets moveCursor restore the card whenever the train
                                // index is selected and hide it on the other indices.
                                lunarFlag = true;
                                ll_lunar.setVisibility(View.VISIBLE);
                                if (list.size() > 1) {
                                    MenuBean badgeBean = list.get(list.size() - 1);
                                    // Each badge field maps to one header badge: appid to train,
                                    // title to air, title2 to hotel and opt_name to bus. An empty
                                    // field hides its badge.
                                    tv_train_title.setText(badgeBean.getAppid());
                                    tv_train_title.setVisibility(TextUtils.isEmpty(badgeBean.getAppid()) ? View.GONE : View.VISIBLE);
                                    tv_air_title.setText(badgeBean.getTitle());
                                    tv_air_title.setVisibility(TextUtils.isEmpty(badgeBean.getTitle()) ? View.GONE : View.VISIBLE);
                                    tv_hotel_title.setText(badgeBean.getTitle2());
                                    tv_hotel_title.setVisibility(TextUtils.isEmpty(badgeBean.getTitle2()) ? View.GONE : View.VISIBLE);
                                    tv_bus_title.setText(badgeBean.getOpt_name());
                                    tv_bus_title.setVisibility(TextUtils.isEmpty(badgeBean.getOpt_name()) ? View.GONE : View.VISIBLE);
                                }
                            } else {
                                lunarFlag = false;
                                ll_lunar.setVisibility(View.GONE);
                            }
                        } else {
                            lunarFlag = false;
                            ll_lunar.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Returns the center of the index-th quarter of the screen width in pixels, using integer
     * division. On a 1080 px screen each quarter is 270, so index 1 gives 135 and index 4 gives
     * 945.
     */
    private int getWidth(int index) {
        int width = Dimens.screenWidth() / 4;
        return index * width - width / 2;
    }

    /**
     * Sets only the left margin and resets the other three to 0. Views whose layout params are not
     * MarginLayoutParams are left alone.
     */
    private static void setMargins(View v, int l) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, 0, 0, 0);
            v.requestLayout();
        }
    }


    /**
     * Every view here sends its taps to onClick, which tells them apart by identity. ll_lunar gets
     * its own listener in getLunar instead.
     */
    @Override
    public void initListener() {
        ll_train.setOnClickListener(this);
        ll_redPackage.setOnClickListener(this);
        ll_air.setOnClickListener(this);
        ivCloseRed.setOnClickListener(this);
        ll_bus.setOnClickListener(this);
        ll_hotel.setOnClickListener(this);
        layout_title_air.setOnClickListener(this);
        layout_title_train.setOnClickListener(this);
        layout_title_bus.setOnClickListener(this);
        layout_title_hotel.setOnClickListener(this);
        layoutCarRental.setOnClickListener(this);
        tv_test.setOnClickListener(this);
        ivRed.setOnClickListener(this);
        tv_service.setOnClickListener(this);
        layoutPlane.setOnClickListener(this);
        layoutFood.setOnClickListener(this);
        layoutGrab.setOnClickListener(this);
        layoutScenic.setOnClickListener(this);
        layoutCar.setOnClickListener(this);
        layoutStatus.setOnClickListener(this);
        layoutSeat.setOnClickListener(this);
        layoutLate.setOnClickListener(this);
        layoutScreen.setOnClickListener(this);
        layoutHotel1.setOnClickListener(this);
        ll_sign.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        rl_arrow.setOnClickListener(this);
        ll_train_red.setOnClickListener(this);
        ll_train_welfare.setOnClickListener(this);
        tv_red.setOnClickListener(this);
        iv_hot1.setOnClickListener(this);
        iv_hot2.setOnClickListener(this);
        iv_hot3.setOnClickListener(this);
        iv_hot4.setOnClickListener(this);
        ll_hotel1.setOnClickListener(this);
        ll_scenic.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        ll_content.setOnClickListener(this);
    }

    /**
     * A scrollY of 0 makes the title bar fully transparent. Otherwise alpha is titleHeight /
     * scrollY; for example, 400 / 800 gives 0.5, so the bar fades as scrollY grows past
     * titleHeight.
     */
    private void changeTitleViewAlpha(boolean isUp, int scrollY) {
        if (scrollY == 0) rlTitle.setAlpha(0);
        else {
            rlTitle.setAlpha(titleHeight / scrollY);
        }
    }

    @Override
    public void initData() {
        // The banner blur runs before the presenter is set up; event 548 repeats it with any later
        // bitmap.
        blurImg(BitmapFactory.decodeResource(getResources(), R.drawable.home_banner));
        mPresenter.setInitData(mActivity, true);
        cursorWidth = Dimens.screenWidth() / 4;
        // menus, menusTitle and menusTitleDividers are filled in header order, matching
        // titleViews. moveCursor walks all four lists with one index, so their order and length
        // must agree.
        menus.add(tv_train);
        menus.add(tv_air);
        menus.add(tv_hotel);
        menus.add(tv_bus);
        menusTitle.add(tv_title_train);
        menusTitle.add(tv_title_air);
        menusTitle.add(tv_title_hotel);
        menusTitle.add(tv_title_bus);
        menusTitleDividers.add(ly_title_train);
        menusTitleDividers.add(ly_title_air);
        menusTitleDividers.add(ly_title_hotel);
        menusTitleDividers.add(ly_title_bus);
        // showMenuList stores the menu and hot-list answers. It draws hot images only for the
        // cursor index that is current when each answer arrives; moveCursor draws the rest later.
        mPresenter.queryBannerList();
        mPresenter.queryMenuList();
        mPresenter.queryTrainMenuList();
        mPresenter.queryAirMenuList();
        mPresenter.queryTrainHotList();
        mPresenter.queryAirHotList();
        mPresenter.queryBusHotList();
        // queryRed chooses the logged-in or logged-out red-packet query.
        queryRed();

        // After half a second, on the main thread, the train fragment is shown and the header is
        // styled for cursor index 0. CURRENT_TAB is already train at that point, so selectTrain
        // picks the left_in/left_out slide.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        selectTrain();
                        moveCursor(0);
                    }
                });
    }


    /**
     * Each tab selector sets CURRENT_TAB (air leaves it to selectAir, whose slide direction reads
     * the tab it leaves), moves the cursor with the cursor-order index, then swaps fragments. Bus
     * pairs CURRENT_TAB 2 with cursor 3, and hotel pairs 3 with 2. Tapping the active tab only
     * calls wrapScrollView.
     */
    @Override
    public void onClick(View view) {
        if (view == ll_air || view == layout_title_air) {
            if (CURRENT_TAB == TAB_AIR) {
                wrapScrollView();
                //已经在选中页
                return;
            }
            moveCursor(1);
            selectAir();
        } else if (view == ll_train || view == layout_title_train) {
            if (CURRENT_TAB == TAB_TRAIN) {
                wrapScrollView();
                //已经在选中页
                return;
            }
            CURRENT_TAB = TAB_TRAIN;
            moveCursor(0);
            selectTrain();
        } else if (view == ll_bus || view == layout_title_bus) {
            if (CURRENT_TAB == TAB_BUS) {
                //已经在选中页
                wrapScrollView();
                return;
            }
            CURRENT_TAB = TAB_BUS;
            moveCursor(3);
            selectBus();
        } else if (view == ll_hotel || view == layout_title_hotel) {
            if (CURRENT_TAB == TAB_HOTEL) {
                //已经在选中页
                wrapScrollView();
                return;
            }
            CURRENT_TAB = TAB_HOTEL;
            moveCursor(2);
            selectHotel();
        } else if (view == tv_test) {
            new BottomMenuDialog(mActivity).show();
        } else if (view == ivRed) {
            if (TXAPP.is114Logined) {
                startActivity(new Intent(mActivity, AllRedPackagesActivity.class));
            } else {
                startActivity(new Intent(mActivity, RedPackageActivity.class));
            }
        } else if (view == tv_service) {
            if (preference.getNoticeFlag()) {
                Intent intent = new Intent(mActivity, BaseWebView.class);
                intent.putExtra("url", preference.getNoticeUrl());
                intent.putExtra("title", "详情说明");
                startActivity(intent);
            }
        } else if (view == layoutPlane) {
            // The plane shortcut always opens cheap flights from 北京, while tv_more uses the city
            // from event 580.
            Intent intent = new Intent(mActivity, CheapActivity.class);
            intent.putExtra("fromCity", "北京");
            startActivity(intent);
        } else if (view == layoutFood) {
            startActivity(new Intent(mActivity, FoodActivity.class));
        } else if (view == layoutGrab) {
            startActivity(new Intent(mActivity, GrabActivity.class));
        } else if (view == layoutHotel1) {
            // The hotel shortcuts move the cursor and switch fragments without the
            // already-selected check. Tapping one while on hotel runs selectHotel again, and
            // selectHotel itself sets CURRENT_TAB to hotel.
            moveCursor(2);
            selectHotel();
        } else if (view == layoutScenic) {
            moveCursor(2);
            selectHotel();
        } else if (view == layoutCar) {
            // CURRENT_TAB becomes 1 only inside selectAir, which creates mainFlightFragment, so the
            // field is set here.
            if (CURRENT_TAB == TAB_AIR) {
                mainFlightFragment.jumpToCar();
            } else {
                Intent intent = getActivityIntent("com.weex.activity.VueCarMainActivity");
                startActivity(intent);
            }
        } else if (view == layoutStatus) {
            startActivity(new Intent(getActivity(), VueFlightStatusActivity.class));
        } else if (view == layoutSeat) {
            Intent intent = new Intent(mActivity, BaseWebView.class);
            intent.putExtra("url", "https://touch.qunar.com/flight/seat/?from=touchhome");
            intent.putExtra("title", "值机选座");
            intent.putExtra("fromActivity", "chooseSeat");
            startActivity(intent);
        } else if (view == layoutLate) {
            startActivity(new Intent(mActivity, BeingLateActivity.class));
        } else if (view == layoutScreen) {
            startActivity(new Intent(getActivity(), VueBigScreenActivity.class));
        } else if (view == ll_sign) {
            if (TXAPP.is114Logined) {
                Intent intent = new Intent(mActivity, VueWelfareCenterActivity.class);
                intent.putExtra("sign", true);
                startActivity(intent);
            } else {
                // When logged out, the login screen opens with a request code. On RESULT_OK,
                // onActivityResult continues to the welfare center, adding the sign extra only for
                // 1003.
                startActivityForResult(getActivityIntent("com.weex.activity.Vue114LoginActivity"), 1003);
            }
        } else if (view == ll_share) {
            if (TXAPP.is114Logined) {
                startActivity(new Intent(mActivity, VueWelfareCenterActivity.class));
            } else {
                startActivityForResult(getActivityIntent("com.weex.activity.Vue114LoginActivity"), 1002);
            }
        } else if (view == rl_arrow) {
            // Toggles the third row and flips the arrow to match.
            if (rl_three.getVisibility() == View.VISIBLE) {
                rl_three.setVisibility(View.GONE);
                iv_arrow.setImageDrawable(getDrawableRes(R.drawable.attractions_details_down_arrow));
            } else {
                rl_three.setVisibility(View.VISIBLE);
                iv_arrow.setImageDrawable(getDrawableRes(R.drawable.attractions_details_up_arrow));
            }
        } else if (view == layoutCarRental) {
            startActivity(new Intent(mActivity, VueCarRentalHomeActivity.class));
        } else if (view == ivCloseRed) {
            // A process-wide flag. While set, dealRedTitle stops replacing the red-strip values
            // and keeps the strip hidden for every tab.
            CommConfig.gnRedClose = true;
            ll_redPackage.setVisibility(View.GONE);
        } else if (view == ll_redPackage) {
            // The type extra follows CURRENT_TAB: air "4", train "2", bus "6", hotel "16". "1"
            // remains only if CURRENT_TAB holds none of these values. The DialogForRed callbacks
            // use the same table.
            if (TXAPP.is114Logined) {
                Intent intent = new Intent(mActivity, AllRedPackagesActivity.class);
                String type = "1";
                if (CURRENT_TAB == TAB_AIR) {
                    type = "4";
                } else if (CURRENT_TAB == TAB_TRAIN) {
                    type = "2";
                } else if (CURRENT_TAB == TAB_BUS) {
                    type = "6";
                } else if (CURRENT_TAB == TAB_HOTEL) {
                    type = "16";
                }
                intent.putExtra("type", type);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, RedPackageActivity.class);
                String type = "1";
                if (CURRENT_TAB == TAB_AIR) {
                    type = "4";
                } else if (CURRENT_TAB == TAB_TRAIN) {
                    type = "2";
                } else if (CURRENT_TAB == TAB_BUS) {
                    type = "6";
                } else if (CURRENT_TAB == TAB_HOTEL) {
                    type = "16";
                }
                intent.putExtra("type", type);
                startActivity(intent);
            }
        } else if (view == ll_train_red) {
            startActivity(new Intent(mActivity, VueTrainRedActivity.class));
        } else if (view == ll_train_welfare) {
            if (TXAPP.is114Logined) {
                startActivity(new Intent(mActivity, VueWelfareCenterActivity.class));
            } else {
                startActivityForResult(getActivityIntent("com.weex.activity.Vue114LoginActivity"), 1002);
            }
        } else if (view == tv_red) {
            startActivity(new Intent(mActivity, VueRedActivity.class));
        } else if (view == iv_hot1) {
            // Each hot image opens the item at its own position (0 to 3) from the list for the
            // current cursor index; showHotUI hides the images past its end. Cursor index 2
            // (hotel) has no hot list, and moveCursor hides ll_hot there.
            if (currIndex == 0) {
                clickMenu(trainHotList.get(0));
            } else if (currIndex == 1) {
                clickMenu(airHotList.get(0));
            } else if (currIndex == 3) {
                clickMenu(busHotList.get(0));
            }
        } else if (view == iv_hot2) {
            if (currIndex == 0) {
                clickMenu(trainHotList.get(1));
            } else if (currIndex == 1) {
                clickMenu(airHotList.get(1));
            } else if (currIndex == 3) {
                clickMenu(busHotList.get(1));
            }
        } else if (view == iv_hot3) {
            if (currIndex == 0) {
                clickMenu(trainHotList.get(2));
            } else if (currIndex == 1) {
                clickMenu(airHotList.get(2));
            } else if (currIndex == 3) {
                clickMenu(busHotList.get(2));
            }
        } else if (view == iv_hot4) {
            if (currIndex == 0) {
                clickMenu(trainHotList.get(3));
            } else if (currIndex == 1) {
                clickMenu(airHotList.get(3));
            } else if (currIndex == 3) {
                clickMenu(busHotList.get(3));
            }
        } else if (view == ll_hotel1) {
            startActivity(new Intent(mActivity, VueScenicMainActivity.class));
        } else if (view == ll_scenic) {
            startActivity(new Intent(mActivity, VueScenicMainActivity.class));
        } else if (view == tv_more) {
            Intent intent = new Intent(mActivity, CheapActivity.class);
            intent.putExtra("fromCity", strFrom);
            startActivity(intent);
        } else if (view == ll_content) {
        } else if (view == ll_lunar) {
            Intent intent = new Intent(mActivity, BaseWebView.class);
            intent.putExtra("url", "http://appservice.example/h5/trainCalendar.html");
            intent.putExtra("title", "");
            intent.putExtra("fromActivity", "ad");
            startActivity(intent);
        }

    }

    /**
     * Routes a menu path by prefix. Paths starting with "alipays" open as a URI with ACTION_VIEW,
     * paths starting with "com" are taken as an activity class name in this app's package, and
     * anything else loads in BaseWebView with the menu name as title. The path must be non-null
     * because startsWith is called on it. showMenu and showBanner route paths the same way.
     */
    private void clickMenu(MenuBean menu) {
        if (menu.getPath().startsWith("alipays")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(menu.getPath())));
        } else if (menu.getPath().startsWith("com")) {
            Intent intent = new Intent();
            intent.setClassName(mActivity, menu.getPath());
            startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, BaseWebView.class);
            intent.putExtra("url", menu.getPath());
            intent.putExtra("title", menu.getName());
            intent.putExtra("fromActivity", "ad");
            startActivity(intent);
        }

    }

    /**
     * Events are told apart by their what code. 548 carries a Bitmap to blur, and 563 recomputes
     * the red strip. 578 carries a Boolean that shows or hides both the content area and the tab
     * strip. 580 carries cheap flights, with the departure city in key.
     */
    @Override
    protected void onEvent(Event event) {
        super.onEvent(event);
        if (event.what == 548) {
            Bitmap bitmap = (Bitmap) event.data;
            if (bitmap != null) {
                blurImg(bitmap);
            }
        } else if (event.what == 563) {
            dealRedTitle();
        } else if (event.what == 578) {
            view_content.setVisibility((Boolean) event.data ? View.VISIBLE : View.GONE);
            rl_tab.setVisibility((Boolean) event.data ? View.VISIBLE : View.GONE);
        } else if (event.what == 580) {
            strFrom = event.key;
            // The flights are split into two halves, one for each list. With 5 flights, size is 2:
            // the lists get items 0-1 and 2-3, and item 4 shows in neither. A single flight gives
            // two empty halves.
            List<FlightResultList> airs = (List<FlightResultList>) event.data;
            layoutCheaps.setVisibility(BaseUtil.isListEmpty(airs) || currIndex != 1 ? View.GONE : View.VISIBLE);
            int size = airs.size() / 2;
            List<FlightResultList> subList = airs.subList(0, size);
            List<FlightResultList> subList1 = airs.subList(size, size * 2);
            // Each adapter is created and attached on the first event; later events only hand it
            // new items.
            if (airListAdapter == null) {
                airListAdapter = new AirListAdapter(mActivity, R.layout.item_hotline_air_tx, Collections.<FlightResultList>emptyList());
                rvCheaps.setAdapter(airListAdapter);
                airListAdapter.setHasRefreshView(false);
            }
            airListAdapter.notifyData(subList);
            if (airListAdapter1 == null) {
                airListAdapter1 = new AirListAdapter(mActivity, R.layout.item_hotline_air_tx, Collections.<FlightResultList>emptyList());
                rvCheaps1.setAdapter(airListAdapter1);
                airListAdapter1.setHasRefreshView(false);
            }
            airListAdapter1.notifyData(subList1);
        }
    }

    /**
     * Kept as fields so dealRedTitle can reuse the last values. They change only when a branch
     * finds data. So when a logged-out tab lacks a two-part info string, the previous tab's text
     * stays on screen and in the popup; while the red strip is closed, it stays in the popup only.
     */
    String text = "", amount = "";

    /**
     * Picks the red-strip text and popup amount for CURRENT_TAB. When logged in, values come from
     * per-tab CommConfig fields. When logged out, they come from a per-tab "text;amount" string,
     * e.g. "A;20" gives text "A" and amount "20". The strip shows only when it was not closed and
     * text is non-empty.
     */
    private void dealRedTitle() {
        if (TXAPP.is114Logined) {
            if (!CommConfig.gnRedClose) {
                if (CURRENT_TAB == TAB_AIR) {
                    text = CommConfig.jpText;
                    amount = CommConfig.jpPrice2;
                } else if (CURRENT_TAB == TAB_TRAIN) {
                    text = CommConfig.trainText;
                    amount = CommConfig.trainPrice;
                } else if (CURRENT_TAB == TAB_BUS) {
                    text = CommConfig.busText;
                    amount = CommConfig.busPrice;
                } else if (CURRENT_TAB == TAB_HOTEL) {
                    text = CommConfig.zcText2;
                    amount = CommConfig.zcPrice2;
                }
            }
            if (!CommConfig.gnRedClose && !BaseUtil.isEmpty(text)) {
                tv_redPackage.setText(text);
                ll_redPackage.setVisibility(View.VISIBLE);
            } else {
                ll_redPackage.setVisibility(View.GONE);
            }
        } else {
            if (!CommConfig.gnRedClose) {
                String redInfo = "";
                if (CURRENT_TAB == TAB_AIR) {
                    redInfo = CommConfig.redPackageInfo;
                } else if (CURRENT_TAB == TAB_TRAIN) {
                    redInfo = CommConfig.redPackageInfo_train;
                } else if (CURRENT_TAB == TAB_BUS) {
                    redInfo = CommConfig.redPackageInfo_car;
                } else if (CURRENT_TAB == TAB_HOTEL) {
                    redInfo = CommConfig.redPackageInfo_carrental;
                }
                if (!BaseUtil.isEmpty(redInfo)) {
                    String[] ss = redInfo.split(";");
                    if (ss.length > 1) {
                        text = ss[0];
                        amount = ss[1];
                    }
                }
            }
            if (!CommConfig.gnRedClose && !BaseUtil.isEmpty(text)) {
                tv_redPackage.setText(text);
                ll_redPackage.setVisibility(View.VISIBLE);
            } else {
                ll_redPackage.setVisibility(View.GONE);
            }
        }

        // The first call waits two seconds before the popup. The subscriber reads the amount field
        // when the timer fires, so a call made in between changes the amount shown.
        if (!firstFlag) {
            firstFlag = true;
            //首次2秒后显示红包弹窗
            Observable.timer(2, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Long aLong) {
                            showRedPop(amount);
                        }
                    });
        } else {
            showRedPop(amount);
        }
    }

    /**
     * Shows at most one red popup per tab group per day, and never over another popup. When the
     * update, notice or menu popup flag is set, or the car rental dialog is showing, it clears
     * only the first set flag in that order and returns. So with two flags set, the next call is
     * skipped as well.
     */
    private void showRedPop(String amount) {
        String today = LocalDate.now().toString();
        if (CommConfig.updatePop || CommConfig.notiPop || CommConfig.menuPop || (carRentalDialog != null && carRentalDialog.isShowing())) {
            //有其它弹窗时，复位其标记，不显示红包弹窗
            if (CommConfig.updatePop) {
                CommConfig.updatePop = false;
            } else if (CommConfig.notiPop) {
                CommConfig.notiPop = false;
            } else if (CommConfig.menuPop) {
                CommConfig.menuPop = false;
            }
            return;
        }
        /** 特定tab每天显示一次 */
        //机票
        if (CURRENT_TAB == TAB_AIR && !today.equals(ApplicationPreference.getInstance().getAirRed()) && (CommConfig.air_fx_map.getFlag() || CommConfig.train_fx_map.getFlag())) {
        }
        //除了机票的其它tab
        else if ((CURRENT_TAB == TAB_TRAIN || CURRENT_TAB == TAB_BUS || CURRENT_TAB == TAB_HOTEL) && (!today.equals(ApplicationPreference.getInstance().getTrainRed())
                && !today.equals(ApplicationPreference.getInstance().getBusRed())
                && !today.equals(ApplicationPreference.getInstance().getCarRentalRedStr()))) {

        } else {
            // Reached when neither condition above holds. Air passes when its stored date is not
            // today and either fx map flag is set. Train, bus and hotel pass only when none of
            // their three stored dates is today, so a popup on one of them blocks the other two
            // for the rest of the day.
            return;
        }
        // Today's date, in LocalDate's ISO text form, is stored for the current tab before any
        // request. An empty or failed red-list request therefore still counts as the day's
        // showing.
        if (CURRENT_TAB == TAB_AIR) ApplicationPreference.getInstance().setAirRed(today);
        if (CURRENT_TAB == TAB_TRAIN) ApplicationPreference.getInstance().setTrainRed(today);
        if (CURRENT_TAB == TAB_BUS) ApplicationPreference.getInstance().setBusRed(today);
        if (CURRENT_TAB == TAB_HOTEL) ApplicationPreference.getInstance().setCarRentalRedStr(today);
        /** 根据每日红包信息，是否有红包，显示弹窗 */
        if (CURRENT_TAB == TAB_AIR) {
            // The select dialog is built once and kept. Its callbacks read CURRENT_TAB when
            // tapped, not when the dialog is built.
            if (redSelectDialog == null) {
                redSelectDialog = new DialogForRedSelect(getActivity(), new DialogForRedSelect.CallBack() {
                    @Override
                    public void open(int type) {
                        // open stores the choice and then, if logged in, queries the cash-back
                        // amount at once. Otherwise it asks for login with code 1006, whose
                        // RESULT_OK calls getCashBackAmount.
                        cashType = type;
                        cashFlag = true;
                        if (TXAPP.is114Logined) {
                            getCashBackAmount();
                        } else {
                            startActivityForResult(getActivityIntent("com.weex.activity.Vue114LoginActivity"), 1006);
                        }
                    }

                    @Override
                    public void jump(int type) {
                        // jump type 1 switches to train and type 2 to air, unless that tab is
                        // already current; other types do nothing.
                        if (type == 1) {
                            if (CURRENT_TAB == TAB_TRAIN) {
                                return;//已经在选中页
                            }
                            CURRENT_TAB = TAB_TRAIN;
                            moveCursor(0);
                            selectTrain();
                        } else if (type == 2) {
                            if (CURRENT_TAB == TAB_AIR) {
                                return;//已经在选中页
                            }
                            CURRENT_TAB = TAB_AIR;
                            moveCursor(1);
                            selectAir();
                        }
                    }
                });
            }
            if (!redSelectDialog.isShowing())
                redSelectDialog.show();
        } else {
            // Other tabs fetch a red list and show DialogForRed only when the list is non-empty;
            // the amount is passed on with 元 appended.
            if (TXAPP.is114Logined) {
                AllRedPackage(amount + "元");
            } else RedPackage(amount + "元");
        }
    }

    /**
     * Returns at once unless a select-dialog choice set cashFlag. On success the deadline loses
     * its first five characters, so a yyyy-MM-dd value becomes MM-dd. The dialog then gets the
     * amount and that date for the chosen type.
     */
    private void getCashBackAmount() {
        if (!cashFlag) {
            return;
        }
        queryCashBackAmount(cashType).subscribe(new Subscriber<TXResponse<CashBackBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(TXResponse<CashBackBean> response) {
                if (BaseUtil.hasContent(response)) {
                    CashBackBean model = response.getContent();
                    String date = model.getDeadline_date().substring(5);
                    if (redSelectDialog != null)
                        redSelectDialog.setMoney(cashType, model.getAmount(), date);
                }
            }
        });
    }

    /**
     * The request runs inside map on the io scheduler, because just emits on the subscribing
     * thread, and the answer arrives on the main thread. Nothing is sent until subscribe.
     */
    private Observable<TXResponse<CashBackBean>> queryCashBackAmount(final int type) {
        return Observable
                .just("")
                .map(new Func1<String, TXResponse<CashBackBean>>() {
                    @Override
                    public TXResponse<CashBackBean> call(String s) {
                        TreeMap<String, String> paramsMap = new TreeMap<>();
                        paramsMap.put("type", type + "");
                        return FormHandleUtil.submitForm("/ucenter/info/redPacket_queryCashBackAmount.services",
                                paramsMap,
                                new TypeToken<TXResponse<CashBackBean>>() {
                                }.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches every available red packet with no product type, since the empty type skips
     * setProduct_type. redDialog is shared with RedPackage, so whichever method creates it first
     * supplies the callback; both callbacks are built the same way.
     */
    private void AllRedPackage(final String amount) {
        getAllRedPackage("").subscribe(new Subscriber<TXResponse<List<HbUser>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(TXResponse<List<HbUser>> response) {
                if (BaseUtil.hasContent(response)) {
                    List<HbUser> model = response.getContent();
                    if (!BaseUtil.isListEmpty(model)) {
                        if (redDialog == null) {
                            redDialog = new DialogForRed(getActivity(), new DialogForRed.CallBack() {
                                @Override
                                public void jump() {
                                    String type = "1";
                                    if (CURRENT_TAB == TAB_AIR) {
                                        type = "4";
                                    } else if (CURRENT_TAB == TAB_TRAIN) {
                                        type = "2";
                                    } else if (CURRENT_TAB == TAB_BUS) {
                                        type = "6";
                                    } else if (CURRENT_TAB == TAB_HOTEL) {
                                        type = "16";
                                    }
                                    if (TXAPP.is114Logined) {
                                        Intent intent = new Intent(mActivity, AllRedPackagesActivity.class);
                                        intent.putExtra("type", type);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(mActivity, RedPackageActivity.class);
                                        intent.putExtra("type", type);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                        // The dialog receives the new list on every fetch, and show is skipped
                        // while it is already open.
                        redDialog.setHbUser(model);
                        if (!redDialog.isShowing())
                            redDialog.show();
                    }
                }
            }
        });
    }

    /**
     * The order parameters are serialized with Gson, parsed into a JSON tree and serialized again.
     * That JSON text becomes the single orderData form field.
     */
    private Observable<TXResponse<List<HbUser>>> getAllRedPackage(final String type) {
        return Observable
                .just("")
                .map(new Func1<String, TXResponse<List<HbUser>>>() {
                    @Override
                    public TXResponse<List<HbUser>> call(String s) {
                        HbOrderParam bean = new HbOrderParam();
                        if (!TextUtils.isEmpty(type)) {
                            bean.setProduct_type(type);
                        }
                        Gson gson = new Gson();
                        JsonParser parser = new JsonParser();
                        JsonElement json = parser.parse(gson.toJson(bean));
                        TreeMap<String, String> paramMap = new TreeMap<>();
                        paramMap.put("orderData", gson.toJson(json));
                        return FormHandleUtil.submitForm("/ucenter/info/redPacket_queryAvailableRedPacketList.services",
                                paramMap,
                                new TypeToken<TXResponse<List<HbUser>>>() {
                                }.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Logged-out counterpart of AllRedPackage: it uses the same dialog, filled through setHbModel.
     */
    private void RedPackage(final String amount) {
        getRedPackage("").subscribe(new Subscriber<TXResponse<List<HbModel>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(TXResponse<List<HbModel>> response) {
                if (BaseUtil.hasContent(response)) {
                    List<HbModel> model = response.getContent();
                    if (!BaseUtil.isListEmpty(model)) {
                        if (redDialog == null) {
                            redDialog = new DialogForRed(getActivity(), new DialogForRed.CallBack() {
                                @Override
                                public void jump() {
                                    String type = "1";
                                    if (CURRENT_TAB == TAB_AIR) {
                                        type = "4";
                                    } else if (CURRENT_TAB == TAB_TRAIN) {
                                        type = "2";
                                    } else if (CURRENT_TAB == TAB_BUS) {
                                        type = "6";
                                    } else if (CURRENT_TAB == TAB_HOTEL) {
                                        type = "16";
                                    }
                                    if (TXAPP.is114Logined) {
                                        Intent intent = new Intent(mActivity, AllRedPackagesActivity.class);
                                        intent.putExtra("type", type);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(mActivity, RedPackageActivity.class);
                                        intent.putExtra("type", type);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                        redDialog.setHbModel(model);
                        if (!redDialog.isShowing())
                            redDialog.show();
                    }
                }
            }
        });
    }

    /**
     * An empty type is sent as "1", the same value queryRed passes to the presenter.
     */
    private Observable<TXResponse<List<HbModel>>> getRedPackage(final String type) {
        return Observable
                .just("")
                .map(new Func1<String, TXResponse<List<HbModel>>>() {
                    @Override
                    public TXResponse<List<HbModel>> call(String s) {
                        TreeMap<String, String> paramMap = new TreeMap<>();
                        paramMap.put("type", TextUtils.isEmpty(type) ? "1" : type);
                        return FormHandleUtil.submitForm("/ucenter/info/redPacket_queryNewerRedPacketModel.services",
                                paramMap,
                                new TypeToken<TXResponse<List<HbModel>>>() {
                                }.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Blurs with a fixed radius of 20. initData passes the bundled banner image, and event 548
     * passes later bitmaps.
     */
    private void blurImg(Bitmap bitmap) {
        int radius = 20;
        FastBlurUtil.toBlur(bitmap, radius);
    }

    public void wrapScrollView() {

    }

    /**
     * Only RESULT_OK results act. 1002 and 1003 come from the login screens started in onClick and
     * open the welfare center, 1003 with the sign extra. 1006 comes from the red-select dialog and
     * runs getCashBackAmount, which still needs cashFlag.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    startActivity(new Intent(mActivity, AllRedPackagesActivity.class));
                    break;
                case 1002:
                    startActivity(new Intent(mActivity, VueWelfareCenterActivity.class));
                    break;
                case 1003:
                    Intent intent = new Intent(mActivity, VueWelfareCenterActivity.class);
                    intent.putExtra("sign", true);
                    startActivity(intent);
                    break;
                case 1005:
                    startActivity(new Intent(mActivity, VueCarRentalRedActivity.class));
                    break;
                case 1006:
                    getCashBackAmount();
                    break;
            }
        }

    }


    /**
     * Creates the hotel-and-scenic fragment once, giving it the city and dates before adding it;
     * later calls pass new values through refresh. It neither hides other fragments nor changes
     * layoutHotelAndScenic's visibility, which every select method sets to GONE.
     * commitAllowingStateLoss lets the commit run after state is saved, though the change can then
     * be lost on restore.
     */
    public void selectHotelAndScenic(String city, String inDate, String leaveDate) {
        Logs.Logger4flw("MainBook selectHotelAndScenic:");
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (hotelScenicFragment == null) {
            hotelScenicFragment = new VueHotelScenicFragment();
            hotelScenicFragment.setCity(city, inDate, leaveDate);
            transaction.add(R.id.layoutHotelAndScenic, hotelScenicFragment);
        } else {
            hotelScenicFragment.refresh(city, inDate, leaveDate);
        }
        transaction.show(hotelScenicFragment).commitAllowingStateLoss();
    }

    /**
     * Shows the flight container and hides the others. The car rental fragment in layoutHotel
     * stays out of sight because layoutHotel is GONE, not because hideAllFragment hides it.
     */
    public void selectAir() {
        ll_train_red.setVisibility(View.GONE);
        layoutHotelAndScenic.setVisibility(View.GONE);
        layoutHotel.setVisibility(View.GONE);
        layoutFlight.setVisibility(View.VISIBLE);
        midLayout.setVisibility(View.GONE);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // CURRENT_TAB is still the tab being left: right_in/right_out when it is bus or hotel,
        // left_in/left_out from train.
        if (CURRENT_TAB > TAB_AIR) {
            transaction.setCustomAnimations(R.anim.right_in, R.anim.right_out);
        } else {
            transaction.setCustomAnimations(R.anim.left_in, R.anim.left_out);
        }

        // The flight fragment is created and added once. hideAllFragment then queues a hide for it
        // too, and the show queued after it in the same transaction wins, since operations apply
        // in order. commit throws IllegalStateException if it is called after the activity has
        // saved its state.
        if (mainFlightFragment == null) {
            mainFlightFragment = new MainTxFlightFragment();
            transaction.add(R.id.layoutFlight, mainFlightFragment);
        }
        hideAllFragment(transaction);
        transaction.show(mainFlightFragment).commit();

        // CURRENT_TAB changes only after the transaction, so the direction check above saw the tab
        // being left. The host activity is then told the tab type and red-packet kind.
        CURRENT_TAB = TAB_AIR;
        MainTabActivity mainTabActivity = (MainTabActivity) getActivity();
        mainTabActivity.setType("toAir");
        mainTabActivity.setRedPackage("jp");
        wrapScrollView();
    }

    /**
     * Train and bus share midLayout. Both fragments are added there once, and only hide and show
     * decide which one is seen.
     */
    public void selectTrain() {
        hideAllState();
        ll_train_red.setVisibility(View.GONE);
        layoutHotelAndScenic.setVisibility(View.GONE);
        layoutHotel.setVisibility(View.GONE);
        layoutFlight.setVisibility(View.GONE);
        midLayout.setVisibility(View.VISIBLE);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Leaving air, bus or hotel makes this true and slides right_in/right_out. Only the first
        // call, while CURRENT_TAB is still its initial train value, slides left.
        if (CURRENT_TAB > TAB_TRAIN) {
            transaction.setCustomAnimations(R.anim.right_in, R.anim.right_out);
        } else {
            transaction.setCustomAnimations(R.anim.left_in, R.anim.left_out);
        }

        if (mainTrainFragment == null) {
            // resign and fromTravel reach the train fragment only when it is first created.
            mainTrainFragment = MainTrainFragment.newInstance(resign, fromTravel);
            transaction.add(R.id.midLayout, mainTrainFragment);
        }
        hideAllFragment(transaction);
        transaction.show(mainTrainFragment).commit();
        CURRENT_TAB = TAB_TRAIN;

        MainTabActivity mainTabActivity = (MainTabActivity) getActivity();
        mainTabActivity.setType("toTrain");
        mainTabActivity.setRedPackage("train");
        // Only train asks the host activity for showTrainTip.
        mainTabActivity.showTrainTip();
        wrapScrollView();
    }

    public void selectBus() {
        hideAllState();
        ll_train_red.setVisibility(View.GONE);
        layoutHotelAndScenic.setVisibility(View.GONE);

        layoutHotel.setVisibility(View.GONE);
        layoutFlight.setVisibility(View.GONE);
        midLayout.setVisibility(View.VISIBLE);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // From train or air (CURRENT_TAB 0 or 1) the slide is left_in/left_out; from hotel (3) it
        // is right_in/right_out.
        if (CURRENT_TAB > TAB_BUS) {
            transaction.setCustomAnimations(R.anim.right_in, R.anim.right_out);
        } else {
            transaction.setCustomAnimations(R.anim.left_in, R.anim.left_out);
        }
        if (mainBusFragment == null) {
            mainBusFragment = new MainBusFragment();
            transaction.add(R.id.midLayout, mainBusFragment);
        }
        hideAllFragment(transaction);
        transaction.show(mainBusFragment).commit();
        CURRENT_TAB = TAB_BUS;

        MainTabActivity mainTabActivity = (MainTabActivity) getActivity();
        mainTabActivity.setType("toBus");
        mainTabActivity.setRedPackage("bus");
        wrapScrollView();
    }

    /**
     * No CURRENT_TAB value exceeds TAB_HOTEL, so hotel always slides left_in/left_out. The car
     * rental fragment lives in layoutHotel, which only this method makes visible; hideAllFragment
     * does not touch it.
     */
    public void selectHotel() {
        hideAllState();
        ll_train_red.setVisibility(View.GONE);
        layoutHotelAndScenic.setVisibility(View.GONE);
        layoutHotel.setVisibility(View.VISIBLE);
        layoutFlight.setVisibility(View.GONE);
        midLayout.setVisibility(View.GONE);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (CURRENT_TAB > TAB_HOTEL) {
            transaction.setCustomAnimations(R.anim.right_in, R.anim.right_out);
        } else {
            transaction.setCustomAnimations(R.anim.left_in, R.anim.left_out);
        }
        if (mainCarRentalFragment == null) {
            mainCarRentalFragment = new VueCarRentalFragment();
            transaction.add(R.id.layoutHotel, mainCarRentalFragment);
        }
        hideAllFragment(transaction);
        transaction.show(mainCarRentalFragment).commit();
        CURRENT_TAB = TAB_HOTEL;

        MainTabActivity mainTabActivity = (MainTabActivity) getActivity();
        mainTabActivity.setType("toHotel");
        mainTabActivity.setRedPackage("hotel");
        wrapScrollView();

        // On the first selection, layoutHotel gets a fixed 580dp height. The cast needs
        // layoutHotel's parent to be a LinearLayout. With null params the height is left alone,
        // but hotelInited still becomes true.
        if (!hotelInited) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutHotel.getLayoutParams();
            if (params != null) {
                params.height = (int) Dimens.dp2px(580);
                layoutHotel.setLayoutParams(params);
            }
            hotelInited = true;
        }
    }

    private void hideAllState() {
    }

    /**
     * hide all fragment
     *
     * @param transaction
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        // Queues a hide on the caller's transaction for each fragment already created. The
        // caller's show, queued later, undoes the hide for the chosen fragment.
        if (mainTrainFragment != null) {
            transaction.hide(mainTrainFragment);
        }
        if (mainFlightFragment != null) {
            transaction.hide(mainFlightFragment);
        }
        if (mainBusFragment != null) {
            transaction.hide(mainBusFragment);
        }
        if (mainMudidiFragment != null) {
            transaction.hide(mainMudidiFragment);
        }
    }

    /**
     * 移动游标的逻辑，当选中的tab改变之后引起游标移动
     *
     * @param toindex
     */
    public void moveCursor(int toindex) {
        // Header cell i is styled as selected when i equals toindex: white, bold 15sp text, a
        // visible divider and the selected background. The rest get unbolded 13sp text.
        // menusTitle, menusTitleDividers and titleViews are read at every index of menus, so each
        // must be at least as long.
        for (int i = 0; i < menus.size(); i++) {
            TextView view = menus.get(i);
            TextView titleView = menusTitle.get(i);
            LinearLayout line = menusTitleDividers.get(i);
            if (view != null) {
                view.setTextColor(getColorRes(i == toindex ? R.color.text_white : R.color.text_black_new));
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == toindex ? 15 : 13);
                view.getPaint().setFakeBoldText(i == toindex);
            }
            if (titleView != null) {
                titleView.setTextColor(getColorRes(i == toindex ? R.color.white : R.color.text_gray_new));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == toindex ? 15 : 13);
                titleView.getPaint().setFakeBoldText(i == toindex);
            }
            if (line != null) {
                line.setVisibility(i == toindex ? View.VISIBLE : View.INVISIBLE);
            }
            titleViews.get(i).setBackgroundResource(i == toindex ? R.drawable.homepage_tx_top_bg : R.drawable.homepage_tx_top_bg1);
        }
        ll_service.setVisibility(View.GONE);
        ll_welfare.setVisibility(View.GONE);
        ll_underline.setVisibility(View.GONE);
        // Each icon uses its selected drawable only on its own cursor index: train 0, air 1, hotel
        // 2, bus 3.
        iv_train.setImageDrawable(getDrawableRes(toindex == 0 ? R.drawable.homepage_tx_train1 : R.drawable.homepage_tx_train));
        iv_air.setImageDrawable(getDrawableRes(toindex == 1 ? R.drawable.homepage_tx_plane1 : R.drawable.homepage_tx_plane));
        iv_hotel.setImageDrawable(getDrawableRes(toindex == 2 ? R.drawable.homepage_tx_car_rental1 : R.drawable.homepage_tx_car_rental));
        iv_bus.setImageDrawable(getDrawableRes(toindex == 3 ? R.drawable.homepage_tx_bus1 : R.drawable.homepage_tx_bus));
        currIndex = toindex;
        ll_cursor1.setVisibility(toindex == 0 ? View.VISIBLE : View.INVISIBLE);
        ll_cursor2.setVisibility(toindex == 1 ? View.VISIBLE : View.INVISIBLE);
        ll_cursor3.setVisibility(toindex == 2 ? View.VISIBLE : View.INVISIBLE);
        ll_cursor4.setVisibility(toindex == 3 ? View.VISIBLE : View.INVISIBLE);
        trainMenuPager.setVisibility(toindex == 0 ? View.VISIBLE : View.GONE);
        airMenuPager.setVisibility(toindex == 1 ? View.VISIBLE : View.GONE);
        // The cheap-flight list shows only on the air index, here and on event 580.
        layoutCheaps.setVisibility(toindex == 1 ? View.VISIBLE : View.GONE);
        // Cursor index 2 hides the hot images, recommendations and tip. The lunar card shows only
        // on index 0, and only when lunarFlag is set.
        ll_hot.setVisibility((toindex == 2) ? View.GONE : View.VISIBLE);
        ll_recommend.setVisibility((toindex == 2) ? View.GONE : View.VISIBLE);
        iv_tip.setVisibility((toindex == 2) ? View.GONE : View.VISIBLE);
        ll_lunar.setVisibility((toindex == 0 && lunarFlag) ? View.VISIBLE : View.GONE);
        // Hot images are redrawn from the stored list for the new index. Index 2 skips this
        // because ll_hot was just hidden.
        if (toindex == 0) {
            showHotUI(trainHotList);
        } else if (toindex == 1) {
            showHotUI(airHotList);
        } else if (toindex == 3) {
            showHotUI(busHotList);
        }
        // The red list is refiltered for the new index from the last stored list, and the login
        // state at this moment decides which list is used.
        if (TXAPP.is114Logined) {//红包逻辑
            refreshHbList();
        } else {
            refreshRedList();
        }
    }

    /**
     * 显示广告
     * @param pictures
     */
    @Override
    public void showAd(final List<Picture> pictures) {
        // trainPicList is cleared and refilled, and the click handler reads it at tap time, so a
        // tap always indexes the newest pictures.
        trainPicList.clear();
        for (Picture picture : pictures) {
            trainPicList.add(picture);
        }
        bannerView.setWheel(true);
        bannerView.setData(trainPicList, new BannerViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                UmengEventUtil.onEvent("click_main_query");
                // A position of -1, or one past the end of the list, is ignored.
                if (postion == -1 || postion >= trainPicList.size()) {
                    return;
                }
                final Picture picture = trainPicList.get(postion);
                if (picture == null) {
                    return;
                }
                String picRedirectUrl = picture.getPicRedirectUrl();
                String picRedirectUrl114 = picture.getPicRedirectUrl114();
                // A non-empty picRedirectUrl takes priority and is routed by prefix as in
                // clickMenu, with the Picture also passed to the web view. Otherwise
                // picRedirectUrl114 selects a screen by its code, "0" to "10"; any other code does
                // nothing.
                if (!TextUtils.isEmpty(picRedirectUrl)) {
                    if (picRedirectUrl.startsWith("alipays")) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(picRedirectUrl)));
                    } else if (picRedirectUrl.startsWith("com")) {
                        Intent intent = new Intent();
                        intent.setClassName(mActivity, picRedirectUrl);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, BaseWebView.class);
                        intent.putExtra("picBean", picture);
                        intent.putExtra("url", picRedirectUrl);
                        intent.putExtra("title", picture.getPicName());
                        intent.putExtra("fromActivity", "ad");
                        startActivity(intent);
                    }
                } else if (!TextUtils.isEmpty(picRedirectUrl114)) {
                    // Code "0" returns to the main activity with FLAG_ACTIVITY_CLEAR_TOP, which
                    // clears the activities above it when it is already in the task. The type
                    // extra depends on Constants.FLAVOR: "toAir" for 101, "toTrain" for 102, and
                    // none otherwise.
                    if ("0".equals(picRedirectUrl114)) {
                        Intent intent = getActivityIntent(RootIntentNames.MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("toHome", true);
                        intent.putExtra("txTrainProduct", Constants.isTxTrain());
                        if (Constants.FLAVOR == 101)
                            intent.putExtra("type", "toAir");
                        else if (Constants.FLAVOR == 102)
                            intent.putExtra("type", "toTrain");
                        startActivity(intent);
                    } else if ("1".equals(picRedirectUrl114)) {
                        Intent intent = getActivityIntent(RootIntentNames.MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("toHome", true);
                        intent.putExtra("txTrainProduct", Constants.isTxTrain());
                        intent.putExtra("type", "toTrain");
                        startActivity(intent);
                    } else if ("2".equals(picRedirectUrl114)) {
                        // Codes "2" and "3" open a separate screen in the txTrain product;
                        // otherwise they return to the main activity with the air or bus type.
                        if (Constants.isTxTrain()) {
                            startActivity(getActivityIntent("com.woyaou.mode.common.maintab.AirMainActivity"));
                        } else {
                            Intent intent = getActivityIntent(RootIntentNames.MAIN);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("toHome", true);
                            intent.putExtra("txTrainProduct", Constants.isTxTrain());
                            intent.putExtra("type", "toAir");
                            startActivity(intent);
                        }
                    } else if ("3".equals(picRedirectUrl114)) {
                        if (Constants.isTxTrain()) {
                            Intent intent = getActivityIntent("com.woyaou.mode.common.BusMainActivity");
                            startActivity(intent);
                        } else {
                            Intent intent = getActivityIntent(RootIntentNames.MAIN);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("toHome", true);
                            intent.putExtra("txTrainProduct", Constants.isTxTrain());
                            intent.putExtra("type", "toBus");
                            startActivity(intent);
                        }
                    } else if ("4".equals(picRedirectUrl114)) {
                        // Code "4" always opens the hotel activity; the txTrain product adds the
                        // home and type extras.
                        Intent intent = getActivityIntent("com.tiexing.hotel.ui.HotelMainActivity");
                        if (Constants.isTxTrain()) {
                            intent.putExtra("toHome", true);
                            intent.putExtra("type", "toHotel");
                            intent.putExtra("txTrainProduct", true);
                        }
                        startActivity(intent);
                    } else if ("5".equals(picRedirectUrl114)) {
                        startActivity(getActivityIntent("com.weex.activity.VueCarMainActivity"));
                    } else if ("6".equals(picRedirectUrl114)) {
                        Intent intent = new Intent(mActivity, ScenicMainActivity.class);
                        startActivity(intent);
                    } else if ("7".equals(picRedirectUrl114)) {
                        Intent intent = new Intent(mActivity, VueCooperateActivity.class);
                        startActivity(intent);
                    } else if ("8".equals(picRedirectUrl114)) {
                        // Code "8" opens the full red-packet list when logged in and the login
                        // screen otherwise. Unlike the onClick login paths, it starts login
                        // without a request code.
                        if (TXAPP.is114Logined) {
                            startActivity(new Intent(mActivity, AllRedPackagesActivity.class));
                        } else {
                            startActivity(getActivityIntent("com.weex.activity.Vue114LoginActivity"));
                        }
                    } else if ("9".equals(picRedirectUrl114)) {
                        Intent intent = new Intent(mActivity, TravelManagerActivity.class);
                        startActivity(intent);
                    } else if ("10".equals(picRedirectUrl114)) {
                        startActivity(new Intent(mActivity, VueCarRentalHomeActivity.class));
                    }

                }
            }
        }, "main");
    }

    @Override
    public void showZhMenu(List<MenuBean> menuBeans) {
    }

    /**
     * 隐藏公告
     */
    @Override
    public void hidePublicNotice() {
        // INVISIBLE keeps the notice's space in the layout, unlike GONE.
        rl_notice.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示抢票角标
     *
     * @param show
     */
    @Override
    public void showGrabingBadge(boolean show) {
        tv_grab_title.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRedPoint() {
    }

    @Override
    public void showUnDoneOrder(int orderType, SimpleTrainData trainData) {

    }

    @Override
    public void hideUnDoneOrder() {
    }

    @Override
    public void showMenu(final MenuBean bean) {
        // The car rental red flag is stored before the dialog shows. Each call replaces the field
        // with a new dialog, and showRedPop checks this field so it stays silent while the dialog
        // is showing.
        ApplicationPreference.getInstance().setCarRentalRed(true);
        carRentalDialog = new DialogForCarRental(getActivity(), bean, new DialogForCarRental.CallBack() {
            @Override
            public void jump() {
                if (bean.getPath().startsWith("alipays")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getPath())));
                } else if (bean.getPath().startsWith("com")) {
                    Intent intent = new Intent();
                    intent.setClassName(mActivity, bean.getPath());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, BaseWebView.class);
                    intent.putExtra("url", bean.getPath());
                    intent.putExtra("title", bean.getName());
                    intent.putExtra("fromActivity", "ad");
                    startActivity(intent);
                }
            }
        });
        if (!carRentalDialog.isShowing())
            carRentalDialog.show();
    }

    @Override
    public void showBanner(List<MenuBean> menuBeans) {
        // Banner items come from MenuBean here, and taps route the path as in clickMenu; an empty
        // path does nothing. As in showAd, the list is refilled in place and read at tap time.
        bannerList.clear();
        for (MenuBean bean : menuBeans) {
            bannerList.add(bean);
        }
        bannerView.setWheel(true);
        bannerView.setData1(bannerList, new BannerViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                UmengEventUtil.onEvent("click_main_query");
                if (postion == -1 || postion >= bannerList.size()) {
                    return;
                }
                final MenuBean menu = bannerList.get(postion);
                if (menu == null) {
                    return;
                }
                String picRedirectUrl = menu.getPath();
                if (!TextUtils.isEmpty(picRedirectUrl)) {
                    if (picRedirectUrl.startsWith("alipays")) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(picRedirectUrl)));
                    } else if (picRedirectUrl.startsWith("com")) {
                        Intent intent = new Intent();
                        intent.setClassName(mActivity, picRedirectUrl);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, BaseWebView.class);
                        intent.putExtra("url", picRedirectUrl);
                        intent.putExtra("title", menu.getName());
                        intent.putExtra("fromActivity", "ad");
                        startActivity(intent);
                    }
                }
            }
        }, "main");
    }


    /**
     * 查询红包信息
     */
    public void queryRed() {
        // Logged-in users get the full red-packet query; others get the query with type "1".
        if (TXAPP.is114Logined) {
            mPresenter.queryAllRedPackage();
        } else {
            mPresenter.queryRedPackage("1");
        }
    }

    @Override
    public void setHbList(List<HbUser> list) {
        // Both red recyclers are hidden first, so the refresh shows only the one it needs.
        rv_hb.setVisibility(View.GONE);
        rv_red.setVisibility(View.GONE);
        HbUserList = list;
        refreshHbList();
    }

    /**
     * Filters by product_type substring for the current cursor index. Index 0 keeps "a2a" or
     * "a3a", index 1 keeps "a4a" or "a5a", and index 3 keeps "a6a". "a7a" passes on every index,
     * hotel included. && binds tighter than ||, so each index test pairs only with its own codes.
     * Every entry needs a non-null product_type, since contains is called on it.
     */
    private void refreshHbList() {
        List<HbUser> tempLists = new ArrayList<>();
        for (HbUser hb : HbUserList) {
            String type = hb.getProduct_type();
            if (currIndex == 0 && (type.contains("a2a") || type.contains("a3a")) ||
                    currIndex == 1 && (type.contains("a4a") || type.contains("a5a")) ||
                    (currIndex == 3 && type.contains("a6a")) ||
                    (type.contains("a7a"))) {
                tempLists.add(hb);
            }
        }
        // The layout depends on index and count. Index 0 always uses the recycler with the train
        // item layout. Other indices show a single card for one item, a pair of cards for two, and
        // the recycler for three or more; for example, three air items use rv_hb with hbAdapter.
        ll_red.setVisibility(BaseUtil.isListEmpty(tempLists) ? View.GONE : View.VISIBLE);
        if (!BaseUtil.isListEmpty(tempLists)) {
            if (currIndex == 0) {
                ll_red_one.setVisibility(View.GONE);
                ll_red_two.setVisibility(View.GONE);
                rv_hb.setVisibility(View.VISIBLE);
                // rv_hb is shared by both adapters, so the needed one is reattached before the new
                // items are passed in.
                if (hbAdapter1 == null) {
                    hbAdapter1 = new HbAdapter(mActivity, R.layout.item_red_tx_train, tempLists);
                    rv_hb.setAdapter(hbAdapter1);
                    hbAdapter1.setHasRefreshView(false);
                } else {
                    rv_hb.setAdapter(hbAdapter1);
                    hbAdapter1.setHasRefreshView(false);
                    hbAdapter1.notifyItems(tempLists);
                }
            } else {
                ll_red_one.setVisibility(tempLists.size() == 1 ? View.VISIBLE : View.GONE);
                ll_red_two.setVisibility(tempLists.size() == 2 ? View.VISIBLE : View.GONE);
                rv_hb.setVisibility(tempLists.size() > 2 ? View.VISIBLE : View.GONE);
                if (tempLists.size() == 1) {
                    tv_price.setText(BaseUtil.changePrice("" + tempLists.get(0).getCut_price()));
                    tv_name.setText(tempLists.get(0).getHb_name());
                } else if (tempLists.size() == 2) {
                    tv_price1.setText(BaseUtil.changePrice("" + tempLists.get(0).getCut_price()));
                    tv_name1.setText(tempLists.get(0).getHb_name());
                    tv_price2.setText(BaseUtil.changePrice("" + tempLists.get(1).getCut_price()));
                    tv_name2.setText(tempLists.get(1).getHb_name());
                } else {
                    if (hbAdapter == null) {
                        hbAdapter = new HbAdapter(mActivity, Constants.isTx() ? R.layout.item_red_tx : R.layout.item_red_zh, tempLists);
                        rv_hb.setAdapter(hbAdapter);
                        hbAdapter.setHasRefreshView(false);
                    } else {
                        rv_hb.setAdapter(hbAdapter);
                        hbAdapter.setHasRefreshView(false);
                        hbAdapter.notifyItems(tempLists);
                    }
                }
            }
        }
    }

    @Override
    public void setRedList(List<HbModel> list) {
        rv_hb.setVisibility(View.GONE);
        rv_red.setVisibility(View.GONE);
        HbModelList = list;
        refreshRedList();
    }

    /**
     * Applies the same filter and layout rules as refreshHbList, to HbModel entries, with rv_red
     * and the red adapters.
     */
    private void refreshRedList() {
        List<HbModel> tempLists = new ArrayList<>();
        for (HbModel hb : HbModelList) {
            String type = hb.getProduct_type();
            if (currIndex == 0 && (type.contains("a2a") || type.contains("a3a")) ||
                    currIndex == 1 && (type.contains("a4a") || type.contains("a5a")) ||
                    (currIndex == 3 && type.contains("a6a")) ||
                    (type.contains("a7a"))) {
                tempLists.add(hb);
            }
        }
        ll_red.setVisibility(BaseUtil.isListEmpty(tempLists) ? View.GONE : View.VISIBLE);
        if (!BaseUtil.isListEmpty(tempLists)) {
            if (currIndex == 0) {
                ll_red_one.setVisibility(View.GONE);
                ll_red_two.setVisibility(View.GONE);
                rv_red.setVisibility(View.VISIBLE);
                if (redAdapter1 == null) {
                    redAdapter1 = new RedAdapter(mActivity, R.layout.item_red_tx_train, tempLists);
                    rv_red.setAdapter(redAdapter1);
                    redAdapter1.setHasRefreshView(false);
                } else {
                    rv_red.setAdapter(redAdapter1);
                    redAdapter1.setHasRefreshView(false);
                    redAdapter1.notifyItems(tempLists);
                }
            } else {
                ll_red_one.setVisibility(tempLists.size() == 1 ? View.VISIBLE : View.GONE);
                ll_red_two.setVisibility(tempLists.size() == 2 ? View.VISIBLE : View.GONE);
                rv_red.setVisibility(tempLists.size() > 2 ? View.VISIBLE : View.GONE);
                if (tempLists.size() == 1) {
                    tv_price.setText(BaseUtil.changePrice("" + tempLists.get(0).getCut_price()));
                    tv_name.setText(tempLists.get(0).getHb_name());
                } else if (tempLists.size() == 2) {
                    tv_price1.setText(BaseUtil.changePrice("" + tempLists.get(0).getCut_price()));
                    tv_name1.setText(tempLists.get(0).getHb_name());
                    tv_price2.setText(BaseUtil.changePrice("" + tempLists.get(1).getCut_price()));
                    tv_name2.setText(tempLists.get(1).getHb_name());
                } else {
                    if (redAdapter == null) {
                        redAdapter = new RedAdapter(mActivity, Constants.isTx() ? R.layout.item_red_tx : R.layout.item_red_zh, tempLists);
                        rv_red.setAdapter(redAdapter);
                        redAdapter.setHasRefreshView(false);
                    } else {
                        rv_red.setAdapter(redAdapter);
                        redAdapter.setHasRefreshView(false);
                        redAdapter.notifyItems(tempLists);
                    }
                }
            }
        }
    }

    @Override
    public void showMenuList(List<MenuBean> menuBeans, String type) {
        // On arrival the train pager is shown and the air pager kept hidden, matching the train
        // tab selected at start. moveCursor sets both on each later switch. Hot lists are stored
        // for moveCursor and drawn at once when their tab is current.
        if ("train".equals(type)) {
            trainMenuList = menuBeans;
            trainMenuPager.setData(menuBeans);
            trainMenuPager.setVisibility(View.VISIBLE);
        } else if ("air".equals(type)) {
            airMenuList = menuBeans;
            airMenuPager.setData(menuBeans);
            airMenuPager.setVisibility(View.GONE);
        } else if ("trainHot".equals(type)) {
            trainHotList = menuBeans;
            if (currIndex == 0) showHotUI(menuBeans);
        } else if ("airHot".equals(type)) {
            airHotList = menuBeans;
            if (currIndex == 1) showHotUI(menuBeans);
        } else if ("busHot".equals(type)) {
            busHotList = menuBeans;
            if (currIndex == 3) showHotUI(menuBeans);
        }

    }

    /**
     * ll_hot1 appears only from three items on, and up to four images are loaded. Glide gets the
     * application context, so loads are not tied to this fragment's lifecycle. An image in a shown
     * row past the list length is hidden, so no tap reaches past the list.
     */
    private void showHotUI(List<MenuBean> list) {
        if (BaseUtil.isListEmpty(list)) {
            ll_hot.setVisibility(View.GONE);
        } else {
            ll_hot.setVisibility(View.VISIBLE);
            ll_hot1.setVisibility(list.size() > 2 ? View.VISIBLE : View.GONE);
            // iv_hot2 and iv_hot4 become INVISIBLE rather than GONE, so they keep their layout
            // space in the row.
            iv_hot2.setVisibility(list.size() > 1 ? View.VISIBLE : View.INVISIBLE);
            iv_hot4.setVisibility(list.size() > 3 ? View.VISIBLE : View.INVISIBLE);
            if (list.size() > 0) {
                Glide.with(TXAPP.getInstance()).load(list.get(0).getHead_url()).into(iv_hot1);
            }

            if (list.size() > 1) {
                Glide.with(TXAPP.getInstance()).load(list.get(1).getHead_url()).into(iv_hot2);
            }

            if (list.size() > 2) {
                Glide.with(TXAPP.getInstance()).load(list.get(2).getHead_url()).into(iv_hot3);
            }

            if (list.size() > 3) {
                Glide.with(TXAPP.getInstance()).load(list.get(3).getHead_url()).into(iv_hot4);
            }
        }
    }

    /**
     * Binds one cheap flight per row, and a tap on the row opens the flight list for that route.
     */
    class AirListAdapter extends BaseRecyclerAdapter<FlightResultList> {

        public AirListAdapter(Context context, int layoutId, List<FlightResultList> datas) {
            super(context, layoutId, datas);
        }

        public void notifyData(List<FlightResultList> airList) {
            notifyItems(airList);
        }

        @Override
        public void convert(ViewHolder holder, final FlightResultList air) {
            //城市名过长时截断
            String goCity = !TextUtils.isEmpty(air.getdCityName()) ? air.getdCityName() : strFrom;
            // The departure falls back to strFrom. A name of four or more characters keeps only
            // its first character plus "...". The arrival drops everything from its last "市", so
            // "北京市" shows as "北京".
            holder.setText(R.id.tvGoCity, goCity.length() >= 4 ? goCity.substring(0, 1) + "..." : goCity);
            String aCityName = air.getACityName();
            holder.setText(R.id.tvToCity, !TextUtils.isEmpty(aCityName) && aCityName.contains("市")
                    ? aCityName.substring(0, aCityName.lastIndexOf("市")) : aCityName);
            holder.setText(R.id.tvCut, !TextUtils.isEmpty(air.getDiscountRate()) ? air.getDiscountRate() : "");
            // When logged in with a known jpPrice, the label shows 立减¥ and that amount; otherwise
            // it shows 立返¥ and the stored no-red-packet price.
            if (TXAPP.is114Logined && !TextUtils.isEmpty(CommConfig.jpPrice)) {
                holder.setText(R.id.tvCutPrice, "立减¥" + CommConfig.jpPrice);
            } else {
                holder.setText(R.id.tvCutPrice, "立返¥" + ApplicationPreference.getInstance().getJipiaoNoRedPackagePrice());
            }
            String totalNetPrice = air.getTotalNetPrice();
            if (TextUtils.isEmpty(totalNetPrice)) {
                holder.setText(R.id.tvPrice, "");
            } else {
                // When logged in with a positive jpPrice, the shown price subtracts it if the
                // result stays positive: 500 less 30 gives "470.0", while 20 less 30 keeps "20".
                // Both strings must parse as numbers, or Double.parseDouble throws
                // NumberFormatException.
                String jpPrice = CommConfig.jpPrice;
                //登录后显示扣除立减金额的价格
                if (TXAPP.is114Logined && !TextUtils.isEmpty(jpPrice) && Double.parseDouble(jpPrice) > 0) {
                    double price = Double.parseDouble(totalNetPrice) - Double.parseDouble(jpPrice);
                    if (price > 0) {
                        totalNetPrice = "" + price;
                    }
                }
                holder.setText(R.id.tvPrice, BaseUtil.changePrice(totalNetPrice));
            }
            FlightDetail flightDetail = air.getFlightDetail();
            if (flightDetail != null) {
                String departDateString = flightDetail.getDepartDateString();
                if (!TextUtils.isEmpty(departDateString)) {
                    holder.setText(R.id.tvDate, DateTimeUtil.parserDate3x(departDateString));
                }
                holder.setText(R.id.tvWeek, !TextUtils.isEmpty(flightDetail.getDepartWeekday()) ? flightDetail.getDepartWeekday() : "");
            }
            RelativeLayout rlMain = holder.getConvertView().findViewById(R.id.rlMain);
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap sends strFrom as the departure rather than the row's own departure
                    // name, and sends the arrival trimmed at "市" as in the row.
                    DataHolder.getInstance().setBack(false);
                    Intent intent = new Intent(getActivity(), VueAirListActivity.class);
                    intent.putExtra("departure", strFrom);
                    String toCity = air.getACityName();
                    intent.putExtra("destination", !TextUtils.isEmpty(toCity) && toCity.contains("市")
                            ? toCity.substring(0, toCity.lastIndexOf("市")) : toCity);
                    intent.putExtra("start_date", air.getFlightDetail().getDepartDateString());
                    intent.putExtra("is_back", false);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Shows the cut price, formatted by BaseUtil.changePrice, and the red-packet name for each
     * HbModel.
     */
    class RedAdapter extends BaseRecyclerAdapter<HbModel> {

        public RedAdapter(Context context, int layoutId, List<HbModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, HbModel hbUser) {
            holder.setText(R.id.tv_price, BaseUtil.changePrice("" + hbUser.getCut_price()));
            holder.setText(R.id.tv_name, hbUser.getHb_name());
        }
    }

    /**
     * Binds HbUser entries the same way RedAdapter binds HbModel: formatted cut price and
     * red-packet name.
     */
    class HbAdapter extends BaseRecyclerAdapter<HbUser> {

        public HbAdapter(Context context, int layoutId, List<HbUser> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, HbUser hbUser) {
            holder.setText(R.id.tv_price, BaseUtil.changePrice("" + hbUser.getCut_price()));
            holder.setText(R.id.tv_name, hbUser.getHb_name());
        }
    }

    /**
     * Adds space on the left and right of every item, so neighbors sit 2 * space apart; top and
     * bottom stay 0.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
        }
    }

}
