package com.melvenix.android.ui.homemain;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvonex.delegate.ApplicationCreatedDelegate;
import com.galvonex.meeting.common.banner.MeetingBannerViewModel;
import com.galvonex.meeting.common.databinding.MeetingMsgBannerBinding;
import com.galvonex.module.sdk.YzjModule;
import com.galvonex.module.sdk.YzjModuleManager;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.event.UnreadCountEvent;
import com.melvenix.android.util.BusHelper;
import com.squareup.otto.Subscribe;
import com.melvenix.android.ui.homemain.menu.MenuType;
import com.melvenix.client.R;

/**
 * The message module: the home screen always shows its tab, so it is registered when the
 * application is created (through ServiceRouter). Its tab tells how many messages are unread,
 * under the meeting banner.
 */
public class MessageModule extends YzjModule implements ApplicationCreatedDelegate {

    @Override
    public void parseApplicationCreated(Application application, boolean isMainProcess) {
        YzjModuleManager.getInstance().register(MenuType.MESSAGE.getStaticKey(), new MessageModule());
    }

    @Override
    public Fragment newForeground() {
        return new MessageTabFragment();
    }

    public static class MessageTabFragment extends Fragment {
        private MeetingBannerViewModel meetingBanner;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setId(R.id.tv_message_tab_unread);
            // The meeting banner above the messages.
            LinearLayout page = new LinearLayout(inflater.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            MeetingMsgBannerBinding.inflate(inflater, page, true);
            page.addView(text);
            return page;
        }

        /** A meeting of the day shows in the banner; a tap on it goes to the meeting. */
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            TextView banner = view.findViewById(R.id.meeting_msg_banner);
            meetingBanner = MeetingBannerViewModel.Factory.get(this);
            meetingBanner.getData().observe(getViewLifecycleOwner(), item -> {
                banner.setText(item.getContent());
                banner.setVisibility(View.VISIBLE);
                banner.setOnClickListener(v -> item.onClick(requireActivity()));
            });
            meetingBanner.start();
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            if (meetingBanner != null) {
                meetingBanner.onHiddenChanged(hidden);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            BusHelper.register(this);
        }

        @Override
        public void onStop() {
            BusHelper.unregister(this);
            super.onStop();
        }

        /** The unread count changed: the tab follows it, as the badge does. */
        @Subscribe
        public void onUnreadChanged(UnreadCountEvent event) {
            showUnread();
        }

        @Override
        public void onResume() {
            super.onResume();
            showUnread();
        }

        private void showUnread() {
            int unread = new XTMessageDataHelper(requireContext()).getUnreadCount();
            ((TextView) requireView().findViewById(R.id.tv_message_tab_unread)).setText(getString(R.string.message_tab_unread, unread));
        }
    }
}
