/*
 * Binds the home footer tabs from a list of TabMenuItem and turns taps into click, double-click or
 * long-click callbacks. Selection and unread counts live in the adapter, keyed by position, and
 * each change re-binds only the rows it touches. A tap on the same position within DOUBLE_TAP_MS
 * of the previous single tap counts as a double click.
 */
package com.melvenix.android.ui.homemain.menu;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.ui.homemain.menu.data.TabMenuItem;
import com.melvenix.client.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The footer tabs of the home screen: title, selection and unread badge. A second tap on the same
 * tab within DOUBLE_TAP_MS is a double click.
 */
public class TabMenuAdapter extends RecyclerView.Adapter<TabMenuAdapter.TabHolder> {

    static final long DOUBLE_TAP_MS = 300;

    public interface OnTabClickListener {
        void onTabClick(int position);

        void onTabDoubleClick(int position);

        void onTabLongClick(int position);
    }

    private final Context context;
    private final List<TabMenuItem> items;
    /**
     * Keyed by position, not by item, so a count stays with its position if the items list is
     * reordered.
     */
    private final Map<Integer, Long> unreadCounts = new HashMap<>();
    private OnTabClickListener listener;
    private int selectedIndex;
    /**
     * -1 means no pending first tap, so the next tap is always a single click.
     */
    private int lastTapPosition = -1;
    private long lastTapTime;

    public TabMenuAdapter(Context context, List<TabMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        int old = this.selectedIndex;
        this.selectedIndex = selectedIndex;
        // notifyTab checks the range, so an old index of -1 or one past the end is skipped safely.
        notifyTab(old);
        notifyTab(selectedIndex);
    }

    private void notifyTab(int position) {
        if (position >= 0 && position < items.size()) {
            notifyItemChanged(position);
        }
    }

    /**
     * The position of the first tab of that type, or -1.
     */
    public int indexOf(MenuType menuType) {
        for (int i = 0; i < items.size(); i++) {
            // Compares by identity, so indexOf(null) returns the first tab whose menuType is null.
            if (items.get(i).menuType == menuType) {
                return i;
            }
        }
        return -1;
    }

    public boolean contains(MenuType menuType) {
        return indexOf(menuType) >= 0;
    }

    /**
     * A position outside the tabs is ignored.
     */
    public void setUnreadCount(int position, long count) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        unreadCounts.put(position, count);
        notifyItemChanged(position);
    }

    public long getUnreadCount(int position) {
        Long count = unreadCounts.get(position);
        // A position never set reads as 0, which hides its badge.
        return count == null ? 0L : count;
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(context).inflate(R.layout.item_home_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(final TabHolder holder, int position) {
        TabMenuItem item = items.get(position);
        holder.title.setText(item.title);
        holder.itemView.setSelected(position == selectedIndex);
        long count = getUnreadCount(position);
        // A count of 0 or less hides the badge. Above 99 the badge is capped: 150 shows "99+",
        // while 5 shows "5".
        holder.badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        holder.badge.setText(count > 99 ? "99+" : String.valueOf(count));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, because the one bound here can go stale after
                // items move. It can be -1, which onTap ignores.
                onTap(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onTabLongClick(holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    void onTap(int position) {
        // Without a listener the tap is not recorded either, so it cannot become the first half of
        // a double click.
        if (listener == null || position < 0) {
            return;
        }
        // uptimeMillis does not jump when the wall clock is changed, so the time between taps
        // stays correct.
        long now = SystemClock.uptimeMillis();
        boolean isDouble = position == lastTapPosition && now - lastTapTime < DOUBLE_TAP_MS;
        // A double resets the pending tap. Example: taps on tab 2 at 1000 ms and 1200 ms give a
        // double (200 < 300), and a third tap at 1400 ms is a single click, not a second double.
        lastTapPosition = isDouble ? -1 : position;
        lastTapTime = now;
        if (isDouble) {
            listener.onTabDoubleClick(position);
        } else {
            listener.onTabClick(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView badge;

        TabHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tab_title);
            badge = itemView.findViewById(R.id.tab_badge);
        }
    }
}
