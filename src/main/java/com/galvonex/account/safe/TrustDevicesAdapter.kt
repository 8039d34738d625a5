/*
 * Displays a user's logged-in devices as rows in a RecyclerView, each showing an icon, name, OS,
 * login time and an optional trust label. The adapter keeps two pieces of state: the device list
 * and manageMode. Both are changed only through their setters, which redraw every row. manageMode
 * controls whether other devices show their content or a delete button. Taps on a row's logout or
 * delete view pass that row's device to the callbacks supplied in the constructor.
 */
package com.galvonex.account.safe

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.util.ResUtils
import com.melvenix.client.R
import com.galvonex.ui.titlebar.TitleTextFormatter

class TrustDevicesAdapter(
    private var userDeviceList: List<UserDeviceEntity> = arrayListOf(),
    private var manageMode: Boolean = false,
    private val logoutCallback: ((UserDeviceEntity) -> Unit)? = null,
    private val deleteCallback: ((UserDeviceEntity) -> Unit)? = null
) : RecyclerView.Adapter<TrustDevicesAdapter.SelectedViewHolder>() {

    fun getManageMode() = manageMode

    /**
     * Stores the given list reference as is and rebinds all rows.
     */
    fun setData(data: List<UserDeviceEntity>) {
        this.userDeviceList = data
        notifyDataSetChanged()
    }

    /**
     * Every row must be rebound because manageMode decides, per row, whether the content or the
     * delete button shows.
     */
    fun setManageMode(manageMode: Boolean) {
        this.manageMode = manageMode
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedViewHolder {
        return SelectedViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_trust_device,
                parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return userDeviceList.size
    }

    override fun onBindViewHolder(holder: SelectedViewHolder, position: Int) {
        val device = userDeviceList[position]
        // Null or unrecognised types fall through to the unknown icon. MAC and WINDOWS share the
        // PC icon, and IOS and ANDROID share the phone icon.
        when (device.deviceType) {
            "MAC" -> holder.getDeviceLogoView().setImageResource(R.drawable.ic_device_pc)
            "IOS", "ANDROID" -> holder.getDeviceLogoView()
                .setImageResource(R.drawable.ic_device_phone)
            "WEB" -> holder.getDeviceLogoView().setImageResource(R.drawable.ic_device_web)
            "WINDOWS" -> holder.getDeviceLogoView().setImageResource(R.drawable.ic_device_pc)
            "UNKNOWN" -> holder.getDeviceLogoView().setImageResource(R.drawable.ic_device_unknow)
            else -> holder.getDeviceLogoView().setImageResource(R.drawable.ic_device_unknow)
        }
        holder.getDeviceNameView().text =
            TitleTextFormatter.format(holder.getDeviceNameView().context, device.deviceName)
        holder.getDeviceVersionView()
            .text = ResUtils.formatString(R.string.device_os, device.deviceOs)
        holder.getLoginTimeView()
            .text = ResUtils.formatString(R.string.device_login_time, device.loginTime)

        // Order matters: the trusted check runs first. A trusted WEB device shows device_trust in
        // fc7, an untrusted WEB device shows device_trust_cant_delete in fc3, and any other
        // untrusted device hides the label.
        when {
            device.isTrustedDevice -> {
                holder.getTrustView().setText(R.string.device_trust)
                holder.getTrustView()
                    .setTextColor(holder.getTrustView().resources.getColor(R.color.fc7))
                holder.getTrustView().visibility = View.VISIBLE
            }
            "WEB" == device.deviceType -> {
                holder.getTrustView().setText(R.string.device_trust_cant_delete)
                holder.getTrustView()
                    .setTextColor(holder.getTrustView().resources.getColor(R.color.fc3))
                holder.getTrustView().visibility = View.VISIBLE
            }
            else -> holder.getTrustView().visibility = View.GONE
        }

        // Holders are recycled, so these views are hidden before each bind. Without this, a row
        // could keep the delete or logout view of the device it showed earlier.
        holder.getDeleteView().visibility = View.GONE
        holder.getCurrentDeviceView().visibility = View.GONE
        holder.getLogoutView().visibility = View.GONE

        // The current device never shows logout or delete, even in manage mode, and its content
        // always stays visible.
        if (device.isThis) {
            holder.getCurrentDeviceView().visibility = View.VISIBLE
            holder.getContentLayout().visibility = View.VISIBLE
        } else {
            if (device.isOnline) {
                holder.getLogoutView().visibility = View.VISIBLE
            }
            // Manage mode swaps the content for the delete button, which is disabled for WEB
            // devices.
            if (manageMode) {
                holder.getContentLayout().visibility = View.GONE
                holder.getDeleteView().visibility = View.VISIBLE
                holder.getDeleteView().isEnabled = "WEB" != device.deviceType
            } else {
                holder.getContentLayout().visibility = View.VISIBLE
            }
        }

        // The lambda reads manageMode when tapped, not when bound, so a tap only deletes if manage
        // mode is on at that moment.
        holder.getDeleteView().setOnClickListener { v ->
            if (manageMode) {
                deleteCallback?.invoke(device)
            }
        }

        holder.getLogoutView().setOnClickListener { v ->
            logoutCallback?.invoke(device)
        }
        // Only the last row hides its divider. Both branches set visibility because a recycled
        // holder may come from any position.
        if (position == itemCount - 1){
            holder.getDividerView().visibility = View.GONE
        }else{
            holder.getDividerView().visibility = View.VISIBLE
        }

    }

    /**
     * Looks up each child view once per inflated row, so binding does no findViewById calls.
     */
    class SelectedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val deleteView: ImageView = itemView.findViewById(R.id.iv_delete)
        private val deviceLogoView: ImageView = itemView.findViewById(R.id.iv_device_logo)
        private val deviceNameView: TextView = itemView.findViewById(R.id.tv_device_name)
        private val deviceVersionView: TextView = itemView.findViewById(R.id.tv_device_version)
        private val loginTimeView: TextView = itemView.findViewById(R.id.tv_login_time)
        private val trustView: TextView = itemView.findViewById(R.id.tv_trust)
        private val contentLayout: FrameLayout = itemView.findViewById(R.id.fl_content)
        private val currentDeviceView: TextView = itemView.findViewById(R.id.tv_current_device)
        private val logoutView: TextView = itemView.findViewById(R.id.tv_device_logout)
        private val dividerView: View = itemView.findViewById(R.id.view_divider)

        fun getDeleteView(): ImageView = deleteView

        fun getDeviceLogoView(): ImageView = deviceLogoView

        fun getDeviceNameView(): TextView = deviceNameView

        fun getDeviceVersionView(): TextView = deviceVersionView

        fun getLoginTimeView(): TextView = loginTimeView

        fun getTrustView(): TextView = trustView

        fun getContentLayout(): FrameLayout = contentLayout

        fun getCurrentDeviceView(): TextView = currentDeviceView

        fun getLogoutView(): TextView = logoutView

        fun getDividerView(): View = dividerView
    }
}
