/*
 * Builds a home screen with an advert carousel, a news image carousel, a rotating text headline
 * and a grid of shortcuts that open other activities. Once the activity exists, views and
 * listeners are bound, then the data is loaded on a background thread through SyncAction. The
 * result comes back as a Message to mHandler, which on the UI thread stores the three lists and
 * rebuilds both pagers and the headline rotation. Each carousel and the headline advance on a
 * self-reposting 4-second Runnable on its own Handler, and onDestroyView removes all three.
 * Pull-to-refresh repeats the load without the wait dialog.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.AdvertsInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.component.HomeViewPager;
import com.obneno.xinjue.component.NewsViewPager;
import com.obneno.xinjue.component.RemoteImageView;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.view.UpMarqueeTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zxing.activity.CaptureActivity;

/**
 * Acts as the single click listener for the shortcuts, search field, scan button, header buttons
 * and headline, and as the swipe-to-refresh listener.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Used as the log tag, and also sent to the search screen as an extra value under the key
     * ProPosalDetailActivity.TAG.
     */
    public static final String TAG = HomeFragment.class.getName();

    /**
     * Message codes for mHandler: SUCCESS carries the response map with the lists in obj, FILE
     * carries the failure text in obj.
     */
    private static final int SUCCESS = 0;
    private static final int FILE = 1;
    /**
     * back_btn is labelled with the city name from CommonUtil and given a click listener, but
     * initData then hides it.
     */
    private Button back_btn, right_btn;
    private TextView txtSearch;
    private LinearLayout lt_search_recom, lt_combination_recom,
            lt_customize_prc, lt_sell_service, lt_finance_manage,
            lt_reserved_manage, lt_buss_list, lt_view_logistics;
    /**
     * The root inflated in onCreateView; initView finds every child through it, so initView must
     * run after onCreateView.
     */
    private View view;
    private FrameLayout flHomeAdvert, flHomeNews;
    private UpMarqueeTextView txt_news_flash;
    // 客户切换按钮
    private ImageButton ibCustomer;
    // 下拉式刷新
    private SwipeRefreshLayout refreshLayout;
    // 相关属性
    private NewsViewPager mNewsView;
    /**
     * The rotations read and write the page index through the pager's own
     * getmCurrentItem/setmCurrentItem and take the wrap length from getmItemCount.
     */
    private HomeViewPager mAdvertView;
    /**
     * Dot indicator rows, cleared and rebuilt on each load and handed to InflateViewPager with the
     * page views.
     */
    private LinearLayout ovalLayout;
    private LinearLayout ovalNewsLayout;
    /**
     * New lists are created on each load with a non-empty source; the older lists are not reused.
     */
    private List<RemoteImageView> listAdvertViews;
    private List<RemoteImageView> listNewsViews;
    /**
     * Starts empty so the size checks in initHeadlines and onClick work before the first load; a
     * load may later replace it with null.
     */
    private List<String> news = new ArrayList<String>();
    /**
     * Index of the headline currently shown; headlineThread advances it and the headline click reads
     * it.
     */
    private int textIndex = 0;

    private CommonWaitDialog waitingDlg = null;
    /**
     * images feeds the news pager through initNewsView, and adverts feeds the advert pager.
     */
    private List<AdvertsInfo> images = new ArrayList<AdvertsInfo>();
    private List<AdvertsInfo> adverts = new ArrayList<AdvertsInfo>();
    /**
     * width is the screen width in pixels and height keeps a 16:9 ratio with it, e.g. 1080 gives
     * 1080 * 9 / 16 = 607 after integer division.
     */
    int width = 0, height = 0;

    /**
     * Created without a Looper argument, so it runs messages on the looper of the thread that
     * builds the fragment; the lists and views are only touched from there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the fragment has left its activity has nothing to show.
            if (getActivity() == null) {
                return;
            }
            // On a refresh load no dialog was shown, so the check lets both load paths share this
            // code.
            if (waitingDlg != null && waitingDlg.isShowing()) {
                waitingDlg.dismiss();
            }
            // The swipe spinner is turned off on both outcomes.
            refreshLayout.setRefreshing(false);

            // Any other message code is ignored after the dialog and spinner have been stopped.
            switch (msg.what) {
                case SUCCESS:
                    // The lists are stored here, on the UI thread, so the timers and clicks never
                    // read a list the screen does not show.
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    // A missing key leaves the field null; initAdvertView, initNewsView and
                    // initHeadlines each skip a null list.
                    images = (List) map.get("imgs");
                    adverts = (List) map.get("ads");
                    news = (List) map.get("news");
                    // Note the crossing: the "ads" list goes to the advert pager and the "imgs"
                    // list to the news pager.
                    initAdvertView(adverts);
                    initNewsView(images);
                    initHeadlines();
                    break;
                case FILE:
                    String resultMsg = (String) msg.obj;
                    Toast.makeText(getActivity(), resultMsg, Toast.LENGTH_LONG).show();
                    break;
            }
        }

    };
    // 新闻快讯
    private Handler headlineHandler = new Handler();
    /**
     * Each tick moves to the next headline and wraps. With 3 headlines and textIndex reset to 0,
     * ticks show index 1, 2, 0, 1 and so on. With one headline, index 1 fails the bound and falls
     * back to 0.
     */
    Runnable headlineThread = new Runnable() {
        public void run() {
            textIndex++;
            // Using >= instead of == also recovers if the list became shorter since the last tick.
            if (textIndex >= news.size()) {
                textIndex = 0;
            }
            String head = news.get(textIndex);
            txt_news_flash.setText(head);
            // Reposts itself, so a single post keeps the rotation going until removeCallbacks is
            // called.
            headlineHandler.postDelayed(this, 4000);
        }
    };
    // viewpager切换
    private Handler advertHandler = new Handler() {

    };
    /**
     * Moves to the next page modulo the pager's item count, e.g. with 4 items page 3 goes to 0. It
     * is only posted after a non-empty list has been inflated into the pager.
     */
    Runnable advertThread = new Runnable() {

        @Override
        public void run() {
            mAdvertView.setmCurrentItem((mAdvertView.getmCurrentItem() + 1)
                    % mAdvertView.getmItemCount());
            // setmCurrentItem only stores the index in the pager; setCurrentItem is what actually
            // scrolls to it.
            mAdvertView.setCurrentItem(mAdvertView.getmCurrentItem());
            advertHandler.postDelayed(advertThread, 4000);
        }
    };
    // viewpager切换
    private Handler newsHandler = new Handler() {

    };
    /**
     * Same rotation as advertThread, for the news pager, on its own handler so the two can be
     * stopped separately.
     */
    Runnable newsPagerThread = new Runnable() {

        @Override
        public void run() {
            mNewsView.setmCurrentItem((mNewsView.getmCurrentItem() + 1)
                    % mNewsView.getmItemCount());
            mNewsView.setCurrentItem(mNewsView.getmCurrentItem());
            newsHandler.postDelayed(newsPagerThread, 4000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.home_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Views are bound and loading starts here because initView needs getActivity() to measure
        // the screen width.
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");
        initView();
        initData();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
    }

    private void initView() {
        width = CommonUtil.getScreenWidth(getActivity());
        height = width * 9 / 16;
        flHomeAdvert = (FrameLayout) view.findViewById(R.id.fl_home_advert);
        // The advert frame is fixed to the full screen width at the 16:9 height computed above.
        flHomeAdvert.setLayoutParams(new LinearLayout.LayoutParams(width,
                height));

        mAdvertView = (HomeViewPager) view.findViewById(R.id.home_advert_view);
        ovalLayout = (LinearLayout) view.findViewById(R.id.home_advert_group);

        flHomeNews = (FrameLayout) view.findViewById(R.id.fl_home_news);
        // The news strip has a fixed 120dp height, converted to pixels for the layout params.
        flHomeNews.setLayoutParams(new LinearLayout.LayoutParams(width,
                CommonUtil.dip2px(getActivity(), 120)));
        mNewsView = (NewsViewPager) view.findViewById(R.id.home_news_view);
        ovalNewsLayout = (LinearLayout) view.findViewById(R.id.home_news_group);

        txtSearch = (TextView) view.findViewById(R.id.edt_search);
        back_btn = (Button) view.findViewById(R.id.back_btn);

        ibCustomer = (ImageButton) view.findViewById(R.id.ibCustomer);
        lt_search_recom = (LinearLayout) view
                .findViewById(R.id.lt_search_recom);
        lt_combination_recom = (LinearLayout) view
                .findViewById(R.id.lt_combination_recom);
        lt_customize_prc = (LinearLayout) view
                .findViewById(R.id.lt_customize_prc);
        lt_sell_service = (LinearLayout) view
                .findViewById(R.id.lt_sell_service);
        lt_finance_manage = (LinearLayout) view
                .findViewById(R.id.lt_finance_manage);
        lt_reserved_manage = (LinearLayout) view
                .findViewById(R.id.lt_reserved_manage);
        lt_buss_list = (LinearLayout) view.findViewById(R.id.lt_buss_list);
        lt_view_logistics = (LinearLayout) view
                .findViewById(R.id.lt_view_logistics);
        txt_news_flash = (UpMarqueeTextView) view
                .findViewById(R.id.txt_news_flash);
        refreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.lt_pull_refresh);
        refreshLayout.setColorSchemeResources(R.color.orange_main_color);

        // Every one of these views routes into onClick, which dispatches on the view id.
        txtSearch.setOnClickListener(this);
        view.findViewById(R.id.btn_scan).setOnClickListener(this);
        view.findViewById(R.id.right_btn).setOnClickListener(this);
        back_btn.setOnClickListener(this);
        ibCustomer.setOnClickListener(this);
        lt_search_recom.setOnClickListener(this);
        lt_combination_recom.setOnClickListener(this);
        lt_customize_prc.setOnClickListener(this);
        lt_sell_service.setOnClickListener(this);
        lt_finance_manage.setOnClickListener(this);
        lt_reserved_manage.setOnClickListener(this);
        lt_buss_list.setOnClickListener(this);
        lt_view_logistics.setOnClickListener(this);
        txt_news_flash.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    private void initData() {
        // 获取当前位置
        back_btn.setText(CommonUtil.getLocationCityName(getActivity()));

        back_btn.setVisibility(View.GONE);

        // The first load shows the wait dialog; swipe refreshes pass false instead.
        appAdvertisements(true);
    }

    /**
     * 获取APP上架广告
     */
    private void appAdvertisements(final boolean isShowDialog) {
        // Any earlier dialog is dismissed before the field is replaced, so the field only ever
        // tracks one visible dialog.
        if (isShowDialog) {
            if (waitingDlg != null && waitingDlg.isShowing()) {
                waitingDlg.dismiss();
            }

            waitingDlg = new CommonWaitDialog(getActivity(), "请稍后...");
            waitingDlg.show();
        }

        // The request runs off the UI thread; mHandler stores the lists from the map it sends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SyncAction action = new SyncAction(getActivity());
                Map<String, Object> map = action.appAdvertisements();
                // Only the exact string "1" counts as success; any other value, including null,
                // sends the map's "msg" text as a FILE message.
                String status = (String) map.get("status");
                if ("1".equals(status)) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = SUCCESS;
                    // The handler takes the lists from the map; the element types are whatever
                    // SyncAction put in it.
                    msg.obj = map;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage();
                    msg.what = FILE;
                    msg.obj = (String) map.get("msg");
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }


    // 设置滚动内容
    private void initHeadlines() {
        // Clears pending ticks so repeated loads keep a single rotation running, and none runs on a
        // list without headlines; the index starts again in the new list.
        headlineHandler.removeCallbacks(headlineThread);// 去除所有线程
        // Resetting to 0 keeps textIndex inside the new list even when it is shorter than the old
        // one.
        textIndex = 0;
        if (news != null && news.size() > 0 && headlineHandler != null) {
            headlineHandler.postDelayed(headlineThread, 4000);
        }
    }

    /**
     * Builds one image page and one indicator dot per entry. The entry's key is the image URL, and
     * its value is the page that MyWebViewActivity opens on tap. A null or empty list only clears
     * the dots and leaves the pager and its rotation as they were.
     */
    private void initAdvertView(final List<AdvertsInfo> advertsList) {
        ovalLayout.removeAllViews();
        if (advertsList != null && advertsList.size() > 0) {
            listAdvertViews = new ArrayList<RemoteImageView>();

            for (int j = 0; j < advertsList.size(); j++) {
                final AdvertsInfo advertsInfo = advertsList.get(j);
                final String value = advertsInfo.getValue();
                RemoteImageView imageView = new RemoteImageView(mActivity);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MyWebViewActivity.class);
                        intent.putExtra("url", value);
                        startActivity(intent);
                    }
                });
                imageView.setDefaultImage(R.drawable.ic_home_nomal);
                // The second argument is the target pixel area, e.g. 1080 * 607 = 655,560 for a
                // 1080-wide screen.
                imageView.setImageUrl(advertsInfo.getKey(), width * height);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                listAdvertViews.add(imageView);

                ImageView iv_dot = new ImageView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 10, 0);
                // The dot's tag holds its page index as a string.
                iv_dot.setTag("" + j);
                iv_dot.setLayoutParams(layoutParams);
                iv_dot.setBackgroundResource(R.drawable.selector_dot);
                // The first dot starts blue and the rest transparent, marking page 0 as current on
                // a fresh inflate.
                if (j == 0) {
                    iv_dot.setBackgroundResource(R.drawable.blue_dot);
                } else {
                    iv_dot.setBackgroundResource(R.drawable.transparent_dot);
                }

                ovalLayout.addView(iv_dot);

            }

            // The pager receives the page views together with the dot row, so it can update the
            // dots as pages change.
            mAdvertView.InflateViewPager(getActivity(), listAdvertViews, ovalLayout);

            if (advertHandler != null) {
                // Removing first keeps only one advertThread chain running across repeated loads.
                advertHandler.removeCallbacks(advertThread);
            }
            advertHandler.postDelayed(advertThread, 4000);
        }
    }

    /**
     * Mirrors initAdvertView for the news strip, using a different placeholder image and the fixed
     * 120dp height.
     */
    private void initNewsView(final List<AdvertsInfo> advertsList) {
        ovalNewsLayout.removeAllViews();
        if (advertsList != null && advertsList.size() > 0) {
            listNewsViews = new ArrayList<RemoteImageView>();

            for (int j = 0; j < advertsList.size(); j++) {
                final AdvertsInfo advertsInfo = advertsList.get(j);
                final String value = advertsInfo.getValue();
                RemoteImageView imageView = new RemoteImageView(getActivity());
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MyWebViewActivity.class);
                        intent.putExtra("url", value);
                        startActivity(intent);
                    }
                });
                imageView.setDefaultImage(R.drawable.ic_home_nomal_1);
                // The area hint is width times the 120dp height, e.g. 1080 * 360 = 388,800 if
                // dip2px gives 360.
                imageView.setImageUrl(advertsInfo.getKey(), width * CommonUtil.dip2px(getActivity(), 120));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                listNewsViews.add(imageView);

                ImageView iv_dot = new ImageView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 10, 0);
                iv_dot.setTag("" + j);
                iv_dot.setLayoutParams(layoutParams);
                iv_dot.setBackgroundResource(R.drawable.selector_dot);
                if (j == 0) {
                    iv_dot.setBackgroundResource(R.drawable.blue_dot);
                } else {
                    iv_dot.setBackgroundResource(R.drawable.transparent_dot);
                }

                ovalNewsLayout.addView(iv_dot);

            }
            mNewsView.InflateViewPager(getActivity(), listNewsViews, ovalNewsLayout);

            if (newsHandler != null) {
                // Removing before posting keeps a single newsPagerThread chain running after each
                // reload.
                newsHandler.removeCallbacks(newsPagerThread);
            }
            newsHandler.postDelayed(newsPagerThread, 4000);
        }
    }

    /**
     * Only delegates to the superclass; no request code is handled here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lt_search_recom:// 产品搜索推荐
                Intent intent0 = new Intent(getActivity(), ProSearchActivity.class);
                intent0.putExtra("keyWords", "");
                intent0.putExtra(ProPosalDetailActivity.TAG, TAG);
                startActivity(intent0);
                break;
            case R.id.lt_combination_recom:// 组合推荐
                Intent intentgroups = new Intent(getActivity(), GoodsGroupActivity.class);
                startActivity(intentgroups);
                break;
            case R.id.lt_customize_prc:// 定向搭赠
                Intent intent2 = new Intent(getActivity(), MyCustomRecodeActivity.class);
                startActivity(intent2);
                break;
            case R.id.lt_sell_service:// 商家服务管理
                Intent intent3 = new Intent(getActivity(), MyCustomServiceManagerActivity.class);
                startActivity(intent3);
                break;

            case R.id.lt_finance_manage:// 商家报账管理
                Intent intent4 = new Intent(getActivity(), FinanceManagerActivity.class);
                startActivity(intent4);
                break;

            case R.id.lt_reserved_manage: // 代备货管理
                Intent intent5 = new Intent(getActivity(), ReservedManageActivity.class);
                startActivity(intent5);
                break;

            case R.id.txt_news_flash:
                // Shows the full text of the headline currently displayed by headlineThread.
                if (news != null && news.size() > 0) {
                    // textIndex is reset with each new list and wrapped by headlineThread, so it
                    // indexes the list that is currently shown.
                    Toast.makeText(getActivity(), news.get(textIndex), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.back_btn:
                Intent jumpIntent = new Intent(getActivity(), SelectCityActivity.class);
                startActivity(jumpIntent);

                break;

            case R.id.ibCustomer:
                Intent customerIntent = new Intent(getActivity(), MyCustomerActivity.class);
                // These three flags tell the customer screen how it was opened; their meaning is
                // decided by MyCustomerActivity.
                customerIntent.putExtra("isReselected", true);
                customerIntent.putExtra("isSelectCust", true);
                customerIntent.putExtra("isFirst", true);
                // The finish broadcast is sent before the customer screen starts; which screens
                // close depends on the receivers registered for that action.
                getActivity().sendBroadcast(new Intent("com.channelsoft.android.FINISH_ACTIVITY"));
                startActivity(customerIntent);
                break;
            case R.id.right_btn:
                Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                intent.putExtra("mark", "homepage");
                startActivity(intent);
                break;
            case R.id.edt_search:// 搜索
                Intent intent1 = new Intent(getActivity(), HotAndHistoryProActivity.class);
                startActivity(intent1);
                break;
            case R.id.btn_scan:
                // Opens the zxing capture screen with no extras, and no result is read back here.
                startActivity(new Intent(getActivity(), CaptureActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The self-reposting rotations end with the views they turn; a new view loads and starts
        // them again.
        advertHandler.removeCallbacks(advertThread);
        newsHandler.removeCallbacks(newsPagerThread);
        headlineHandler.removeCallbacks(headlineThread);
    }

    @Override
    public void onRefresh() {
        // A swipe reload skips the dialog; mHandler turns the spinner off on both success and
        // failure.
        appAdvertisements(false);
    }
}
