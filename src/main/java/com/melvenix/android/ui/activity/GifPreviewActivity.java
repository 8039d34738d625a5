/*
 * Shows one gif full screen with zoom and offers a menu to forward it or collect it as a custom
 * emotion. start() passes a GifInfo in the intent; onCreate reads it back and closes the screen
 * when there is no info or neither a local path nor an origin URL. initView loads the image, from
 * a local file, the download cache or a Glide download with a progress ring, and builds the action
 * dialog once; the title bar's right button and a long press on the image both open it. Each
 * action works on the chat message held in the GifInfo.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melvenix.android.integration.GifDownloadCache;
import com.melvenix.android.integration.GifLoadRequest;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.model.CustomEmotionModel;
import com.melvenix.android.ui.model.EmotionEditModel;
import com.melvenix.android.util.ActivityNavigator;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.ResUtils;
import com.melvenix.android.util.message.MessageUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.GifInfo;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.ImageFrameDialog;
import com.galvonex.im.share.MessageShareHelper;
import com.galvonex.im.chat.entity.FileMsgEntity;
import com.galvonex.mediapicker.widget.ProgressTarget;
import com.galvonex.ui.action.ActionItem;
import com.galvonex.utils.StatusBarConfig;
import com.galvonex.utils.dialog.DialogHelper;
import com.galvonex.utils.dialog.MyDialogBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.decode.ImageAttrs;
import me.panpf.sketch.request.CancelCause;
import me.panpf.sketch.request.DisplayListener;
import me.panpf.sketch.request.ErrorCause;
import me.panpf.sketch.request.ImageFrom;

import ru.truba.touchgallery.TouchView.CircleProgressView;

public class GifPreviewActivity extends SwipeBackActivity {

    private SketchImageView gifImage;
    private View progressContainer;
    private CircleProgressView progressView;

    private ImageFrameDialog actionDialog;
    private GifInfo gifInfo;

    /**
     * Stores the info under the extra key onCreate reads back; the slide-in animation here pairs
     * with the slide-out in finish().
     */
    public static void start(Activity activity, GifInfo gifInfo) {
        Intent intent = new Intent(activity, GifPreviewActivity.class);
        intent.putExtra("extra_gif_info", gifInfo);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gif_preview);

        // A transparent, translucent status bar lets content draw under it; the insets listener
        // below moves the title bar out from under it again.
        StatusBarConfig statusBarConfig = new StatusBarConfig();
        statusBarConfig.setStatusBarStyle(1);
        statusBarConfig.setStatusBarColor(Color.TRANSPARENT);
        statusBarConfig.setTranslucent(true);
        statusBarConfig.apply(this);
        initActionBar(this);

        // Keep the title bar below the status bar
        ViewCompat.setOnApplyWindowInsetsListener((View) titleBar.getParent(), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // Pads the title bar's parent by the top system inset each time insets are
                // applied, with zero on the other sides.
                v.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
                return insets;
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            gifInfo = ResUtils.cast(intent.getSerializableExtra("extra_gif_info"));
        }
        // Returning before initView leaves gifImage and actionDialog null, which onDestroy and
        // showActionDialog check for.
        if (gifInfo == null || (TextUtils.isEmpty(gifInfo.getOriginUrl()) && TextUtils.isEmpty(gifInfo.getLocalFilePath()))) {
            finish();
            return;
        }
        initView();
    }

    @Override
    protected void configureTitleBar() {
        super.configureTitleBar();
        titleBar.setTitlebarBackground(getResources().getColor(R.color.fc6));
        titleBar.setRightBtnIcon(R.drawable.selector_nav_btn_more);
        titleBar.setTopRightClickListener(view -> onTopRightClick(view));
    }

    private void onTopRightClick(View view) {
        showActionDialog();
    }

    private void initView() {
        gifImage = findViewById(R.id.gif_image);

        progressContainer = findViewById(R.id.ll_progress);
        progressContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressView = findViewById(R.id.downloadCricle);
        // Stays hidden unless loadGif has to download.
        progressContainer.setVisibility(View.GONE);

        gifImage.setZoomEnabled(true);
        gifImage.getOptions().setDecodeGifImage(true);

        gifImage.setDisplayListener(new DisplayListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onCompleted(Drawable drawable, ImageFrom imageFrom, ImageAttrs imageAttrs) {
                // Only gif drawables get a loop count set; other results are left unchanged.
                if (drawable instanceof me.panpf.sketch.drawable.SketchGifDrawable) {
                    ((me.panpf.sketch.drawable.SketchGifDrawable) drawable).setLoopCount(65535);
                }
            }

            @Override
            public void onError(ErrorCause errorCause) {

            }

            @Override
            public void onCanceled(CancelCause cancelCause) {

            }
        });

        gifImage.setOnLongClickListener(view -> onImageLongClick(view));

        loadGif(gifInfo);
        showActionMenu(gifInfo);
    }

    private boolean onImageLongClick(View v) {
        showActionDialog();
        // Returning false reports the long click as not consumed.
        return false;
    }

    private void showActionMenu(GifInfo info) {
        // Built once per screen; the item listener is attached each time the dialog is shown in
        // showActionDialog.
        actionDialog = ImageFrameDialog.newInstance();
        List<ActionItem> actions = buildActions(info);
        actionDialog.setActions(actions);
    }

    /**
     * Shows the gif from the local file, the download cache or the network, in that order.
     */
    private void loadGif(GifInfo info) {
        String localFilePath = info.getLocalFilePath();
        if (!TextUtils.isEmpty(localFilePath)) {
            File file = new File(localFilePath);
            if (file.exists()) {
                showImage(Uri.fromFile(file).toString());
                return;
            }
        }

        // Reached when there is no local path or its file is gone; with no URL either there is
        // nothing to show, so the screen closes.
        String originUrl = info.getOriginUrl();
        if (TextUtils.isEmpty(originUrl)) {
            finish();
            return;
        }

        // The cache file is checked for existence again; if it is missing, loading falls through
        // to the download.
        if (GifDownloadCache.isCached(getApplicationContext(), originUrl)) {
            File file = GifDownloadCache.getCacheFile(getApplicationContext(), originUrl);
            if (file != null && file.exists()) {
                showImage(Uri.fromFile(file).toString());
                return;
            }
        }

        // Not cached yet: download it and show the progress
        progressContainer.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);

        // ProgressTarget wraps the Glide target and reports download progress to updateProgress;
        // its model is set to the same URL that is downloaded.
        GifLoadRequest loader = new ProgressTarget<>(new SimpleTarget<File>() {

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // On failure the progress is hidden and a placeholder image is shown.
                progressContainer.setVisibility(View.GONE);
                gifImage.displayResourceImage(R.drawable.no_photo);
            }

            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                // This path leaves hiding the progress to updateProgress, which does so once
                // progress reaches 100 percent.
                if (resource != null && resource.exists()) {
                    showImage(Uri.fromFile(resource).toString());
                } else {
                    gifImage.displayResourceImage(R.drawable.no_photo);
                }
            }

        }, progress -> updateProgress(progress));
        loader.setModel(originUrl);
        Glide.with(this).download(originUrl)
                .into(loader);
    }

    private void updateProgress(float progress) {
        // Example: 0.427 gives 42 and the ring shows 42; 1.0 gives 100 and the container is
        // hidden. Below 100, a hidden container is shown again.
        int p = (int) (progress * 100);
        if (p >= 100) {
            progressContainer.setVisibility(View.GONE);
        } else {
            if (progressContainer.getVisibility() == View.GONE) {
                progressContainer.setVisibility(View.VISIBLE);
            }
            progressView.setProgress(p);
        }
    }

    private void showImage(String uri) {
        gifImage.displayImage(uri);
    }

    public void showActionDialog() {
        if (actionDialog != null) {
            // The item listener is set each time before the dialog is shown under its own tag.
            actionDialog.setOnItemClickListener(item -> onActionSelected(item)).show(getSupportFragmentManager(), ImageFrameDialog.TAG);
        }
    }

    private void onActionSelected(ActionItem item) {
        // Ids are the third ActionItem argument from buildActions: 6 collects the emotion and 1
        // forwards.
        int id = item.getId();
        if (id == 1) {
            forwardMessage();
        } else if (id == 2) {
            shareMessage();
        } else if (id == 6) {
            collectEmotion();
        }
    }

    private void forwardMessage() {
        RecMessageItem msg = gifInfo.getEntity();
        // Forwarding needs the message's group in the cache; otherwise nothing is sent or traced.
        // The last argument is true for groups that are not external.
        if (msg != null && !TextUtils.isEmpty(msg.groupId)) {
            Group group = Cache.loadGroup(msg.groupId);
            if (null != group) {
                ActivityNavigator.forwardMessage(this, msg, 0, group, !group.isExtGroup());
                EventTracker.trace("msg_forward");
            }
        }
    }

    private void shareMessage() {
        RecMessageItem msg = gifInfo.getEntity();
        if (msg == null) {
            return;
        }
        // The message is prepared before it is handed to the share helper.
        MessageUtils.prepareForShare(msg);
        MessageShareHelper.share(this, msg);
    }

    /**
     * Saves the gif to the custom emotions, or offers to manage them when the limit is reached.
     */
    private void collectEmotion() {
        // Example: with 499 saved emotions the gif is collected; at 500 or more a dialog appears
        // whose confirm button opens EmotionEditActivity. Only file messages are collected, by
        // file id and emoji type; other messages are ignored.
        if (new EmotionEditModel().getEmotionCount() >= 500) {
            DialogHelper.showDialog(GifPreviewActivity.this, getString(R.string.ext_492), "",
                    ResUtils.getString(R.string.cancel),
                    null, getString(R.string.ext_493), new MyDialogBase.OnBtnClickListener() {
                        @Override
                        public void onBtnClick(View which) {
                            ActivityNavigator.startActivity(GifPreviewActivity.this, EmotionEditActivity.class);
                        }
                    });
        } else {
            if (gifInfo.getEntity() != null && gifInfo.getEntity().isFileMsg()) {
                FileMsgEntity fileMsg = new FileMsgEntity(gifInfo.getEntity());
                String fileId = fileMsg.fileId;
                String emojiType = fileMsg.emojiType;
                CustomEmotionModel.getInstance().addEmotion(emojiType, fileId);
            }
        }
    }

    private List<ActionItem> buildActions(GifInfo info) {
        List<ActionItem> actions = new ArrayList<>();
        // Collect is offered only when the info allows it and comes first; forward is always
        // offered.
        if (info.isCanSaveMyEmotion()) {
            actions.add(new ActionItem(ResUtils.getString(R.string.longclick_menu_collect_emotion),
                    (R.color.fc1), 6, null));
        }
        actions.add(new ActionItem(ResUtils.getString(R.string.titlebar_popupwinodw_item_zf),
                (R.color.fc1), 1, null));
        return actions;
    }

    @Override
    protected void onDestroy() {
        if (gifImage != null) {
            // The null check covers an onCreate that finished before initView ran.
            gifImage.getOptions().reset();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Mirrors the transition used in start().
        overridePendingTransition(R.anim.hold, R.anim.activity_out_to_right);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // A RuntimeException from normal dispatch is printed and dropped, and the event is
            // reported as handled.
            return super.dispatchTouchEvent(ev);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return true;
    }
}
