/*
 * Builds and keeps current the home navigation drawer header: user name, nickname, company,
 * portrait, admin and certification marks, work status, an energy/medal/red-packet row, entry rows
 * and a footer. initViews must run first: it reads the optional drawer.json config, registers a
 * broadcast receiver and a bus subscription, finds views, builds entry rows in config or default
 * order, wires clicks, calls the subclass's bindSubviews and then refreshAll. drawerConfig,
 * entryViewMap and settingsOnlyMode are shared state that refreshEntriesVisibility reads again
 * after most entry clicks. The host must forward onActivityResult and call onDestroy to undo the
 * registrations.
 */
package com.melvenix.android.ui.homemain;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.collection.SimpleArrayMap;

import com.google.gson.Gson;
import com.melvenix.android.config.CallNumbers;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.PersonDao;
import com.melvenix.android.data.prefs.FocusPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.event.WorkStatusChangedEvent;
import com.melvenix.android.image.ImageLoader;
import com.melvenix.android.ui.StatusBarUtils;
import com.melvenix.android.ui.fragment.FeatureSettingFragment;
import com.melvenix.android.ui.homemain.data.DrawerConfig;
import com.melvenix.android.ui.view.ColorLinkSpan;
import com.melvenix.android.util.ActivityNavigator;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.BusHelper;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.MenuUtils;
import com.melvenix.android.util.ResUtils;
import com.melvenix.android.util.UrlUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.commons.PhoneHelper;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.dornemex.eas.eclite.model.XtMenu;
import com.dornemex.emp.shell.config.ShellSession;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.HybridUrls;
import com.squareup.otto.Subscribe;
import com.galvonex.AppFlavor;
import com.galvonex.account.session.LogoutManager;
import com.galvonex.config.LightConfigHelper;
import com.galvonex.contact.MyNameCardActivity;
import com.galvonex.contact.WorkingCardActivity;
import com.galvonex.contact.query.PersonQuery;
import com.galvonex.contact.status.PersonalWorkStatusActivity;
import com.galvonex.contact.status.WorkStatusManager;
import com.galvonex.contact.status.domain.StatusInfo;
import com.galvonex.im.chat.entity.AppIds;
import com.galvonex.imsdk.executor.ImExecutors;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetPersonInfoRequest;
import com.galvonex.userdetail.SetProfileActivity;
import com.galvonex.utils.RxUtils;
import com.galvonex.utils.SpanTextUtils;
import com.galvonex.utils.dialog.DialogHelper;
import com.galvonex.utils.dialog.MyDialogBase;
import com.galvonex.web.miniapp.MiniAppParams;
import com.galvonex.web.miniapp.launcher2.MiniAppLauncher;
import com.galvonex.web.ui.LightAppUIHelper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONArray;

/**
 * Abstract only through bindSubviews; a subclass adds its own view binding while this class keeps
 * all refresh and click logic.
 */
public abstract class NavDrawerHeader {

    /**
     * Host activity used for receiver registration, dialogs and navigation, and as the cancel
     * signal (isFinishing) for the profile request.
     */
    protected Activity mActivity;

    /**
     * Protected so subclasses can reach these two views; applyCompactLayout also changes
     * employeeCardImage's top margin.
     */
    protected ImageView customerImage;
    protected ImageView employeeCardImage;
    private ImageView settingsImage;
    private TextView userNameText;
    private TextView nameText;
    private View managerView;
    private TextView companyText;
    private ImageView editionImage;
    private ImageView portraitImage;

    /**
     * statusIcon and statusText are filled by refreshWorkStatus, which also makes
     * headerStateLayout visible on every call.
     */
    private ImageView statusIcon;
    private TextView statusText;
    private LinearLayout headerStateLayout;

    /**
     * The energy/medal/red-packet row gets its visibility first from refreshEnergyMedal, and
     * refreshEntriesVisibility may then override it; the divider and padding space are swapped
     * when the row is hidden.
     */
    private View energyMedalRedLayout, energyMedalDivider, energyMedalPadding;
    private View energyView, medalView;
    private TextView energyNumberText, medalNumberText;
    private TextView redPacketNumberText;
    private View redPacketView;

    private LinearLayout entriesLayout;
    /**
     * Entry rows built by createEntry; they exist whether or not they are added to entriesLayout,
     * so click wiring and visibility changes also run for rows that never appear.
     */
    private View teamEntry,
            nameCardEntry,
            zoneEntry,
            walletEntry,
            valueAddedEntry,
            customerServiceEntry,
            settingsEntry;

    private TextView footerTips;
    private View footerView;
    /**
     * Shown only in the settings-only case where no configured row is visible, and then it takes
     * the footer's place.
     */
    private View logoutView;


    /**
     * True only when drawer.json exists and parsed to a non-null DrawerConfig; every later use of
     * drawerConfig is guarded by this flag.
     */
    private boolean drawerConfigLoaded;
    private DrawerConfig drawerConfig;

    public NavDrawerHeader(Activity activity) {
        mActivity = activity;
    }


    /**
     * Admin-change broadcasts toggle the manager badge, and network-version broadcasts rerun
     * refreshEdition with refreshVipMsg set to false.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.melvenix.action.me.admin_changed".equals(action)) {
                refreshAdminVisibility();
            } else if ("define_network_version_status_change".equals(action)) {
                refreshEdition(false);
            }
        }
    };

    /**
     * Undoes the two registrations made in initViews. unregisterReceiver throws
     * IllegalArgumentException when the receiver was never registered, for example if initViews
     * never ran, and the try keeps teardown going on to the bus unregister.
     */
    public void onDestroy() {
        try {
            mActivity.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BusHelper.unregister(this);
    }

    /**
     * Bus callback for work-status changes; events for other people are ignored, so only an event
     * whose personId equals the current user's id reloads the stored status.
     */
    @Subscribe
    public void onStatusChangeEvent(WorkStatusChangedEvent event) {
        if (TextUtils.equals(Me.get().id, event.personId)) {
            refreshWorkStatus();
        }
    }

    /**
     * The request codes match onStatusClick (65281) and onProfileClick (65282). Result code and
     * data are ignored, so returning by any means reloads the status, or redraws the profile from
     * cache without a network call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 65281) {
            refreshWorkStatus();
        }
        if (requestCode == 65282) {
            refreshUserInfo(false);
        }
    }

    /**
     * Sets drawerConfigLoaded in two steps, first whether the file exists and then whether parsing
     * produced an object, so a file that parses to null falls back to the default layout.
     */
    private void loadDrawerConfig() {

        drawerConfigLoaded = LightConfigHelper.hasConfig("drawer.json");
        if (drawerConfigLoaded) {
            String drawerConfigJson = LightConfigHelper.readConfig("drawer.json");
            Gson gson = new Gson();
            drawerConfig = gson.fromJson(drawerConfigJson, DrawerConfig.class);
        }
        drawerConfigLoaded = drawerConfigLoaded && drawerConfig != null;
    }

    /**
     * Must run once before any refresh; the receiver and bus registration made here are what
     * onDestroy undoes.
     */
    public void initViews(View view) {

        // Loaded before the rows are built, because the config decides which rows are added and in
        // what order.
        loadDrawerConfig();

        IntentFilter intentFilter = new IntentFilter(
                "com.melvenix.action.me.admin_changed");
        intentFilter.addAction("dfine_extcontact_apply_no_change");
        intentFilter.addAction("define_network_version_status_change");
        mActivity.registerReceiver(receiver, intentFilter);
        BusHelper.register(this);

        customerImage = view.findViewById(R.id.iv_nav_customer_img);
        employeeCardImage = view.findViewById(R.id.iv_nav_customer_employeecard);

        settingsImage = view.findViewById(R.id.iv_nav_customer_setting);
        userNameText = view.findViewById(R.id.tv_nav_customer_user_name);
        nameText = view.findViewById(R.id.tv_nav_customer_name);
        managerView = view.findViewById(R.id.tv_nav_customer_manager);
        companyText = view.findViewById(R.id.tv_nav_customer_company);
        editionImage = view.findViewById(R.id.iv_edition);
        portraitImage = view.findViewById(R.id.user_portrait_iv);

        statusIcon = view.findViewById(R.id.mefragment_status_iv_icon);
        statusText = view.findViewById(R.id.mefragment_status_tv_content);
        headerStateLayout = view.findViewById(R.id.ll_nav_header_state_text);

        footerTips = view.findViewById(R.id.me_footer_tips);

        energyMedalRedLayout = view.findViewById(R.id.ll_energy_medal_red);
        energyMedalDivider = view.findViewById(R.id.ll_energy_medal_divider);
        energyMedalPadding = view.findViewById(R.id.ll_energy_medal_padding_space);
        energyView = energyMedalRedLayout.findViewById(R.id.ll_energy);
        energyNumberText = energyView.findViewById(R.id.tv_energy_number);
        medalView = energyMedalRedLayout.findViewById(R.id.ll_medal);
        medalNumberText = medalView.findViewById(R.id.tv_medal_number);

        redPacketView = energyMedalRedLayout.findViewById(R.id.ll_red_packet);
        redPacketNumberText = redPacketView.findViewById(R.id.tv_red_packet_number);


        entriesLayout = view.findViewById(R.id.ll_entries);
        footerView = view.findViewById(R.id.footer);
        logoutView = view.findViewById(R.id.ll_me_logout);

        // All seven rows are created up front; only those added below, or by applyCompactLayout,
        // become children of entriesLayout.
        teamEntry = createEntry(entriesLayout, R.string.my_team, R.drawable.me_btn_my_team);
        nameCardEntry = createEntry(entriesLayout, R.string.my_card, R.drawable.nav_my_businesscard);
        zoneEntry = createEntry(entriesLayout, R.string.my_zone, R.drawable.nav_my_collection);
        walletEntry = createEntry(entriesLayout, R.string.my_red_packet, R.drawable.nav_redpackage);
        valueAddedEntry = createEntry(entriesLayout, R.string.fag_myself_ll_value_added_service_left_text, R.drawable.me_tip_vas);
        customerServiceEntry = createEntry(entriesLayout, R.string.fag_myself_ll_service_left_text, R.drawable.nav_customer_service);
        settingsEntry = createEntry(entriesLayout, R.string.fag_myself_ll_setting_left_text, R.drawable.nav_vector_me_setting);


        // Map 配置key和对应的view的关系
        entryViewMap.put("Customer", customerServiceEntry);
        // entryViewMap is a field initializer, so it already exists when initViews runs; these
        // keys are the strings a drawer.json item must use to reach a row.
        entryViewMap.put("NameCard", nameCardEntry);
        entryViewMap.put("ValueAdded", valueAddedEntry);
        entryViewMap.put("Collection", zoneEntry);
        entryViewMap.put("Team", teamEntry);
        entryViewMap.put("Wallet", walletEntry);
        entryViewMap.put("Setting", settingsEntry);


        // With a config, rows appear in the order of its drawer items: items Team then Setting add
        // teamEntry and then settingsEntry. Whether each row is shown is decided later by
        // refreshEntriesVisibility.
        if (drawerConfigLoaded) {
            List<DrawerConfig.DrawerItem> drawerItems = drawerConfig.getDrawerItems();
            for (DrawerConfig.DrawerItem item :
                    drawerItems) {
                // keys without a matching entry are skipped
                View entry = entryViewMap.get(item.getKey());
                if (entry != null) {
                    entriesLayout.addView(entry);
                }
            }
        } else {
            // The default order has six rows. settingsEntry is left out here and is added only by
            // applyCompactLayout.
            entriesLayout.addView(customerServiceEntry);
            entriesLayout.addView(nameCardEntry);
            entriesLayout.addView(valueAddedEntry);
            entriesLayout.addView(zoneEntry);
            entriesLayout.addView(walletEntry);
            entriesLayout.addView(teamEntry);
        }


        // Each listener only forwards to a private handler, so changes to click behavior belong in
        // those handlers.
        employeeCardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmployeeCardClick();
            }
        });
        settingsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingsClick();
            }
        });
        companyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCompanyClick();
            }
        });
        portraitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProfileClick();
            }
        });
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStatusClick();
            }
        });
        energyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVitalityClick();
            }
        });
        medalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMedalClick();
            }
        });

        // The red-packet shortcut and walletEntry both end in openMenuApp.
        redPacketView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenuApp();
            }
        });

        teamEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTeamClick();
            }
        });
        nameCardEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNameCardClick();
            }
        });
        zoneEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onZoneClick();
            }
        });

        walletEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWalletClick();
            }
        });

        valueAddedEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onValueAddedClick();
            }
        });
        customerServiceEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCustomerServiceClick();
            }
        });
        settingsEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingsClick();
            }
        });

        // Logout asks for confirmation first. The cancel listener is empty, so dismissing does
        // nothing, and only the confirm button calls LogoutManager.
        view.findViewById(R.id.tv_me_logout).setOnClickListener(
                v -> {
                    DialogHelper.showDialog(
                            mActivity,
                            null,
                            mActivity.getString(R.string.feature_setting_logout_confirm_text),
                            mActivity.getString(R.string.cancel),
                            new MyDialogBase.OnButtonClickListener() {
                                @Override
                                public void onBtnClick(View view) {
                                }
                            },
                            mActivity.getString(R.string.sure),
                            new MyDialogBase.OnButtonClickListener() {
                                @Override
                                public void onBtnClick(View view) {
                                    LogoutManager.getInstance().logout(mActivity);
                                }
                            },
                            false,
                            false);
                }
        );

        // Makes the call word inside the company-call text clickable, and a tap dials the first
        // entry of CallNumbers.customerServiceNumbers. hideFooterTips later hides this footer
        // during refreshAll.
        SpannableString sb = new SpannableString(ResUtils.getString(R.string.company_call));
        ActivityUtils.setClickableSpan(mActivity, footerTips, sb,
                ResUtils.getString(R.string.call), new ColorLinkSpan.OnSpanClickListener() {
                    @Override
                    public void onClick(String url) {
                        PhoneHelper.dial(mActivity, CallNumbers.customerServiceNumbers[0]);
                    }
                }, R.color.theme_fc18);

        // bindSubviews runs before refreshAll, so a subclass can bind extra views, or call
        // applyCompactLayout, before the first refresh reads settingsOnlyMode.
        bindSubviews(view);
        // First pass with both flags true: the profile is fetched from the server and
        // refreshEdition gets refreshVipMsg set to true.
        refreshAll(true, true);
    }

    /**
     * Uses views found in initViews, so it can only run after they are bound. Moves the
     * employee-card icon below the status bar, hides the header settings icon and appends
     * settingsEntry after the other rows. settingsOnlyMode is read by refreshEntriesVisibility, so
     * the footer/logout swap takes effect on the next call to it.
     */
    protected void applyCompactLayout() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) employeeCardImage.getLayoutParams();
        lp.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);

        settingsImage.setVisibility(View.GONE);
        entriesLayout.addView(settingsEntry);
        settingsOnlyMode = true;

    }

    boolean settingsOnlyMode;

    /**
     * Called from initViews after all fields are bound and before refreshAll; view is the same
     * root that initViews received.
     */
    protected abstract void bindSubviews(View view);

    /**
     * Order matters: refreshEnergyMedal sets the row from the space type, and
     * refreshEntriesVisibility runs after it so the config or default rules win. syncStatus runs
     * after the local status is drawn; a WorkStatusChangedEvent for this user redraws through
     * onStatusChangeEvent.
     */
    protected void refreshAll(boolean refreshProfile, boolean refreshEdition) {
        refreshUserInfo(refreshProfile);
        refreshAdminVisibility();
        refreshAttestation();
        refreshEdition(refreshEdition);
        refreshWorkStatus();
        WorkStatusManager.getInstance().syncStatus(Me.get().id);

        refreshEnergyMedal();
        refreshEntriesVisibility();
        hideFooterTips();

    }

    /**
     * Always draws from the cached Me first; with refreshProfile true it also requests the user's
     * PersonInfo and redraws when it arrives.
     */
    private void refreshUserInfo(boolean refreshProfile) {
        String nickName = Me.get().userName;
        // The nickname shows only when it is non-null and differs from the real name: userName
        // "amy" with name "Amy Lin" shows "amy", while an equal or null nickname clears the line.
        if (nickName != null && !nickName.equals(Me.get().name))
            userNameText.setText(nickName);
        else {
            userNameText.setText(null);
        }
        nameText.setText(Me.get().name);
        companyText.setText(Me.get().getCurrentCompanyName());

        // Requests the size-180 variant of the photo URL, with common_img_people as the
        // placeholder image.
        String url = ImageLoader.getSizedUrl(Me.get().photoUrl, 180);
        ImageLoader.loadImage(MelvenixApplication.getContext(), url, portraitImage, R.drawable.common_img_people,
                false, "",
                12, 19, 32);
        if (refreshProfile) {
            List<String> ids = new ArrayList<>();
            ids.add(Me.get().id);
            // The request body is a JSON array holding the single current user id.
            GetPersonInfoRequest getPersonInfoRequest = new GetPersonInfoRequest(new Response.Listener<List<PersonInfo>>() {
                @Override
                protected void onSuccess(List<PersonInfo> piList) {
                    handlePersonInfo(piList);
                }

                @Override
                protected boolean isCancelled() {
                    return mActivity.isFinishing();
                }

                // On failure the cached values stay on screen.
                @Override
                protected void onFail(NetworkException networkException) {

                }

                protected void handlePersonInfo(List<PersonInfo> piList) {
                    // A null or empty list changes nothing. Only the first element is used, which
                    // matches the one id sent.
                    if (!CollectionUtils.isNotEmpty(piList)) {
                        return;
                    }
                    PersonInfo person = piList.get(0);
                    if (person != null) {
                        Me.get().name = person.name;
                        Me.get().userName = person.userName;
                        Me.get().photoUrl = person.photoUrl;
                        Me.get().setCurrentCompanyName(person.eName);
                        // The updated profile goes back through Me.put before the redraw.
                        // refreshUserInfo(false) then redraws from it without sending another
                        // request, so the success path cannot loop.
                        Me.put(Me.get());

                        //免重启刷新保存
                        refreshUserInfo(false);
                        // Converting and saving the person detail runs on the IM executor instead
                        // of inside this callback.
                        ImExecutors.getExecutor().execute(() -> saveDetail(person));
                    }
                }

                private void saveDetail(PersonInfo person) {
                    PersonDetail mPersonDetail = person.parserToPerson(null);
                    PersonDao.getInstance().savePerson(mPersonDetail);
                }
            });
            getPersonInfoRequest.setParams(ShellSession.getInstance().getOpenToken(), new JSONArray(ids).toString());
            RequestManager.getInstance().send(getPersonInfoRequest);
        }
    }

    /**
     * The manager badge shows only for an admin outside personal space.
     */
    private void refreshAdminVisibility() {
        if (!UserPrefs.isPersonalSpace() && Me.get().isAdmin()) {
            managerView.setVisibility(View.VISIBLE);
        } else {
            managerView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the status string "1" shows the certification mark; any other value, null included,
     * passes 0 in place of a drawable.
     */
    private void refreshAttestation() {
        String companyStatus = FocusPrefs.getCompanyAuthStatus();
        boolean companyOK = "1".equals(companyStatus);
        ActivityUtils.setDrawableRight(companyText, companyOK ? R.drawable.common_tip_attestation_big : 0);
    }

    /**
     * Hides editionImage on every call, and refreshVipMsg does not change the outcome.
     */
    private void refreshEdition(boolean refreshVipMsg) {
        FocusPrefs.getLicenseType();
        editionImage.setVisibility(View.GONE);
    }

    /**
     * Shows the status area, then reads the stored PersonDetail through RxUtils.execute and hands
     * the parsed StatusInfo to the consumer. A missing person or an empty workStatusJson yields a
     * default StatusInfo.
     */
    private void refreshWorkStatus() {
        headerStateLayout.setVisibility(View.VISIBLE);

        RxUtils.execute(new ObservableOnSubscribe<StatusInfo>() {
            @Override
            public void subscribe(ObservableEmitter<StatusInfo> e) throws Exception {
                StatusInfo status = new StatusInfo();
                PersonDetail pd = PersonDao.getInstance().getPerson(Me.get().id);
                if (pd != null && !TextUtils.isEmpty(pd.workStatusJson)) {
                    status = new StatusInfo(pd.workStatusJson);
                }
                e.onNext(status);
                e.onComplete();
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                applyStatus((StatusInfo) o);
            }

            public void applyStatus(StatusInfo status) throws Exception {
                // There are two outcomes. A known emoji whose mapped resource id is 0 or more
                // shows that icon with the status text. An emoji absent from emojiIconMap (lookup
                // gives null), a negative id, or no emoji at all shows the input icon and the
                // add-status hint.
                if (!TextUtils.isEmpty(status.getEmoji())) {
                    Integer resId = SpanTextUtils.emojiIconMap.get(status.getEmoji());
                    if (resId != null && resId >= 0) {
                        statusIcon.setImageResource(resId);
                        statusText.setText(status.getStatus());
                    } else {
                        statusIcon.setImageResource(R.drawable.status_shuru);
                        statusText.setText(R.string.contact_status_add_hints);
                    }
                } else {
                    statusIcon.setImageResource(R.drawable.status_shuru);
                    statusText.setText(R.string.contact_status_add_hints);
                }
            }
        });
    }


    /**
     * The energy/medal/red-packet row is visible in company space and hidden in personal space;
     * refreshEntriesVisibility may then override this.
     */
    private void refreshEnergyMedal() {

        if (!UserPrefs.isPersonalSpace()) {
            energyMedalRedLayout.setVisibility(View.VISIBLE);
        } else {
            energyMedalRedLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Uses INVISIBLE rather than GONE, so the footer keeps its space in the layout.
     */
    private void hideFooterTips() {
        footerTips.setVisibility(View.INVISIBLE);
    }


    /**
     * Maps drawer.json keys to entry rows. It is filled in initViews and read both when adding
     * rows and when applying visibility.
     */
    private SimpleArrayMap<String, View> entryViewMap = new SimpleArrayMap<>();

    /**
     * Runs from refreshAll and again after most entry clicks, and each run sets every visibility
     * it handles from scratch, so repeat calls give the same result.
     */
    private void refreshEntriesVisibility() {

        if (drawerConfigLoaded) {
            // hideAll hides the whole row and the divider and shows the padding space instead.
            // Otherwise each view follows its own flag, and the row keeps the visibility
            // refreshEnergyMedal gave it.
            if (drawerConfig.getEntrances().isHideAll()) {
                redPacketView.setVisibility(View.GONE);
                energyView.setVisibility(View.GONE);
                medalView.setVisibility(View.GONE);
                energyMedalRedLayout.setVisibility(View.GONE);
                energyMedalDivider.setVisibility(View.GONE);
                energyMedalPadding.setVisibility(View.VISIBLE);
            } else {
                redPacketView.setVisibility(drawerConfig.getEntrances().isShowRedPacket() ? View.VISIBLE : View.GONE);
                energyView.setVisibility(drawerConfig.getEntrances().isShowVitality() ? View.VISIBLE : View.GONE);
                medalView.setVisibility(drawerConfig.getEntrances().isShowMedal() ? View.VISIBLE : View.GONE);
            }

            List<DrawerConfig.DrawerItem> drawerItems = drawerConfig.getDrawerItems();
            // Stays true unless at least one configured item that maps to a row is visible; for
            // example, items Setting (not visible) and an unmapped key leave it true.
            boolean noContactEntry = true;
            for (DrawerConfig.DrawerItem item :
                    drawerItems) {
                View view = entryViewMap.get(item.getKey());
                if (view != null) {
                    if (item.isVisible()) {
                        view.setVisibility(View.VISIBLE);
                        noContactEntry = false;
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            }

            // Only in the compact settings-only layout with no visible configured row is the
            // footer replaced by the logout row; otherwise both keep their current visibility.
            if (settingsOnlyMode && noContactEntry) {
                footerView.setVisibility(View.GONE);
                logoutView.setVisibility(View.VISIBLE);
            }
        } else {
            // no drawer config: use default visibility
            energyMedalRedLayout.setVisibility(View.GONE);
            energyMedalDivider.setVisibility(View.GONE);
            energyMedalPadding.setVisibility(View.VISIBLE);
            redPacketView.setVisibility(View.GONE);
            energyView.setVisibility(View.GONE);
            medalView.setVisibility(View.GONE);
            // Without a config, only the zone row is forced visible and the customer-service row
            // depends on the mixed flavor. teamEntry keeps its inflated visibility, and the whole
            // energy row is hidden.
            nameCardEntry.setVisibility(View.GONE);
            zoneEntry.setVisibility(View.VISIBLE);
            walletEntry.setVisibility(View.GONE);
            valueAddedEntry.setVisibility(View.GONE);
            if (AppFlavor.isMixed()) {
                customerServiceEntry.setVisibility(View.GONE);
            } else {
                customerServiceEntry.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates one row without attaching it (attachToRoot false), so the caller decides its order
     * and whether to add it at all; parent only supplies the context and layout params.
     */
    private View createEntry(ViewGroup parent, @StringRes int title, @DrawableRes int icon) {
        View entryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_drawer_list_item, parent, false);
        TextView titleText = entryView.findViewById(R.id.tv_title);
        titleText.setText(title);
        ActivityUtils.setDrawableLeft(titleText, icon);
        return entryView;
    }


    /**
     * Opens the same red-packet menu app as the header shortcut, then reapplies entry visibility.
     */
    private void onWalletClick() {
        openMenuApp();
        refreshEntriesVisibility();
    }

    private void onCustomerServiceClick() {

        // The lookup is asynchronous, and refreshEntriesVisibility and the tracking event below
        // run without waiting for it. The result opens a chat when the person found has manager
        // equal to 1, otherwise the customer light app. Nothing happens if the activity is no
        // longer valid.
        new PersonQuery().query("XT-10000", new PersonQuery.Callback() {
            @Override
            public void onResult(final PersonDetail detail) {
                if (ActivityUtils.isActivityInvalid(mActivity)) {
                    return;
                }
                if (detail != null && detail.manager == 1) {
                    ActivityNavigator.openChat(
                            mActivity,
                            detail.name,
                            detail.id);
                } else {
                    LightAppUIHelper.gotoCustomerApp(mActivity);
                }
            }
        });
        refreshEntriesVisibility();
        EventTracker.onEvent("me_feedback_open");
    }

    /**
     * Opens the value-added service page, built by UrlUtils.buildUrl, in a light app titled
     * light_app_3.
     */
    private void onValueAddedClick() {
        LightAppUIHelper.goToUrl(mActivity,
                UrlUtils.buildUrl("/vas#/service/increase"),
                ResUtils.getString(R.string.light_app_3));
        refreshEntriesVisibility();
        EventTracker.onEvent("area_service_open");
    }

    /**
     * With mini apps enabled, the zone app opens as a mini app at miniAppBaseUrl followed by the
     * app id; otherwise it opens as a light app titled my_zone.
     */
    private void onZoneClick() {
        String mAppId = AppIds.zoneAppId;
        if (FocusPrefs.isMiniAppEnabled()) {
            String openURL =
                    HybridUrls.miniAppBaseUrl + mAppId;

            MiniAppParams.Builder params = new MiniAppParams.Builder()
                    .setUrl(openURL)
                    .setAppId(mAppId);
            MiniAppLauncher.startMiniApp(mActivity, params);
        } else {
            LightAppUIHelper.goToApp(mActivity,
                    mAppId,
                    ResUtils.getString(R.string.my_zone), "");
        }
        refreshEntriesVisibility();
        EventTracker.onEvent("my_favourite");
    }

    /**
     * Sets intent_is_from_person_qrcode to true for MyNameCardActivity.
     */
    private void onNameCardClick() {
        Intent intent = new Intent();
        intent.putExtra("intent_is_from_person_qrcode", true);
        intent.setClass(mActivity,
                MyNameCardActivity.class);
        mActivity.startActivity(intent);
        refreshEntriesVisibility();
        EventTracker.onEvent("my_businesscard");
    }

    /**
     * Gets the red-packet menu from MenuUtils and opens it as a light app; both the shortcut and
     * walletEntry use it.
     */
    private void openMenuApp() {
        XtMenu xtMenu = MenuUtils.getRedPacketMenu();
        LightAppUIHelper.goToApp(mActivity, xtMenu);
    }

    /**
     * Medal and vitality open the same light app id and differ only in their source query string.
     */
    private void onMedalClick() {
        EventTracker.onEvent("medal_personal_open");
        LightAppUIHelper.goToAppUrl(mActivity, "10171", "source=myMedalDetail");
    }

    private void onVitalityClick() {
        EventTracker.onEvent("score_personal_open");
        LightAppUIHelper.goToAppUrl(mActivity, "10171", "source=myVitality");
    }

    /**
     * Started for result 65282, which onActivityResult answers by redrawing the profile from
     * cache.
     */
    private void onProfileClick() {
        Intent intent = new Intent(mActivity, SetProfileActivity.class);
        mActivity.startActivityForResult(intent, 65282);
        EventTracker.traceEvent("settings_personal_open", "personal_label_drawer");
    }

    /**
     * Started for result 65281, which onActivityResult answers by reloading the stored work
     * status.
     */
    private void onStatusClick() {
        EventTracker.onEvent("new_status_set_click");
        Intent intent = new Intent(mActivity, PersonalWorkStatusActivity.class);
        mActivity.startActivityForResult(intent, 65281);
    }

    private void onTeamClick() {
        ActivityNavigator.openContacts(
                mActivity,
                true,
                false,
                true,
                ResUtils.getString(R.string.me_title_right_2),
                100);
        EventTracker.onEvent("my_team");
    }

    /**
     * Opens the same contacts screen and logs the same event as onTeamClick.
     */
    private void onCompanyClick() {
        ActivityNavigator.openContacts(
                mActivity,
                true,
                false,
                true,
                ResUtils.getString(R.string.me_title_right_2),
                100);
        EventTracker.onEvent("my_team");
    }


    /**
     * Both the header settings icon and settingsEntry lead here.
     */
    private void onSettingsClick() {
        EventTracker.onEvent("my_settings");
        ActivityNavigator.launch(mActivity, FeatureSettingFragment.class);
    }

    private void onEmployeeCardClick() {
        ActivityNavigator.launch(mActivity, WorkingCardActivity.class);
    }
}
