package com.melvenix.android.ui.homemain;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvonex.delegate.ApplicationCreatedDelegate;
import com.galvonex.module.sdk.YzjModule;
import com.galvonex.module.sdk.YzjModuleManager;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.ui.homemain.menu.MenuType;
import com.melvenix.client.R;

/**
 * The message module: the home screen always shows its tab, so it is registered when the
 * application is created (through ServiceRouter). Its tab tells how many messages are unread.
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
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setId(R.id.tv_message_tab_unread);
            return text;
        }

        @Override
        public void onResume() {
            super.onResume();
            int unread = new XTMessageDataHelper(requireContext()).getUnreadCount();
            ((TextView) requireView()).setText(getString(R.string.message_tab_unread, unread));
        }
    }
}
