/*
 * Each query builds a one-key form and sends it through request, which runs the blocking submit on
 * an IO thread and delivers the parsed answer on the main thread. An Answer subscriber then checks
 * the answer and calls one view method. Task-centre queries go through taskCenter, which unwraps
 * the menu list. Failures end in Answer.onError, which does nothing.
 */
package com.woyaou.mode._12306.ui.mvp.presenter;

import android.content.Context;
import com.google.gson.reflect.TypeToken;
import com.woyaou.base.TXAPP;
import com.woyaou.base.activity.BasePresenter;
import com.woyaou.bean.MenuBean;
import com.woyaou.bean.MenuBeanResponse;
import com.woyaou.bean.Picture;
import com.woyaou.bean.TXResponse;
import com.woyaou.bean.redpacket.HbModel;
import com.woyaou.bean.redpacket.HbUser;
import com.woyaou.config.CommConfig;
import com.woyaou.config.pref.ApplicationPreference;
import com.woyaou.mode._12306.ui.mvp.view.IBookFragmentView;
import com.woyaou.module.air.OrderList;
import com.woyaou.util.BaseUtil;
import com.woyaou.util.FormHandleUtil;
import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/** Loads the home screen's data; empty answers and failures leave the view as it is. */
public class BookFragmentPresenter extends BasePresenter<IBookFragmentView> {
    private boolean fromResign;

    public BookFragmentPresenter(IBookFragmentView view) {
        super(view);
    }

    public void getInitArgs(boolean fromResign) {
        this.fromResign = fromResign;
    }

    public void setInitData(Context context, boolean refresh) {
        // Asks for the ad pictures of the "home" position; showAd runs only for a non-empty list.
        this.<TXResponse<List<Picture>>>request("/ucenter/info/ad_queryAdPictures.services", params("position", "home"),
                new TypeToken<TXResponse<List<Picture>>>() {
                }.getType()).subscribe(new Answer<TXResponse<List<Picture>>>() {
            @Override
            public void onNext(TXResponse<List<Picture>> r) {
                // The view is called only when the answer passes hasContent and its list is
                // non-empty.
                if (BaseUtil.hasContent(r) && !BaseUtil.isListEmpty(r.getContent())) mView.showAd(r.getContent());
            }
        });
    }

    public void queryBannerList() {
        // The banner items come from the "APP_tx_home_banner" task-centre source.
        taskCenter("APP_tx_home_banner").subscribe(new Answer<List<MenuBean>>() {
            @Override
            public void onNext(List<MenuBean> list) {
                if (!BaseUtil.isListEmpty(list)) mView.showBanner(list);
            }
        });
    }

    public void queryMenuList() {
        // Once the car-rental preference flag is true, the pop-up request is skipped entirely.
        if (ApplicationPreference.getInstance().isCarRentalRed()) return;
        taskCenter("APP_tx_car_rental_pop").subscribe(new Answer<List<MenuBean>>() {
            @Override
            public void onNext(List<MenuBean> list) {
                if (BaseUtil.isListEmpty(list)) return;
                // menuPop is set only when items arrive, and only the first item is shown.
                CommConfig.menuPop = true;
                mView.showMenu(list.get(0));
            }
        });
    }

    public void queryTrainMenuList() {
        // The type tag tells showMenuList which section the list is for; here it is "train", and
        // queryAirMenuList passes "air".
        menuList("APP_tx_train_menu", "train");
    }

    public void queryAirMenuList() {
        menuList("APP_tx_air_menu", "air");
    }

    public void queryTrainHotList() {
        menuList("APP_tx_train_hot", "trainHot");
    }

    public void queryAirHotList() {
        menuList("APP_tx_air_hot", "airHot");
    }

    public void queryBusHotList() {
        menuList("APP_tx_bus_hot", "busHot");
    }

    public void queryAllRedPackage() {
        // Sends an empty JSON object as orderData.
        this.<TXResponse<List<HbUser>>>request("/ucenter/info/redPacket_queryAvailableRedPacketList.services", params("orderData", "{}"),
                new TypeToken<TXResponse<List<HbUser>>>() {
                }.getType()).subscribe(new Answer<TXResponse<List<HbUser>>>() {
            @Override
            public void onNext(TXResponse<List<HbUser>> r) {
                if (BaseUtil.hasContent(r) && !BaseUtil.isListEmpty(r.getContent())) mView.setHbList(r.getContent());
            }
        });
    }

    public void queryRedPackage(String type) {
        this.<TXResponse<List<HbModel>>>request("/ucenter/info/redPacket_queryNewerRedPacketModel.services", params("type", type),
                new TypeToken<TXResponse<List<HbModel>>>() {
                }.getType()).subscribe(new Answer<TXResponse<List<HbModel>>>() {
            @Override
            public void onNext(TXResponse<List<HbModel>> r) {
                if (BaseUtil.hasContent(r) && !BaseUtil.isListEmpty(r.getContent())) mView.setRedList(r.getContent());
            }
        });
    }

    public void getOrders() {
        // When the user is not signed in, the badge is hidden at once and no request is sent.
        if (!TXAPP.is114Logined) {
            mView.showGrabingBadge(false);
            return;
        }
        this.<TXResponse<OrderList>>request("/train/query/grabTicket_queryGrabOrders.services", params("status", "grabbing"),
                new TypeToken<TXResponse<OrderList>>() {
                }.getType()).subscribe(new Answer<TXResponse<OrderList>>() {
            @Override
            public void onNext(TXResponse<OrderList> r) {
                // The badge shows only if the grab-order list is non-empty; an answer that fails
                // hasContent leaves the badge unchanged.
                if (BaseUtil.hasContent(r)) mView.showGrabingBadge(!BaseUtil.isListEmpty(r.getContent().getList()));
            }
        });
    }

    /**
     * Shared by the five menu queries; type is passed to the view unchanged.
     */
    private void menuList(String source, final String type) {
        taskCenter(source).subscribe(new Answer<List<MenuBean>>() {
            @Override
            public void onNext(List<MenuBean> list) {
                if (!BaseUtil.isListEmpty(list)) mView.showMenuList(list, type);
            }
        });
    }

    /** The task-centre items of one source; null when the answer has no content. */
    private Observable<List<MenuBean>> taskCenter(String source) {
        return this.<TXResponse<MenuBeanResponse>>request("/ucenter/info/taskCenter_queryTaskCenterNew.services", params("source", source),
                new TypeToken<TXResponse<MenuBeanResponse>>() {
                }.getType()).map(new Func1<TXResponse<MenuBeanResponse>, List<MenuBean>>() {
            @Override
            public List<MenuBean> call(TXResponse<MenuBeanResponse> r) {
                // An answer without content maps to null, and the callers pass it to isListEmpty
                // before using it.
                return BaseUtil.hasContent(r) ? r.getContent().getList() : null;
            }
        });
    }

    /**
     * Nothing runs until the result is subscribed, and each subscription sends the request again.
     * submitForm runs on an IO scheduler, and the result arrives on the main thread.
     */
    private <T> Observable<T> request(final String path, final TreeMap<String, String> params, final Type type) {
        return Observable.just(path)
                .map(new Func1<String, T>() {
                    @Override
                    public T call(String s) {
                        // The captured path and params are used; s carries the same path.
                        return FormHandleUtil.submitForm(path, params, type);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds a one-entry sorted map for the form.
     */
    private static TreeMap<String, String> params(String key, String value) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(key, value);
        return params;
    }

    /**
     * onCompleted and onError are empty, so a failed request is dropped without notice and
     * subclasses only implement onNext.
     */
    private abstract static class Answer<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }
    }
}
