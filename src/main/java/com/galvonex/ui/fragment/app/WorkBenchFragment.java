/*
 * Hosts the workbench home tab: a web portal page in a SampleWebView, under a native header of
 * greeting text, background image, avatar and a paged list of apps with page dots, which scrolls
 * and fades as the page scrolls. A PortalViewModel supplies the app list, header content,
 * card-update events and foreground events, and observers pass them to the views or to the page
 * through the JS bridge. JS operations registered in initViews let the page change the tab badge,
 * open the share popup, show a title-bar app entry, ask for location and read its top padding.
 * loadWorkBench opens a cached URL or the hybrid app, and a main-thread handler reloads that app
 * every hour until onDestroy.
 */
package com.galvonex.ui.fragment.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dailog.TopTextSharePopWindow;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.FocusPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.data.prefs.settings.AppSettingsPrefs;
import com.melvenix.android.image.ImageLoader;
import com.melvenix.android.ui.V10TipsPopWindow;
import com.melvenix.android.ui.fragment.ActionListener;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.homemain.HomeFragmentDelegateViewModel;
import com.melvenix.android.ui.homemain.HomeTabHost;
import com.melvenix.android.ui.homemain.WorkBenchUnReadEvent;
import com.melvenix.android.util.BusHelper;
import com.melvenix.android.util.DisplayUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.NameUtils;
import com.melvenix.android.util.ResUtils;
import com.melvenix.android.util.UrlHandler;
import com.melvenix.client.R;
import com.dornemex.emp.config.user.UserConfig;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridAppManager;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridLoader;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.model.HybridAppInfo;
import com.dornemex.xuntong.lightapp.runtime.sa.listener.BadgeListener;
import com.dornemex.xuntong.lightapp.runtime.sa.listener.TopTextShareListener;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice.BadgeOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice.BadgeStateOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice.TopTextShareOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.AppBackData;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.CloudWorkUpdateEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.TopTextShareData;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.portal.PaddingTopOperation;
import com.dornemex.xuntong.lightapp.runtime.ui.PaddingTopProvider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.squareup.otto.Subscribe;
import com.galvonex.DeployConfig;
import com.galvonex.assistant.ui.AssistantActivity;
import com.galvonex.common.ui.statusbar.StatusBarUtils;
import com.galvonex.common.util.AppHandler;
import com.galvonex.common.util.ScreenUtils;
import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.context.ActivityTracker;
import com.galvonex.domain.HeadCaseBean;
import com.galvonex.erp.event.ErpChangedEvent;
import com.galvonex.framework.router.Router;
import com.galvonex.language.LanguageHelper;
import com.galvonex.livedata.ThreadMutableLiveData;
import com.galvonex.log.Logger;
import com.galvonex.newappcenter.ui.home.AppCenterActivity;
import com.galvonex.popup.queue.PopupQueue;
import com.galvonex.portal.PortalLinkHandler;
import com.galvonex.portal.PortalManager;
import com.galvonex.portal.PortalUIHelper;
import com.galvonex.portal.js.PortalBean;
import com.galvonex.portal.js.operation.ConfigPortalOperation;
import com.galvonex.portal.vm.PortalViewModel;
import com.galvonex.ui.adapter.AppListViewPager;
import com.galvonex.ui.view.EmptyRefreshHeader;
import com.galvonex.ui.view.WorkBenchTextContainerFrameLayout;
import com.galvonex.utils.RxUtils;
import com.galvonex.utils.dialog.DialogHelper;
import com.galvonex.web.debug.PortalLogPanel;
import com.galvonex.web.debug2.WebDebugConfig;
import com.galvonex.web.location.PortalLocationHandler;
import com.galvonex.web.ui.AbsWebHomeFragment;
import com.galvonex.web.ui.LightAppUIHelper;
import com.galvonex.web.view.SampleWebView;
import com.galvonex.web.view.WebControl;
import com.galvonex.web.view.WebViewScrollChangedListener;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.Date;

import javax.annotation.Nonnull;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Implements ActionListener so the host can trigger onAction, which sends SCROLL_TO_NOTIFY to the
 * page; isWorkBench reports true to the base web fragment.
 */
public class WorkBenchFragment extends AbsWebHomeFragment implements ActionListener {
    private static final String TAG = "WorkBenchFragment";

    private SampleWebView webView;
    private LottieAnimationView assistantAnimation;
    private ImageView avatarView;
    private Badge badgeView;
    private HeadCaseBean headCase = null;
    private TextView contentText1, contentText2;
    private LinearLayout contentLayout;
    private ImageView bgImageView;
    private ImageView coverImageView;
    private ViewPager appViewPager;

    private LinearLayout indicatorLayout;
    private AppListViewPager appListAdapter;

    private SmartRefreshLayout refreshLayout;

    private ViewGroup mainContainer;

    private V10TipsPopWindow tipsPopWindow;
    private final int topBarHeightDp = 88;
    private WebLoader webLoader;

    /**
     * Starts at 0, which matches neither 1 nor 2, so the first updateAppLineHeight call always
     * applies a pager height; paddingListener reads it to choose the page's top padding.
     */
    private int appLineCount = 0;

    private View appStoreButton;

    /**
     * Message 1 is the hourly reload: it reloads the hybrid app with no loader, then schedules
     * itself again. loadWorkBench starts the cycle and onDestroy stops it.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    HybridAppManager
                            .getInstance()
                            .loadApp("101091520", null);
                    // Removing before sending keeps at most one pending reload, so repeated
                    // triggers never stack timers; 60 * 60 * 1000 is 3,600,000 ms, one hour.
                    mUiHandler.removeMessages(1);
                    mUiHandler.sendEmptyMessageDelayed(1, 60 * 60 * 1000);
                    break;
            }
        }
    };

    /**
     * Registered on the bus in initViews and unregistered in onDestroyView, so unread and ERP
     * events arrive only while the view exists.
     */
    private WorkBenchEventSubscriber eventSubscriber = new WorkBenchEventSubscriber();

    private EmptyRefreshHeader refreshHeader;
    private ViewGroup scrollView, transGroup;

    private LottieAnimationView topAnimation;
    private ImageView titleBgView;
    private WorkBenchTextContainerFrameLayout scrollContainer;

    private TopTextSharePopWindow shareDialog;
    private PortalUIHelper portalHelper;

    private PortalViewModel viewModel;

    /**
     * Set only by applyAppListVisibility; when true, paddingListener returns a fixed height
     * instead of one based on appLineCount.
     */
    private boolean appListHidden;

    public PortalUIHelper getPortalUIHelper() {
        return portalHelper;
    }

    /**
     * Hybrid loader that keeps the app info from its last successful load so reload can open that
     * entry URL again, and exposes a loaded flag that loadWorkBench uses to avoid starting a
     * second load while one is running.
     */
    private class WebLoader extends HybridLoader {

        private HybridAppInfo pageContext;

        /**
         * Starts true so the first loadWorkBench can begin a load; loadWorkBench sets it false
         * just before loadApp, and both onLoadSuccess and onLoadFailed set it back.
         */
        private boolean loaded = true;

        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }

        public boolean isLoaded() {
            return loaded;
        }

        public WebLoader(HybridLoader.LoadTarget loadTarget, String homePage) {
            super(loadTarget, homePage);
        }

        /**
         * Does nothing until some load has succeeded, because pageContext stays null until
         * onLoadSuccess runs.
         */
        public void reload() {
            Logger.d(TAG, "reload: ");
            if (pageContext != null) {
                loadUrl(pageContext.getEntryUrl());
            }
        }

        @Override
        public void onLoadSuccess(HybridAppInfo pageContext) {
            super.onLoadSuccess(pageContext);
            this.pageContext = pageContext;
            loaded = true;
        }

        /**
         * Keeps the pageContext from any earlier success, so reload still works after a failure,
         * and frees loadWorkBench to try again.
         */
        @Override
        public void onLoadFailed(int code, String msg, HybridAppInfo pageContext) {
            super.onLoadFailed(code, msg, pageContext);
            loaded = true;
        }
    }

    /**
     * Both heights are converted to pixels once, at field creation; processScroll compares pixel
     * scroll values against them to fade the header.
     */
    final float smallTitleHeight = DisplayUtils.dip2px(MelvenixApplication.getContext(), 44);
    final float largeTitleHeight = DisplayUtils.dip2px(MelvenixApplication.getContext(), 126);

    private int tabState;

    /**
     * Registered for both BadgeOperation and BadgeStateOperation. Each call stores the flag in
     * FocusPrefs before telling the home activity, so the stored state is updated even if the
     * fragment is not attached to that activity.
     */
    private BadgeListener cloudWorkListener = new BadgeListener() {
        @Override
        public void hideBadge() {
            FocusPrefs.setWorkbenchBadge(false);
            if (getActivity() != null && getActivity() instanceof HomeMainFragmentActivity)
                ((HomeMainFragmentActivity) getActivity()).updateWorkbenchBadge(false);
        }

        @Override
        public void showBadge() {
            FocusPrefs.setWorkbenchBadge(true);
            if (getActivity() != null && getActivity() instanceof HomeMainFragmentActivity)
                ((HomeMainFragmentActivity) getActivity()).updateWorkbenchBadge(true);
        }
    };

    /**
     * The overlay container sits above the web view, so its raw touch events are handed to the web
     * view; a drag that starts on the native header still scrolls the page, and the page's scroll
     * then drives processScroll.
     */
    private WorkBenchTextContainerFrameLayout.Listener scrollListener = new WorkBenchTextContainerFrameLayout.Listener() {
        @Override
        public void onActionDown() {
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            //直传
            webView.dispatchTouchEvent(event);
        }

        @Override
        public void onPullingDown(float headerPct) {
        }

        @Override
        public void onActionRelease() {
        }
    };


    /**
     * Moves the overlay groups by the negative of the header offset during the drag.
     */
    private EmptyRefreshHeader.HeaderListener headerListener = new EmptyRefreshHeader.HeaderListener() {
        @Override
        public void onPulling(float headerPct, int offset, int headerHeight, int extendHeight) {
            transGroup.setTranslationY(-offset);
            contentLayout.setTranslationY(-offset);
        }


        @Override
        public void onReleasing(float headerPct, int offset, int headerHeight, int extendHeight) {
            transGroup.setTranslationY(-offset);
            contentLayout.setTranslationY(-offset);

            // When the release has settled at offset 0, pull-to-refresh and overscroll are turned
            // back on, since processScroll or onOpenThirdApp may have disabled them.
            if (offset == 0) {
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableOverScrollDrag(true);
            }
        }
    };

    /**
     * Uses the first callback argument as the scroll value; if portalHelper claims the scroll, the
     * native header is left untouched.
     */
    private WebViewScrollChangedListener webScrollListener = (l, t, oldl, oldt, range) -> {
        if (portalHelper.interceptScroll(l)) {
            return;
        }
        processScroll(l);
    };

    /**
     * Keeps the native header in step with the page scroll. With density 2, largeTitleHeight is
     * 252 px and smallTitleHeight 88 px; at scrollY 126 the title background alpha is 1 - (252 -
     * 126) / 252 = 0.5, and since 88 - 126 < 0 the greeting text is transparent and unclickable.
     */
    private void processScroll(int scrollY) {
        Logger.d(TAG, "processScroll: " + scrollY);
        if (scrollContainer != null) {
            scrollContainer.setScrollY(scrollY);
        }

        // The scroll container is scrolled and the scroll group is translated up, so both native
        // layers follow the page.
        scrollView.setTranslationY(-scrollY);

        // Pull-to-refresh is only possible at the very top of the page and only while portalHelper
        // does not block it; any other position disables both refresh and overscroll drag.
        if (scrollY <= 0 && !portalHelper.isPullRefreshBlocked()) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableOverScrollDrag(true);
        } else {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableOverScrollDrag(false);
        }

        if (largeTitleHeight - Math.abs(scrollY) > 0) {
            titleBgView.setAlpha(1
                    - (largeTitleHeight - Math.abs(scrollY)) * 1.0f / largeTitleHeight);
        } else {
            titleBgView.setAlpha(1.0f);
        }

        if (smallTitleHeight - Math.abs(scrollY) > 0) {
            contentLayout.setAlpha((smallTitleHeight - Math.abs(scrollY)) * 1.0f / smallTitleHeight);
            contentLayout.setClickable(true);
        } else {
            contentLayout.setAlpha(0.0f);
            contentLayout.setClickable(false);

            // Once the greeting text has faded out completely, a running top animation is stopped
            // and hidden.
            if (topAnimation.isAnimating()) {
                topAnimation.cancelAnimation();
                topAnimation.clearAnimation();
                topAnimation.setVisibility(View.GONE);
            }
        }


        // At exactly 0 the header is fully restored: text opaque and clickable, title background
        // transparent.
        if (scrollY == 0) {
            contentLayout.setAlpha(1.0f);
            contentLayout.setClickable(true);
            titleBgView.setAlpha(0.0f);
        }
    }

    /**
     * Called from the page through TopTextShareOperation and from a tap on the greeting text. It
     * returns early when the fragment is detached or its activity is finishing, and it reuses one
     * popup for later shares.
     */
    private TopTextShareListener shareListener = new TopTextShareListener() {
        @Override
        public void onShare(TopTextShareData data) {
            if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                return;
            }
            if (shareDialog == null) {
                // The popup is sized to the drawer layout's height at the moment it is first
                // created; later shares keep that size.
                int height = getActivity().getWindow().getDecorView().findViewById(R.id.drawer_layout).getHeight();
                shareDialog = new TopTextSharePopWindow(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT, height);
                shareDialog.setClippingEnabled(false);
            }
            shareDialog.setImageUrl(data.imageUrl);
            shareDialog.setShareData(data);
            shareDialog.setSourceText(ResUtils.getString(R.string.top_text_share_from) + buildShareSource());
            // shareDismissed is never reset in this class, so the popup queue is resumed only
            // after the first dismissal.
            shareDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (!shareDismissed) {
                        shareDismissed = true;
                        PopupQueue.of(getActivity()).show();
                    }
                }
            });

            if (!shareDialog.isShowing()) {
                int[] location = new int[2];
                getActivity().getWindow().getDecorView().findViewById(R.id.drawer_layout).getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                // Shown at the top-left corner, offset down by the drawer layout's on-screen y, so
                // the popup lines up with the drawer's top edge.
                shareDialog.showAtLocation((View) getActivity().getWindow().getDecorView().findViewById(R.id.drawer_layout), Gravity.TOP | Gravity.LEFT, 0, y);
            }
        }
    };

    private boolean shareDismissed = false;

    /** The page's configPortal call: the title bar's app setting entry shows, and opens the app it names. */
    private final ConfigPortalOperation.ConfigPortalListener appSettingListener = (state, appId, urlParam) -> {
        // The click handler is replaced on every call, so a tap always opens the appId and
        // urlParam from the latest call, even after the entry has been hidden.
        View appSetting = getView().findViewById(R.id.fag_workbench_app_setting);
        appSetting.setVisibility(state ? View.VISIBLE : View.GONE);
        appSetting.setOnClickListener(v -> LightAppUIHelper.goToAppUrl(getActivity(), appId, urlParam));
    };

    /**
     * Acts only in personal space and while mActivity is usable. The popup is built once and
     * reused, and it is shown under the avatar only if not already visible; onViewCreated calls
     * this 800 ms after the view is created.
     */
    private void showTeamSwitchTip() {
        if (!DialogHelper.isActivityInvalid(mActivity) && UserPrefs.isPersonalSpace()) {
            if (tipsPopWindow == null) {
                tipsPopWindow = new V10TipsPopWindow(mActivity,
                        V10TipsPopWindow.ShowType.SHOW_TITLE_ONLY);
                tipsPopWindow.setTitle(getString(R.string.pop_tips_text_switch_team));
                tipsPopWindow.setTipOffset(0);
            }
            if (avatarView != null && !tipsPopWindow.isShowing()) {
                tipsPopWindow.showAsDropDown(avatarView, 0, 0);
            }
        }
    }

    /**
     * For a Chinese locale the result is a company part followed by a tab part; otherwise it is
     * just the cloud_hub string. The company part is the user's name outside personal space when
     * that name differs from the default phone, and the tab part uses the stored appTabName in
     * non-mixed deployments.
     */
    private String buildShareSource() {
        String company = ResUtils.getString(R.string.work_bench_cloudhub_title_1);
        if (!UserPrefs.isPersonalSpace() && !Me.get().name.equals(Me.get().defaultPhone)) {
            company = Me.get().name;
        }
        String cloudhub = ResUtils.getString(R.string.work_bench_cloudhub_title_2);
        if (!DeployConfig.isMixed() && !TextUtils.isEmpty(FocusPrefs.getString("appTabName"))) {
            cloudhub = ResUtils.getString(R.string.work_bench_cloudhub_title_3) + FocusPrefs.getString("appTabName");
        }

        if (LanguageHelper.isChinese()) {
            return company + cloudhub;
        }
        return ResUtils.getString(R.string.cloud_hub);
    }

    /**
     * The order matters: the view model must exist before initViews, which reads its default
     * images and hands it to PortalUIHelper; initViews must run before applyAppListVisibility and
     * updateAppLineHeight, which use appViewPager; observers are attached before
     * viewModel.start().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long start = System.currentTimeMillis();
        Logger.d(TAG, "onCreateView: startTime" + start);
        View rlContent = inflater.inflate(R.layout.fag_workbench, container, false);

        viewModel = PortalViewModel.Companion.get(this);

        initViews(rlContent);

        applyAppListVisibility();

        initTitleBar(rlContent);

        EventTracker.trackEvent("FirstPage");

        // Sets the pager height from the view model's current single-line flag; because
        // appLineCount starts at 0, this always applies a height.
        updateAppLineHeight(viewModel.getSingleLine() ? 1 : 2);

        observeViewModel();
        viewModel.start();

        // PortalLogPanel.attach follows here, using the fag_workbench_vs_log view inside the
        // inflated layout.
        bindAvatarView(avatarView);

        //log
        PortalLogPanel.INSTANCE.attach(this, rlContent, R.id.fag_workbench_vs_log);

        long end = System.currentTimeMillis();
        Logger.d(TAG, "onCreateView: endTime=" + end + ",duration=" + (end - start));

        return rlContent;
    }

    /**
     * The app-list and header observers are tied to a lifecycle, but the card-update observer uses
     * observeForever and the foreground one addObserver, so onDestroyView must remove those two by
     * hand.
     */
    private void observeViewModel() {
        viewModel.getAppListData().observe(getViewLifecycleOwner(), new ThreadMutableLiveData.EntityObserver<PortalViewModel.AppListData>() {
            @Override
            protected void onEntityChanged(PortalViewModel.AppListData appListData) {
                updateAppLineHeight(appListData.getSingleLine() ? 1 : 2);
                // Page dots appear only when there is more than one page: three pages give three
                // dots with the pager's current item highlighted, and one page gives none.
                if (appListData.getApps().size() > 1) {
                    //指示器
                    updateIndicators(appListData.getApps().size());
                    selectIndicator(appViewPager.getCurrentItem());
                } else {
                    updateIndicators(0);
                }

                appListAdapter.setData(appListData.getApps());
                appListAdapter.notifyDataSetChanged();
            }
        });

        // With no target image, any pending Glide load into bgImageTarget is cleared first, so a
        // late result cannot overwrite the default background and cover set here.
        viewModel.getHeadData().observeChanges(this, new ThreadMutableLiveData.ChangeObserver<PortalViewModel.HeadData>() {
            @Override
            public void onChanged(PortalViewModel.HeadData headViewContentVOData) {
                headCase = headViewContentVOData.getHeadCase();

                Logger.d(TAG, "onChanged: " + headCase.isCrossDay());
                if (TextUtils.isEmpty(headCase.getTargetBgImg())) {
                    Glide.with(WorkBenchFragment.this).clear(bgImageTarget);
                    bgImageView.setImageResource(headViewContentVOData.getDefaultBgRes());
                    coverImageView.setImageResource(headViewContentVOData.getDefaultCoverRes());
                    coverImageView.setAlpha(1.0f);
                } else {
                    Glide.with(WorkBenchFragment.this)
                            .load(headCase.getTargetBgImg())
                            .into(bgImageTarget);
                }
                // Redraws the greeting text and replays the top animation each time header data
                // changes.
                refreshShareText();
            }
        });


        viewModel.getCloudWorkUpdate().observeForever(cloudUpdateObserver);
        viewModel.getForeground().addObserver(foregroundObserver);
    }

    /**
     * Only true values are forwarded, as applicationForeground to the page; false is ignored. The
     * event is also written to the debug log panel when the portal-log check passes.
     */
    private final ThreadMutableLiveData.EntityObserver<Boolean> foregroundObserver = new ThreadMutableLiveData.EntityObserver<Boolean>() {
        @Override
        protected void onEntityChanged(Boolean aBoolean) {
            handleForeground(aBoolean);
        }

        protected void handleForeground(Boolean event) {
            Logger.d(TAG, "ForegroundLiveData onEntityChanged: " + event);
            if (event) {
                getWebControl().getJsBridge().onEvent("applicationForeground", null);
                if (WebDebugConfig.getInstance().isPortalLogEnabled(1)) {
                    PortalLogPanel.INSTANCE.log("applicationForeground", "");
                }
            }
        }
    };

    /**
     * Each card-update event is passed to the page as CARD_UPDATE, and its JSON is written to the
     * debug log panel when the portal-log check passes.
     */
    private final ThreadMutableLiveData.EntityObserver<CloudWorkUpdateEvent> cloudUpdateObserver = new ThreadMutableLiveData.EntityObserver<CloudWorkUpdateEvent>() {
        @Override
        protected void onEntityChanged(CloudWorkUpdateEvent cloudWorkUpdateEvent) {
            handleCloudUpdate(cloudWorkUpdateEvent);
        }

        protected void handleCloudUpdate(CloudWorkUpdateEvent event) {
            getWebControl().getJsBridge().onEvent(JsEvent.CARD_UPDATE, event);
            if (WebDebugConfig.getInstance().isPortalLogEnabled(1)) {
                PortalLogPanel.INSTANCE.log(JsEvent.CARD_UPDATE.name(), event.getJsonObject().toString());
            }
        }
    };

    /**
     * Acts only when the line count changes: 2 selects the two-line pager height and any other
     * value the single-line height. paddingListener reads appLineCount, so the field is updated
     * before the page gets WORK_BENCH_COMMON_APP_CHANGE.
     */
    private void updateAppLineHeight(int line) {
        if (appLineCount != line) {
            appLineCount = line;
            ViewGroup.LayoutParams layoutParams = appViewPager.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(appLineCount == 2 ? R.dimen.workbench_app_line_height_2line : R.dimen.workbench_app_line_height);
            appViewPager.setLayoutParams(layoutParams);
            getWebControl().getJsBridge().onEvent(JsEvent.WORK_BENCH_COMMON_APP_CHANGE, null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Delayed 800 ms after view creation before showTeamSwitchTip runs.
        AppHandler.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showTeamSwitchTip();
            }
        }, 800);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Looks up and wires every view, sets up pull-to-refresh, the pager, the web view,
     * PortalUIHelper and the JS operations, optionally plays the intro animations, then starts the
     * portal load directly or after PortalManager.prepare.
     */
    private void initViews(View contentView) {
        // On API 23 and up, LAYOUT_STABLE is added on top of the existing system UI flags; below
        // API 23 the main container is instead pulled up by the status bar height further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity() != null) {
            getActivity()
                    .getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            getActivity()
                                    .getWindow()
                                    .getDecorView()
                                    .getSystemUiVisibility()
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        appStoreButton = contentView.findViewById(R.id.fag_workbench_appstore);
        appStoreButton.setOnClickListener(clickListener);
        // The app store button is hidden while the workbench visible flag is true and shown
        // otherwise.
        HomeFragmentDelegateViewModel.Companion.get(getActivity()).getWorkbenchVisible().observeChanges(this, new ThreadMutableLiveData.ChangeObserver<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                appStoreButton.setVisibility(visible ? View.GONE : View.VISIBLE);
            }
        });

        assistantAnimation = contentView.findViewById(R.id.fag_workbench_lottie_assistant);
        hideAssistant();

        avatarView = (ImageView) contentView.findViewById(
                R.id.fag_workbench_avatar);
        avatarView.setOnClickListener(clickListener);
        contentLayout = (LinearLayout) contentView
                .findViewById(R.id.fag_workbench_ly_content);
        contentLayout.setOnClickListener(clickListener);
        contentText1 = (TextView) contentView
                .findViewById(R.id.fag_workbench_tv_content1);
        contentText2 = (TextView) contentView
                .findViewById(R.id.fag_workbench_tv_content2);
        titleBgView = (ImageView) contentView
                .findViewById(R.id.fag_workbench_title_bg);
        indicatorLayout = (LinearLayout) contentView.findViewById(R.id.fag_workbench_indicator);
        // No dots exist until the app list arrives; selecting index 0 over zero children changes
        // nothing.
        updateIndicators(0);
        selectIndicator(0);

        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.fag_workbench_refresh);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                //刷新数据
                refreshLayout.finishRefresh(0, true);
                // The refresh finishes at once with no delay; the only visible effect of a pull is
                // the replayed top animation.
                playTopAnimation();
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScrollDrag(true);
        // A header height of 0 means the pull shows no refresh header; the drag is reflected
        // through headerListener translating the overlay groups.
        refreshLayout.setHeaderHeight(0);
        refreshLayout.setEnableLoadmore(false);
        refreshHeader = (EmptyRefreshHeader) contentView.findViewById(R.id.fag_workbench_header);
        scrollView = (ViewGroup) contentView.findViewById(R.id.fag_workbench_scroll);
        scrollContainer = (WorkBenchTextContainerFrameLayout) contentView.findViewById(R.id.fag_workbench_scroll_container);
        scrollContainer.setListener(scrollListener);
        refreshHeader.setOnHeaderListener(headerListener);

        appViewPager = (ViewPager) contentView.findViewById(R.id.fag_workbench_vp);
        appViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        appListAdapter = new AppListViewPager(getActivity());

        appViewPager.setAdapter(appListAdapter);

        mainContainer = (ViewGroup) contentView.findViewById(R.id.fag_workbench_main);
        bgImageView = (ImageView) contentView.findViewById(R.id.fag_workbench_iv_img);
        coverImageView = (ImageView) contentView.findViewById(R.id.fag_workbench_iv_cover);
        transGroup = (ViewGroup) contentView.findViewById(R.id.fag_workbench_group_trans);

        topAnimation = (LottieAnimationView) contentView.findViewById(R.id.fag_workbench_lottie_top);

        webView = (SampleWebView) contentView.findViewById(R.id.fag_workbench_wv);
        // The same app id is used for the hourly reload, the loadApp call in loadWorkBench and the
        // cache lookup in tryLoadCachedUrl.
        initWebView(webView, "101091520");

        WebControl webControl = getWebControl();

        portalHelper = new PortalUIHelper(getActivity(), contentView, webControl.getJsBridge(), scrollContainer, titleBgView, new PortalUIHelper.Callback() {
            @Override
            public void onScroll(int curY) {
                processScroll(curY);
            }

            @Override
            public int getTitleHeight() {
                return titleBgView.getHeight();
            }

            // A blank page first stops the failed content; the cached URL is tried next, and only
            // if that is not available does webLoader reload the last successful entry URL.
            @Override
            public void onRetry(PortalBean portalBean) {
                //重试时先尝试加载缓存地址，不成功再重新加载
                getWebControl().getWebView().stopLoading();
                getWebControl().getWebView().loadUrl("about:blank");
                getWebControl().getWebView().requestFocus();

                if (tryLoadCachedUrl()) {
                    return;
                }

                if (webLoader != null) {
                    webLoader.reload();
                }
            }

            @Override
            public void onOpenThirdApp(PortalBean portalBean) {
                getWebControl().getWebView().loadUrl("about:blank");

                // Pull-to-refresh is turned off while another app is loaded into the web view in
                // place of the portal.
                refreshLayout.setEnableOverScrollDrag(false);
                refreshLayout.setEnableRefresh(false);

                getThirdAppLoader().loadThirdApp(portalBean.appId, portalBean.thirdUrl);
            }
        }, viewModel, webView);

        // Page scrolls go to webScrollListener, and each registration below binds one JS operation
        // to its handler in this fragment.
        webControl.setWebViewScrollChangedListener(webScrollListener);
        webControl.getJsBridge().registerOperationListener(ConfigPortalOperation.class, appSettingListener);
        webControl.getJsBridge().registerOperationListener(PortalLocationHandler.class, new PortalLocationHandler.PortalLocationImpl(true));
        webControl.getJsBridge().registerOperationListener(BadgeOperation.class, cloudWorkListener);
        webControl.getJsBridge().registerOperationListener(BadgeStateOperation.class, cloudWorkListener);
        webControl.getJsBridge().registerOperationListener(TopTextShareOperation.class, shareListener);
        webControl.getJsBridge().registerOperationListener(PaddingTopOperation.class, paddingListener);

        BusHelper.getBus().register(eventSubscriber);
        // The stored workbench badge flag is reset to false each time the view is built.
        FocusPrefs.setWorkbenchBadge(false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ((FrameLayout.LayoutParams) mainContainer.getLayoutParams()).setMargins(0, -StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);

        }

        //设置动态背景
        bgImageView.setImageResource(viewModel.getDefaultBgRes());
        coverImageView.setImageResource(viewModel.getDefaultCoverRes());
        // The greeting text stays empty until the view model delivers header data.
        contentText1.setText("");
        contentText2.setText("");
        String url = Me.get().photoUrl;
        // The avatar is requested at size 180, with a placeholder shown until it loads.
        String imageUrl = ImageLoader.getSizedUrl(url, 180);
        ImageLoader.loadImage(getActivity(), imageUrl, avatarView, R.drawable.common_img_people, false);

        RelativeLayout rlTopBar = (RelativeLayout) contentView
                .findViewById(R.id.fag_workbench_rl_title_bar);
        // The empty listener makes the title bar clickable, so taps on it are consumed rather than
        // reaching views underneath.
        rlTopBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // Intro animations play unless the launching intent sets LOGIN_PALY_ANIMATION to false; a
        // missing extra counts as true.
        if (getActivity() != null && getActivity().getIntent() != null &&
                getActivity().getIntent().getBooleanExtra("LOGIN_PALY_ANIMATION", true)) {
            contentView.findViewById(R.id.fag_workbench_view_mask).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.workbench_white_mask));

            contentView.findViewById(R.id.fag_workbench_view_mask_empty).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.workbench_white_mask));


            Animation btnAnim = AnimationUtils.loadAnimation(getContext(), R.anim.workbench_app_store_btn);
            Animation contentAnim = AnimationUtils.loadAnimation(getContext(), R.anim.workbench_share_text_content);
            Animation avatarAnim = AnimationUtils.loadAnimation(getContext(), R.anim.workbench_avatar);
            Animation appsAnim = AnimationUtils.loadAnimation(getContext(), R.anim.workbench_common_app_list);

            appStoreButton.startAnimation(btnAnim);
            contentView.findViewById(R.id.fag_workbench_rl_title_bar).startAnimation(avatarAnim);
            contentLayout.startAnimation(contentAnim);
            appViewPager.startAnimation(appsAnim);
            // The page dots stay invisible while the app list animates in and reappear when its
            // animation ends.
            appsAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    indicatorLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    indicatorLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        playTopAnimation();

        // Shows the next queued popup for this activity; the share popup's first dismissal calls
        // show again.
        PopupQueue.of(getActivity()).show();

        // Without a config fragment the portal loads at once; otherwise PortalManager.prepare runs
        // through RxUtils.runAsync and loadWorkBench runs in its consumer after prepare has
        // finished.
        if (!PortalLinkHandler.INSTANCE.isNeedConfigFragment()) {
            loadWorkBench();
        } else {
            RxUtils.runAsync(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    PortalManager.INSTANCE.prepare(ActivityTracker.getAppContext());
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            }, new Consumer<Boolean>() {
                @Override
                public void accept(Boolean b) throws Exception {
                    loadWorkBench();
                }
            });
        }
    }

    private void hideAssistant() {
        assistantAnimation.setVisibility(View.GONE);
    }

    /**
     * Called either directly from initViews or after PortalManager.prepare has finished.
     */
    private void loadWorkBench() {
        // Runs once PortalManager.prepare has made a linked portal the current one.
        getWebControl().getJsBridge().initPortal(portalHelper.getPortalUrl(), portalHelper.getHeaderHeight(), viewModel.getPortalConfig());

        // A cached URL takes precedence. Otherwise the loader is created once, with "#/intro" as
        // its home page in personal space, and loadApp runs only if the previous load has
        // finished.
        if (!tryLoadCachedUrl()) {
            if (webLoader == null) {
                webLoader =
                        new WebLoader(getWebControl().getLoadTarget(), UserPrefs.isPersonalSpace() ? "#/intro" : "");
            }

            if (webLoader.isLoaded()) {
                webLoader.setLoaded(false);
                Logger.d(TAG, "loadWorkBench: setup 111");
                HybridAppManager
                        .getInstance()
                        .loadApp("101091520", webLoader, true);
            }
        }

        // The hourly reload timer is restarted on every call, whether the cache or the loader was
        // used.
        mUiHandler.removeMessages(1);
        mUiHandler.sendEmptyMessageDelayed(1, 60 * 60 * 1000);
    }

    /**
     * Returns true only when hybrid caching is on and the stored pair for this app has first equal
     * to TRUE; the stored URL is then loaded with "#/intro" appended in personal space, matching
     * WebLoader's home page.
     */
    private boolean tryLoadCachedUrl() {
        if (CommonPrefs.isHybridCacheEnabled()) {
            Pair<Boolean, String> p = AppSettingsPrefs.getHybridSettingPair("101091520");
            if (p != null && p.first == Boolean.TRUE) {
                getWebControl().getWebView().loadUrl(p.second + (UserPrefs.isPersonalSpace() ? "#/intro" : ""));
                return true;
            }
        }

        return false;
    }

    /**
     * Sets the title background to the title bar height plus the status bar height, the same value
     * getTopInset gives paddingListener; any exception is printed and the background is left as
     * laid out.
     */
    private void initTitleBar(View contentView) {
        if (getActivity() == null) {
            return;
        }

        try {
            ViewGroup.LayoutParams tlp = titleBgView.getLayoutParams();
            tlp.height = getTopInset();
            titleBgView.setLayoutParams(tlp);
            titleBgView.setImageResource(R.drawable.v10_titlebar_bg_160);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The badge view is built and bound to the avatar on the first call; later calls only change
     * its number. Runs on the main handler from WorkBenchEventSubscriber.
     */
    private void updateBadge(int count) {
        if (getActivity() == null) {
            return;
        }
        if (badgeView == null) {
            badgeView = new QBadgeView(getActivity())
                    .bindTarget(getView().findViewById(R.id.fag_workbench_avatar))
                    .setBadgeBackgroundColor(ContextCompat.getColor(getActivity(), R.color.fc31))
                    .setBadgePadding(4f, true)
                    .setBadgeNumber(count)
                    .setBadgeGravity(Gravity.TOP | Gravity.END)
                    .setShowShadow(false)
                    .setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
                        @Override
                        public void onDragStateChanged(int i, Badge badgeView, View view) {
                        }
                    });
        } else {
            badgeView.setBadgeNumber(count);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the view model.
        viewModel.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 10001 with RESULT_OK and a light_app_id extra, the page gets APP_BACK
        // carrying that app id; any other result is ignored here.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("light_app_id")) {
                AppBackData appData = new AppBackData();
                String appId = data.getStringExtra("light_app_id");
                appData.appId = appId;
                getWebControl().getJsBridge().onEvent(JsEvent.APP_BACK, appData);
            }
        }
    }

    /**
     * A visible share popup takes the back press and is dismissed; otherwise the base fragment
     * handles it.
     */
    @Override
    public boolean onBackPressed() {
        if (shareDialog != null && shareDialog.isShowing() && isAdded()) {
            shareDialog.dismiss();
            return true;
        }

        return super.onBackPressed();
    }

    /**
     * Undoes what the view set up: removes the two observers not bound to a lifecycle, dismisses
     * the share popup, leaves the bus and drops the tips popup so the next view creates a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        viewModel.getCloudWorkUpdate().removeObserver(cloudUpdateObserver);
        viewModel.getForeground().removeObserver(foregroundObserver);

        if (shareDialog != null && shareDialog.isShowing() && isAdded()) {
            shareDialog.dismiss();
        }

        BusHelper.getBus().unregister(eventSubscriber);

        if (tipsPopWindow != null) {
            if (tipsPopWindow.isShowing()) {
                tipsPopWindow.dismiss();
            }
            tipsPopWindow = null;
        }
    }

    @Override
    public void onAction() {
        getWebControl().getJsBridge().onEvent(JsEvent.SCROLL_TO_NOTIFY, null);
    }

    /**
     * Stops the hourly reload; view-level teardown has already happened in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mUiHandler.removeMessages(1);
    }

    /**
     * Receives bus events while the view exists; both handlers post their work to the main-thread
     * handler.
     */
    private class WorkBenchEventSubscriber {
        @Subscribe
        public void onEvent(WorkBenchUnReadEvent event) {
            // isDestroyed is called only above API 17, so on older versions just the finishing
            // check applies.
            if (getActivity() == null || getActivity().isFinishing()
                    || (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed()))
                return;
            if (event == null || avatarView == null) {
                return;
            }
            // The badge update is posted to the main-thread handler so the badge view is changed
            // on the main thread.
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateBadge(event.mUnReadCount);
                }
            });
        }

        @Subscribe
        public void onEvent(ErpChangedEvent event) {
            // After a 666 ms delay the view model reloads its data and the assistant animation is
            // hidden again.
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewModel.refresh();
                    hideAssistant();
                }
            }, 666);
        }
    }

    /**
     * Tells the view model and passes hidden to the home activity's badge update. When the tab is
     * hidden, the host's tab view is cleared of animation, made visible and reported as shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        viewModel.onHiddenChanged(hidden);

        if (getActivity() != null && getActivity() instanceof HomeMainFragmentActivity) {
            ((HomeMainFragmentActivity) getActivity()).updateWorkbenchBadge(hidden);
        }

        if (getActivity() != null && getActivity() instanceof HomeTabHost) {
            HomeTabHost activity = (HomeTabHost) getActivity();
            if (hidden) {
                activity.getTabView().clearAnimation();
                activity.getTabView().setVisibility(View.VISIBLE);
                activity.onTabViewShown();
            } else {
                if (tabState == 2) {
                    activity.getTabView().setVisibility(View.GONE);
                    activity.onTabViewHidden();
                }
            }
        }
    }


    /**
     * Picks a Lottie file from the device's local hour: 6 to 9, 10 to 13 and 14 to 17 each have a
     * file, and every other hour uses the night file. For example, hour 13 gives
     * workbench_time_10_14.json and hour 3 gives workbench_time_18_6.json.
     */
    private String getTimeBasedAnimation() {
        String anima;
        Date date = new Date();
        int hour = date.getHours();
        if (hour >= 6 && hour < 10) {
            anima = "workbench_time_6_10.json";
        } else if (hour >= 10 && hour < 14) {
            anima = "workbench_time_10_14.json";
        } else if (hour >= 14 && hour < 18) {
            anima = "workbench_time_14_18.json";
        } else {
            anima = "workbench_time_18_6.json";
        }
        return anima;
    }


    /**
     * Restarts the time-of-day animation from the beginning as a single non-looping run.
     */
    private void playTopAnimation() {
        if (topAnimation.isAnimating()) {
            topAnimation.cancelAnimation();
        }
        topAnimation.setVisibility(View.VISIBLE);
        topAnimation.setImageAssetsFolder("images/");
        topAnimation.setAnimation(getTimeBasedAnimation());
        topAnimation.loop(false);
        // Old listeners are removed first so repeated calls from refresh, header updates and view
        // creation do not stack end handlers; each run hides the view when it ends.
        topAnimation.removeAllAnimatorListeners();
        topAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Logger.d(TAG, "onAnimationEnd: ");
                topAnimation.clearAnimation();
                topAnimation.setVisibility(View.GONE);
            }
        });
        topAnimation.playAnimation();
    }

    /**
     * One shared target, so Glide.clear in the header observer cancels exactly the load started
     * there.
     */
    private final SimpleTarget<Drawable> bgImageTarget = new SimpleTarget<Drawable>() {
        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            bgImageView.setImageDrawable(resource);

            // A custom image gets the cover drawable at alpha 0.75 when the greeting text is
            // non-blank and 0.3 when it is blank; any other image gets a transparent cover.
            if (headCase != null && headCase.isCustomImg()) {
                coverImageView.setImageResource(R.drawable.workbench_cover_img);
                if (headCase.content != null && headCase.content.content != null && !TextUtils.isEmpty(headCase.content.content.trim())) {
                    coverImageView.setAlpha(0.75f);
                } else {
                    coverImageView.setAlpha(0.3f);
                }
            } else {
                coverImageView.setImageResource(android.R.color.transparent);
            }
        }
    };

    /**
     * Lays out the greeting in one or two text views, sizing text and top padding by how many
     * lines it wraps to; it reads headCase and so runs only after header data has arrived.
     */
    private void refreshShareText() {
        playTopAnimation();
        if (headCase.content == null || TextUtils.isEmpty(headCase.content.content)) {
            contentText1.setText("");
            contentText2.setText("");
        } else {
            String name = Me.get().name;
            // A Chinese name is shortened by code points: three or more characters keep the last
            // two, and exactly two keep the last one.
            if (!TextUtils.isEmpty(name) && NameUtils.isChineseName(name)) {
                int characters = name.codePointCount(0, name.length());
                if (characters >= 3) {
                    name = name.substring(name.offsetByCodePoints(name.length(), -2));
                } else if (characters >= 2) {
                    name = name.substring(name.offsetByCodePoints(name.length(), -1));
                }
            }
            String content = headCase.content.content;
            // Only one placeholder form is replaced: the upper-case form if it appears, otherwise
            // the lower-case form.
            if (content.contains("XX")) {
                content = content.replace("XX", name);
            } else if (content.contains("xx")) {
                content = content.replace("xx", name);
            }
            // Lines are split on newline, and only the first two are shown when there are several.
            String[] texts = content.split("\n");
            if (texts.length > 1) {

                contentText2.setVisibility(View.VISIBLE);
                contentText1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                contentText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
                // Counts total display lines: the first text line adds 1 if it fits on one line
                // and 2 (at 15dp) if it wraps, and the second adds 1 or 2 the same way. If the
                // first fits and the second wraps, allLine is 3 and dz2 padding is used; 4 falls
                // to dz1.
                int firstLineFit = measureTextLine(texts[0], contentText1.getPaint(), contentText1.getWidth());
                int allLine = 1;
                if (texts[0].length() <= firstLineFit) {
                    allLine = 1;
                } else {
                    allLine = 2;
                    contentText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                }


                int secondLineFit = measureTextLine(texts[1], contentText2.getPaint(), contentText2.getWidth());
                if (texts[1].length() <= secondLineFit) {
                    allLine += 1;
                } else {
                    allLine += 2;
                }

                Logger.d(TAG, "refreshShareText: allLine=" + allLine);
                if (allLine == 2) {
                    contentLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.v10_spacing_dz5), 0, 0);
                } else if (allLine == 3) {
                    contentLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.v10_spacing_dz2), 0, 0);
                } else {
                    contentLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.v10_spacing_dz1), 0, 0);
                }

                if (PortalManager.INSTANCE.isBoldSecondLine()) {
                    // A bold second line copies the first line's final pixel size, so it follows
                    // the 15dp shrink.
                    contentText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentText1.getTextSize());
                    contentText2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                }

                // With multiplier 0, each line's pitch is the text size plus 6dp, so the spacing
                // follows the chosen size.
                float lineSpace1 = getResources().getDimension(R.dimen.dp6) + contentText1.getTextSize();
                float lineSpace2 = getResources().getDimension(R.dimen.dp6) + contentText2.getTextSize();
                contentText1.setLineSpacing(lineSpace1, 0);
                contentText2.setLineSpacing(lineSpace2, 0);

                if (!TextUtils.isEmpty(headCase.highlightKey)) {
                    highlightText(contentText1, texts[0], headCase.highlightKey);
                    highlightText(contentText2, texts[1], headCase.highlightKey);
                } else {
                    contentText1.setText(texts[0]);
                    contentText2.setText(texts[1]);
                }
            } else {
                // Single line: text that fits in one line gets dz7 padding, up to two lines' worth
                // gets dz4, and anything longer gets dz2 with text reduced to 15dp. With lineFit
                // 16, 25 characters gives dz4.
                contentText1.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                contentText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
                int lineFit = measureTextLine(content, contentText1.getPaint(), contentText1.getWidth());
                if (content.length() <= lineFit) {
                    contentLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.v10_spacing_dz7), 0, 0);
                } else if (content.length() <= (lineFit * 2)) {
                    contentLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.v10_spacing_dz4), 0, 0);
                } else {
                    contentLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.v10_spacing_dz2), 0, 0);
                    contentText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                }

                float lineSpace1 = getResources().getDimension(R.dimen.dp8) + contentText1.getTextSize();
                contentText1.setLineSpacing(lineSpace1, 0);

                if (!TextUtils.isEmpty(headCase.highlightKey)) {
                    highlightText(contentText1, content, headCase.highlightKey);
                } else {
                    contentText1.setText(content);
                }
                // The second view is hidden in the single-line case.
                contentText2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns how many characters fit on the first line at the given width. A width of 0, before
     * layout, falls back to the screen width minus 48dp; empty text or a zero text size returns
     * 16. Callers compare the text length with this count to see whether it wraps.
     */
    private int measureTextLine(String content, TextPaint paint, int width) {
        if (!TextUtils.isEmpty(content) && paint.getTextSize() > 0) {
            int measuredWidth = width > 0 ? width : DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dip2px(getContext(), 48);

            StaticLayout staticLayout = new StaticLayout(content, paint, measuredWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0f, false);

            return staticLayout.getLineEnd(0);
        }

        return 16;
    }

    /**
     * Underlines only the first occurrence of the key; if the key is not found, the plain text is
     * set.
     */
    private void highlightText(@Nonnull TextView textView, @Nonnull String string, @Nonnull String highlightKey) {
        int startIndex = string.indexOf(highlightKey);
        if (startIndex != -1) {
            SpannableString spannableString = new SpannableString(string);
            UnderlineSpan colorSpan = new UnderlineSpan();
            spannableString.setSpan(colorSpan, startIndex, startIndex + highlightKey.length(), 0);
            textView.setText(spannableString);
        } else {
            textView.setText(string);
        }
    }



    /**
     * Rebuilds the dots from scratch, sized to the normal dot drawable; they have no image until
     * selectIndicator runs, so callers call it afterwards. A size of 0 just clears them.
     */
    private void updateIndicators(int size) {
        if (getActivity() == null) {
            return;
        }
        indicatorLayout.removeAllViews();

        int mar = getResources().getDimensionPixelSize(R.dimen.workbench_indicator_child_margin);
        Drawable drawable = ContextCompat.getDrawable(ActivityTracker.getAppContext(), R.drawable.icon_common_app_indicator_normal);
        int dotWidth = drawable.getIntrinsicWidth();
        int dotHeight = drawable.getIntrinsicHeight();
        for (int index = 0; index < size; index++) {
            ImageView indicator = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth, dotHeight);
            params.setMarginStart(mar);
            params.setMarginEnd(mar);
            indicator.setLayoutParams(params);
            indicatorLayout.addView(indicator);
        }
    }

    /**
     * A position beyond the last dot leaves every dot in the normal state.
     */
    public void selectIndicator(int position) {
        for (int index = 0; index < indicatorLayout.getChildCount(); index++) {
            if (index == position) {
                ((ImageView) indicatorLayout.getChildAt(index)).setImageResource(R.drawable.icon_common_app_indicator_active);
            } else {
                ((ImageView) indicatorLayout.getChildAt(index)).setImageResource(R.drawable.icon_common_app_indicator_normal);
            }
        }
    }

    /**
     * Title bar height plus status bar height in pixels; shared by initTitleBar and
     * paddingListener.
     */
    private int getTopInset() {
        int height;
        height = ScreenUtils.getTitleBarHeight() + ScreenUtils.getStatusBarHeight(getActivity());
        return height;
    }

    /**
     * The feature flag defaults to showing the list; when it is off, the pager and dots are hidden
     * and appListHidden changes the padding the page receives.
     */
    private void applyAppListVisibility() {
        boolean show = FeatureConfigsManager.getInstance().getBoolean("workbenchIsShowAppList", true);
        if (!show) {
            appListHidden = true;
            appViewPager.setVisibility(View.GONE);
            indicatorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the app store button, the greeting text and the avatar; it does nothing once the
     * fragment is detached.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (getActivity() == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.fag_workbench_appstore:
                    // Personal space opens light app 10801. Otherwise, the app center opens
                    // through the router or through AppCenterActivity, depending on the FocusPrefs
                    // flag.
                    if (UserPrefs.isPersonalSpace()) {
                        LightAppUIHelper.goToApp(getActivity(), "10801");
                    } else {
                        if (FocusPrefs.isLightAppCenter()) {
                            //跳转应用中心
                            Router.build(getActivity(), "cloudhub://lightApp/appCenter").navigate();
                        } else {
                            AppCenterActivity.Launcher.start(getActivity());
                        }
                    }

                    String trackKey = "";
                    // User roles 1, 2 and 3 each map to a tracking key; any other role leaves the
                    // key empty and nothing is tracked.
                    int userType = UserConfig.getInstance().getUserRole();
                    switch (userType) {
                        case 1:
                            trackKey = "boss_app";
                            break;
                        case 2:
                            trackKey = "manager_app";
                            break;
                        case 3:
                            trackKey = "staff_app";
                            break;
                    }

                    if (!TextUtils.isEmpty(trackKey)) {
                        EventTracker.trackEvent(trackKey);
                    }

                    break;
                case R.id.fag_workbench_ly_content:
                    // A header with a soulUrl opens that link instead of sharing.
                    if (headCase != null && !TextUtils.isEmpty(headCase.soulUrl)) {
                        UrlHandler.openUrl(
                                getActivity(),
                                headCase.soulUrl, null);
                        break;
                    }
                    TopTextShareData shareData = new TopTextShareData();
                    // Sharing needs header content; the placeholder is replaced with the full
                    // name, not the shortened one used on screen, and the background URL goes
                    // along as the share image.
                    if (headCase != null && headCase.content != null) {
                        String name = Me.get().name;
                        String content = headCase.content.content;
                        if (!TextUtils.isEmpty(content)) {
                            if (content.contains("XX")) {
                                content = content.replace("XX", name);
                            } else if (content.contains("xx")) {
                                content = content.replace("xx", name);
                            }
                            shareData.text = content.split("\n");
                        }
                        shareData.imageUrl = headCase.bgUrl;
                        shareListener.onShare(shareData);
                    }
                    break;
                case R.id.fag_workbench_lottie_assistant:
                    //小助手点击事件
                    AssistantActivity.start(mActivity);
                    break;
                case R.id.fag_workbench_avatar:
                    if (getActivity() instanceof HomeMainFragmentActivity)
                        ((HomeMainFragmentActivity) getActivity())
                                .resetHomeState();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Answers the page's request for top padding, in dp. Without the native header it is the top
     * inset converted from pixels; a top inset of 72 px at density 2 gives about 36. A hidden app
     * list gives a fixed height; otherwise the two-line or single-line height follows
     * appLineCount.
     */
    private PaddingTopProvider paddingListener = new PaddingTopProvider() {
        @Override
        public int getPaddingTop() {
            if (!portalHelper.isShowHeader()) {
                return DisplayUtils.px2dip(ActivityTracker.getAppContext(), getTopInset());
            }

            if (appListHidden) {
                return getResources().getInteger(R.integer.workbench_int_stc_height);
            }
            int offset = 0;
            if (appLineCount == 2) {
                offset = getResources().getInteger(R.integer.workbench_int_native_2line_height);
            } else {
                offset = getResources().getInteger(R.integer.workbench_int_native_height);
            }

            return offset;
        }
    };


    @Override
    protected boolean isWorkBench() {
        return true;
    }
}
