package com.dornemex.eas.eclite.ui.invites.callback;

import android.graphics.Bitmap;

/**
 * Callback for invite screens to implement; entries are addressed by group ID in setStatus and
 * updateCount, and by position otherwise.
 */
public interface InviteCallback {
    /**
     * 显示邀请信
     */
    void showInvite(String discount, String nums, String info);

    /**
     * 设置成员邀请状态
     *
     * @param gid    群组ID
     * @param status 邀请状态
     */
    void setStatus(String gid, int status);

    /**
     * 更新已邀请数
     */
    void updateCount(String gid, int increments);

    /**
     * 删除成员
     */
    void deleteItem(int position);

    void selectItem(int position);

    /**
     * 显示错误提示
     */
    void showToast(String msg);

    /**
     * 显示头像
     */
    void showAvatar(Bitmap bitmap);
}
