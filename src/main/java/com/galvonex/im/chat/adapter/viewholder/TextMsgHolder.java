/*
 * Binds a text chat message into a recycled item view. bindData picks one of three headers
 * (forward, reply or none), builds the body spans, wires click and long-click handlers to the
 * MessageActionListener, and syncs the translation area. The static buildMessageSpans, which also
 * serves system messages, turns mark blocks into colored link spans and inline image spans, gives
 * images their own lines and adds a reply prefix. Image spans start as placeholders unless the
 * view already shows the loaded image. loadRichImage then fetches through Glide and swaps the
 * image in only while the view's tag still names the same message; buildInsetDrawable reads the
 * static margins set in the constructor.
 */
package com.galvonex.im.chat.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.melvenix.android.ui.view.ColorLinkSpan;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.DisplayUtils;
import com.melvenix.android.util.LinkUtils;
import com.melvenix.android.util.UrlHandler;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.common.util.TimeFormatUtils;
import com.galvonex.im.MarkBlock;
import com.galvonex.im.SpanUtils;
import com.galvonex.im.chat.ChatTranslationManager;
import com.galvonex.im.chat.adapter.share.ChatAdapterCallbacks;
import com.galvonex.im.chat.adapter.data.ChatItemData;
import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.helper.ChatTextHelper;
import com.galvonex.im.chat.entity.SystemMsgEntity;
import com.galvonex.im.chat.entity.TextMsgEntity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.chat.view.RichDrawable;
import com.galvonex.im.chat.view.YZJTextView;
import com.galvonex.im.span.RichImageSpan;
import com.galvonex.log.Logger;
import com.galvonex.utils.dialog.DialogHelper;
import com.galvonex.utils.dialog.MyDialogBase;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;
import com.galvonex.utils.DateFormats;
import com.galvonex.utils.SpanTextUtils;
import com.galvonex.web.ui.LightAppUIHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class TextMsgHolder extends ContentHolder {
    /**
     * Used only by jumpIcon. It reads the replied message id from the view's tag and reports
     * whether the click came from the reply text view, which is always false here because
     * replyView gets its own listener.
     */
    private final View.OnClickListener jumpClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String msgId = (String) v.getTag();
            listener.onJumpClick(msgId, v.getId() == R.id.chatting_msg_item_tv_reply);
        }
    };
    protected Activity activity;
    private View view;
    private ChatAdapterCallbacks.MessageActionListener listener;
    protected YZJTextView contentView;
    private TextView replyView;
    private ImageView jumpIcon;
    private View replyLine;
    private View headerView;
    private View topLayout;
    private TextView forwardPersonView;
    private TextView forwardGroupView;
    private TextView forwardTimeView;
    private View translationDivider;
    private View translationDivider2;
    private TextView translationView;
    private TextView translationStatusView;
    private View translationStatusContainer;
    private View translatingAnim;

    /**
     * Pixel gaps above and below inline images, read by the static buildInsetDrawable. Each new
     * holder recomputes them from its activity, and they stay 0 until the first holder is
     * constructed.
     */
    private static int marginPx;
    private static int smallMarginPx;

    public TextMsgHolder(Activity activity, View item, ChatAdapterCallbacks.MessageActionListener listener) {
        super(item);
        view = item;
        contentView = item.findViewById(R.id.chatting_msg_item_tv_content);
        replyView = item.findViewById(R.id.chatting_msg_item_tv_reply);
        jumpIcon = item.findViewById(R.id.chatting_msg_item_iv_jump);
        replyLine = item.findViewById(R.id.chatting_msg_item_reply_line);
        headerView = item.findViewById(R.id.text_msg_header);
        topLayout = item.findViewById(R.id.rl_top);
        forwardPersonView = item.findViewById(R.id.forward_person);
        forwardGroupView = item.findViewById(R.id.forward_group_name);
        forwardTimeView = item.findViewById(R.id.forward_time);
        translationDivider = item.findViewById(R.id.divider_translation);
        translationDivider2 = item.findViewById(R.id.divider_translation_2);
        translationView = item.findViewById(R.id.tv_translation);
        translationStatusView = item.findViewById(R.id.tv_translation_status);
        translationStatusContainer = item.findViewById(R.id.ll_translation_status_container);
        translatingAnim = item.findViewById(R.id.lt_translating_anim);

        this.listener = listener;
        this.activity = activity;
        marginPx = DisplayUtils.dip2px(activity, 5.5f);
        smallMarginPx = DisplayUtils.dip2px(activity, 0.75f);
    }

    public void bindData(final TextMsgEntity entity, ChatItemData itemData) {
        entity.parseParam();
        entity.isLeftShow();

        //转发文本消息，要显示此布局：姓名，转发时间，来自某群
        if (!TextUtils.isEmpty(entity.forwardPersonName)) {
            topLayout.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            forwardPersonView.setVisibility(View.VISIBLE);
            forwardGroupView.setVisibility(View.VISIBLE);
            forwardTimeView.setVisibility(View.VISIBLE);
            // Forwarded messages show the person, group and time rows and hide the reply text and
            // jump icon, while the reply line stays visible.
            replyView.setVisibility(View.GONE);
            jumpIcon.setVisibility(View.GONE);
            replyLine.setVisibility(View.VISIBLE);

            forwardPersonView.setText(entity.forwardPersonName);
            Date date = null;
            if (entity.forwardSendTimestamp > 0) {
                //优先解析增加的对应字段的内容
                date = new Date(entity.forwardSendTimestamp);
            } else {
                //无对应字段，则按原有方式进行解析
                String sendTime = TimeFormatUtils.normalizeTime(entity.forwardSendTime);
                // If normalization gives an empty string or parsing throws, date stays null and
                // the raw forwardSendTime is shown as is.
                if (!TextUtils.isEmpty(sendTime)) {
                    SimpleDateFormat forwardParseFormat = DateFormats.getForwardParseFormat();
                    try {
                        date = forwardParseFormat.parse(sendTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // A resolved date is rendered with the display format and trimmed. If formatting
            // throws, the raw string is shown instead.
            if (date != null) {
                try {
                    SimpleDateFormat forwardFormat = DateFormats.getForwardDisplayFormat();
                    String timeStr = forwardFormat.format(date);
                    forwardTimeView.setText(timeStr.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                    forwardTimeView.setText(entity.forwardSendTime);
                }
            } else {
                forwardTimeView.setText(entity.forwardSendTime);
            }

            String forwardGroupName = entity.forwardGroupName;
            if (TextUtils.isEmpty(forwardGroupName)) {
                forwardGroupName = "";
            }
            forwardGroupView.setText(forwardGroupName);
        } else {
            // Reply mode shows the quoted-text row and the jump icon and hides the forward rows.
            // Both views carry replyMsgId as their tag.
            if (entity.isReplyMsg()) {
                topLayout.setVisibility(View.VISIBLE);
                headerView.setVisibility(View.VISIBLE);
                replyView.setVisibility(View.VISIBLE);
                jumpIcon.setVisibility(View.VISIBLE);
                replyLine.setVisibility(View.VISIBLE);
                forwardPersonView.setVisibility(View.GONE);
                forwardGroupView.setVisibility(View.GONE);
                forwardTimeView.setVisibility(View.GONE);

                replyView.setTag(entity.replyMsgId);
                jumpIcon.setTag(entity.replyMsgId);
                // Long presses on the header pieces go to the same long-click listener as the
                // body.
                replyView.setOnLongClickListener(itemData.longClickListener);
                jumpIcon.setOnLongClickListener(itemData.longClickListener);
                // Tapping the quoted text jumps to replyRootMsgId, while the jump icon uses
                // replyMsgId. This needs activity to be a ChatActivity, or the cast throws.
                replyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ChatActivity) activity).jumpToMessage(entity.groupId, entity.replyRootMsgId);
                    }
                });
                jumpIcon.setOnClickListener(jumpClickListener);
                // The quoted text becomes spans and gets link spans in color fc32 before it is
                // shown.
                SpannableString replyContent = SpanTextUtils.toSpannable(view.getContext(),
                        entity.getMsgReplyForShowing());
                SpannableStringBuilder builder = new SpannableStringBuilder(replyContent);
                ChatTextHelper.applyLinkSpans(activity, builder, replyContent, R.color.fc32, null);
                replyView.setText(builder);
            } else {
                // Plain messages hide the whole header, so a view recycled from a forward or reply
                // message does not keep it.
                topLayout.setVisibility(View.GONE);
                headerView.setVisibility(View.GONE);
                replyView.setVisibility(View.GONE);
                jumpIcon.setVisibility(View.GONE);
                replyLine.setVisibility(View.GONE);
            }
        }
        final SpannableString messageStr = SpanTextUtils.toSpannable(view.getContext(), entity.content);

        // This is the text width inside the bubble: the max bubble width minus 12 dp on each side.
        // For example, if 12 dp is 24 px, an 800 px bubble leaves 800 − 48 = 752 px, and image
        // spans are sized to this width.
        int maxWidth = getBubbleConfig().maxBubbleWidth - DisplayUtils.dip2px(view.getContext(), 12) * 2;

        // This runs before contentView.setTag(entity) below, so inside it the view's tag still
        // holds the previous bind's entity. That lets it reuse an already loaded image only when
        // the same message is bound again.
        SpannableString contentSpan = buildMessageText(entity, messageStr, R.color.fc32, contentView, maxWidth, listener);

        // Passed to setLinkText as the flag after the color; it is true only when the entity has
        // no mark blocks.
        boolean isSelf = entity.markBlocks == null;
        // URL, message, person and reply-name clicks go to the listener, which is null-checked
        // each time. The last handler resolves the URL through UrlHandler: light-app URLs open at
        // once, and any other URL first needs confirmation in a dialog.
        ActivityUtils.setLinkText(
                activity, contentView, contentSpan,

                new ColorLinkSpan.OnSpanClickListener() {

                    @Override
                    public void onClick(String url) {
                        if (listener != null) {
                            listener.onUrlClick(url);
                        }
                    }
                }, ActivityUtils.DEFAULT_SPLIT, new ColorLinkSpan.OnSpanClickListener() {

                    @Override
                    public void onClick(String personId) {
                        if (listener != null) {
                            listener.onMessageClick(entity, view);
                        }
                    }
                }, R.color.fc32, isSelf, new ColorLinkSpan.OnSpanClickListener() {

                    @Override
                    public void onClick(String personId) {
                        if (listener != null) {
                            listener.onPersonClick(personId, null);
                        }
                    }
                }, new ColorLinkSpan.OnSpanClickListener() {
            @Override
            public void onClick(String personId) {
                if (listener != null) {
                    listener.onReplyNameClick(personId);
                }
            }
        }, new ColorLinkSpan.OnSpanClickListener() {
            @Override
            public void onClick(String url) {
                UrlHandler.resolveUrl(activity, url, new UrlHandler.UrlCallback() {
                    @Override
                    public void onCallBack(String resolvedUrl, String openType, String appId) {
                        if (LinkUtils.isLightAppUrl(resolvedUrl)) {
                            LightAppUIHelper.goToUrl(activity, resolvedUrl);
                        } else {
                            DialogHelper.showDialog(activity, resolvedUrl, activity.getString(R.string.open_outter_url_tips),
                                    activity.getString(R.string.cancel),
                                    null,
                                    activity.getString(R.string.sure),
                                    new MyDialogBase.OnBtnClickListener() {

                                        @Override
                                        public void onBtnClick(View which) {
                                            LightAppUIHelper.goToUrl(activity, resolvedUrl);
                                        }
                                    });
                        }

                    }
                });
            }
        });
        // The tag is the entity that the double-click callback reads. buildMessageSpans and
        // loadRichImage compare its msgId to notice that the view now shows another message.
        contentView.setTag(entity);
        contentView.setOnLongClickListener(itemData.longClickListener);
        // Takes the entity from the view's tag and passes the plain text of its content to
        // onDoubleClickText.
        contentView.setDoubleClickCallBack(new YZJTextView.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                TextMsgEntity entity = (TextMsgEntity) v.getTag();
                listener.onDoubleClickText(ChatTextHelper.getPlainText(entity.content));
            }
        });
        updateTranslationState(entity, translationView, translationStatusView, translationStatusContainer,
                translatingAnim, translationDivider, translationDivider2);

        // The text view's min width is the bubble minimum minus 24 dp of bubble padding; for
        // example, 300 px minus 48 px gives 252 px. When there is no minimum, or it is not above
        // the padding, the min width is reset to 0 so a value from an earlier bind does not
        // persist.
        int longMsgMinWdith = getBubbleConfig().getMinBubbleWidth();
        if (longMsgMinWdith > 0) {
            int maxBubblePadding = DisplayUtils.dip2px(activity, 24);
            if (longMsgMinWdith > maxBubblePadding) {
                contentView.setMinWidth(longMsgMinWdith - maxBubblePadding);
            } else {
                contentView.setMinWidth(0);
            }
        } else {
            contentView.setMinWidth(0);
        }
    }

    /**
     * Reconciles the entity's translationState with ChatTranslationManager, then shows or hides
     * the translation views; it takes every view as an argument, so it needs no holder instance.
     */
    public static void updateTranslationState(final TextMsgEntity entity, TextView translationView,
                                              TextView translationStatusView,
                                              View translationStatusContainer,
                                              View translatingAnim,
                                              View translationDivider,
                                              View translationDivider2) {
        // Any state other than 1 is raised to 1 while the manager reports this msgId as
        // translating, so the in-progress UI shows even when the entity lags behind.
        if (entity.translationState != 1) {
            if (ChatTranslationManager.getInstance().isTranslating(entity.msgId)) {
                entity.translationState = 1;
            }
        }
        if (entity.translationState == 1) {
            // 检查缓存和状态是否一致
            if (!ChatTranslationManager.getInstance().isTranslating(entity.msgId)) {
                // 缓存里面没正在翻译的消息
                entity.translationState = 3;
                // State 1 with no running translation in the manager becomes 3 in memory at once.
                // The same value is written to the message cache on the manager's executor, off
                // the calling thread.
                ChatTranslationManager.getInstance().getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        MsgCacheItem.updateMsgTranslationState(entity.groupId, entity.msgId, 3);
                    }
                });
            }
        }
        // States 0, 3 and 4 hide everything. State 1 shows the animation and status text with only
        // the second divider. State 2 shows the translated text, the status label and both
        // dividers. Any other value leaves visibility untouched.
        switch (entity.translationState) {
            case 0:
            case 3:
            case 4:
                translationStatusContainer.setVisibility(View.GONE);
                translationView.setVisibility(View.GONE);

                translatingAnim.setVisibility(View.GONE);
                translationStatusView.setVisibility(View.GONE);

                translationDivider.setVisibility(View.GONE);
                translationDivider2.setVisibility(View.GONE);
                break;
            case 1:
                // 正在翻译
                translatingAnim.setVisibility(View.VISIBLE);
                translationStatusView.setVisibility(View.VISIBLE);
                translationStatusView.setText(R.string.xiaoyun_translation_ing);

                translationDivider.setVisibility(View.GONE);
                translationDivider2.setVisibility(View.VISIBLE);

                translationStatusContainer.setVisibility(View.VISIBLE);
                translationView.setVisibility(View.GONE);
                break;
            case 2:
                translationStatusContainer.setVisibility(View.VISIBLE);
                translationView.setVisibility(View.VISIBLE);

                translatingAnim.setVisibility(View.GONE);
                translationStatusView.setVisibility(View.VISIBLE);
                translationView.setText(SpanTextUtils.toSpannable(translationView.getContext(), entity.translation));
                translationStatusView.setText(R.string.xiaoyun_translation);

                translationDivider.setVisibility(View.VISIBLE);
                translationDivider2.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * bindData's entry point: the same as buildMessageSpans with the reply prefix enabled.
     */
    public static SpannableString buildMessageText(TextMsgEntity entity, SpannableString messageStr,
                                                   int color, TextView contentView,
                                                   int maxWidth,
                                                   ChatAdapterCallbacks.MessageActionListener listener) {
        return buildMessageSpans(entity, messageStr, color, contentView, maxWidth, listener, true);
    }

    /**
     * Spans are set on messageStr in place, so the caller's object carries them. When images exist
     * or showReply applies to a text message, a new SpannableString is returned, so callers must
     * use the return value. Entities that are neither text nor system messages come back
     * unchanged.
     */
    public static SpannableString buildMessageSpans(RecMessageItem entity, SpannableString messageStr
            , int color, TextView contentView,
                                                    int maxWidth,
                                                    ChatAdapterCallbacks.MessageActionListener listener,
                                                    boolean showReply) {
        List<MarkBlock> markBlocks;
        boolean isLeftShow;
        Context context = contentView.getContext();
        Resources res = context.getResources();
        // Negative widths are clamped to 0, giving zero-size images instead of negative bounds.
        int bitmapWidth = Math.max(maxWidth, 0);
        boolean isTextMsg = entity instanceof TextMsgEntity;

        if (entity instanceof TextMsgEntity) {
            TextMsgEntity textEntity = (TextMsgEntity) entity;
            // isLeftShow is true only for forwarded text messages and is passed on to onMarkClick;
            // system messages always use false.
            isLeftShow = !TextUtils.isEmpty(textEntity.forwardPersonName);
            markBlocks = textEntity.markBlocks;
        } else if (entity instanceof SystemMsgEntity) {
            markBlocks = ((SystemMsgEntity) entity).markBlocks;
            isLeftShow = false;
        } else {
            return messageStr;
        }
        SpannableString contentSpan = null;
        //Span Click
        if (markBlocks != null) {
            // markId is the 1-based position of item in markBlocks. It is incremented before the
            // null check, so it stays aligned with the list index. skipPositionList holds, as
            // strings, the markId of each image whose gap to the next image is empty or whitespace
            // only.
            int markId = 0;
            HashSet<String> skipPositionList = new HashSet<String>();
            List<MarkBlock> imaSpanList = null;
            for (MarkBlock item : markBlocks) {
                markId++;
                if (item == null)
                    continue;
                MarkBlock nextItem = null;
                // nextItem is the element right after item, or null for the last one. For example,
                // with 3 blocks, the item at index 1 has markId 2 and reads index 2.
                if (markId - 1 < markBlocks.size() - 1) {
                    nextItem = markBlocks.get(markId);
                }
                // At and link blocks get a ColorLinkSpan whose own value is null; a click reports
                // the block's type and data instead.
                if ("at".equals(item.getType()) || "link".equals(item.getType())) {
                    final MarkBlock fitem = item;
                    final boolean fIsLeftShow = isLeftShow;

                    ColorLinkSpan.OnSpanClickListener listen = new ColorLinkSpan.OnSpanClickListener() {

                        @Override
                        public void onClick(String value) {
                            notifyMarkClick(listener, fitem, fIsLeftShow, value);
                        }
                    };

                    ColorLinkSpan colorSpan = new ColorLinkSpan(null,
                            res.getColor(color), listen, false);

                    int start = item.getStart();
                    // The range runs from start to start + length in messageStr's offsets; for
                    // example, start 4 and length 3 cover chars 4 to 6.
                    int end = item.getStart() + item.getLength();
                    // The span is exclusive at both ends, so text typed at either end of the
                    // range does not join the span.
                    setSpanSafely(messageStr, colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("image".equals(item.getType())) {
                    // Image blocks are ignored for system messages, so only text messages get
                    // inline images and the newline pass.
                    if ((!(entity instanceof SystemMsgEntity))) {
                        if (imaSpanList == null)
                            imaSpanList = new ArrayList<>();
                        imaSpanList.add(item);
                        // A loaded span (type 1) is searched for only when the view's tag, still
                        // the previous bind's entity, has the same msgId, so one message never
                        // borrows another's image.
                        RecMessageItem viewTag = (RecMessageItem) contentView.getTag();
                        RichImageSpan richImageSpan = null;
                        if (viewTag != null && TextUtils.equals(viewTag.msgId, entity.msgId)) {
                            richImageSpan = findRichImageSpan(contentView, item.getData(), 1, null);
                        }
                        Drawable drawable = null;
                        int imageH;
                        // Height keeps the block's aspect ratio at the bubble width. For example,
                        // width 752 and a 400×300 image give ratio 0.75 and 564 px; without both
                        // sizes the image is square.
                        if (item.getW() > 0 && item.getH() > 0) {
                            float ratio = (float) item.getH() / (float) item.getW();
                            imageH = scaleByRatio(bitmapWidth, ratio);
                        } else {
                            imageH = bitmapWidth;
                        }
                        int start = item.getStart();
                        int end = item.getStart() + item.getLength();
                        // These flags pick the margins in buildInsetDrawable: no gap at the text's
                        // start or end, and a small gap next to an image separated only by
                        // whitespace.
                        boolean startEdge = start == 0;
                        boolean endEdge = end == messageStr.length();
                        // For example, take images at [0,1) and [2,3) with one space between. For
                        // the first (markId 1) the gap " " is blank, so "1" is stored and
                        // hasNextEmpty is true. For the second (markId 2) "1" is found, so
                        // hasPreEmpty is true.
                        boolean hasPreEmpty = skipPositionList.contains(markId - 1 + "");
                        boolean hasNextEmpty = false;
                        if (nextItem != null && "image".equals(nextItem.getType())) {
                            CharSequence textIn = null;
                            // subSequence throws when the next block starts before this one ends
                            // or lies outside the string. textIn then stays null, and the gap
                            // counts as not empty.
                            try {
                                textIn = messageStr.subSequence(end, nextItem.getStart());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (textIn != null && (textIn.length() == 0 || TextUtils.isEmpty(textIn.toString().trim()))) {
                                skipPositionList.add(markId + "");
                                hasNextEmpty = true;
                            }
                        }
                        RichImageSpan imageSpan;
                        // The loaded drawable is unwrapped from the old InsetDrawable and re-inset
                        // with this bind's margins. It keeps type 1, so no load is started below.
                        if (richImageSpan != null) {
                            // 图片已在内存中
                            Drawable inner = ((InsetDrawable) richImageSpan.getDrawable()).getDrawable();
                            drawable = buildInsetDrawable(inner, bitmapWidth,
                                    imageH, startEdge, endEdge, hasPreEmpty, hasNextEmpty);
                            imageSpan = new RichImageSpan(drawable,
                                    item.getData(), 1, contentView);
                        } else {
                            // set placeholder
                            drawable = ResourcesCompat.getDrawable(res,
                                    R.drawable.layer_list_img_placeho, null);
                            drawable = buildInsetDrawable(drawable, bitmapWidth, imageH, startEdge, endEdge,
                                    hasPreEmpty, hasNextEmpty);

                            imageSpan = new RichImageSpan(drawable,
                                    item.getData(), 0, contentView);
                        }

                        // begin spans
                        setSpanSafely(messageStr, imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // This full-size URL is used only for the Glide load; the click handler
                        // reports the raw block data.
                        String url = YzjRemoteUrlAssembler.assemble(item.getData(),
                                YzjRemoteUrlAssembler.DownloadType.BIG, "xuntong");
                        MarkBlock imageBlock = item;
                        // A ClickableSpan over the same range as the image reports taps with the
                        // entity and the block's data.
                        setSpanSafely(messageStr, new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                if (listener != null) {
                                    listener.onImageClick(entity, imageBlock.getData());
                                }
                            }
                        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (richImageSpan == null) {
                            loadRichImage(context, url, imageBlock,
                                    contentView, entity, bitmapWidth, imageH, messageStr, startEdge, endEdge
                                    , hasPreEmpty, hasNextEmpty);
                        }
                    }
                }
            }
            // This second pass puts each image on its own line. Blocks are sorted by start and
            // edited from last to first, so each edit in builder uses messageStr offsets that
            // edits further right have not shifted. An image ending the text gets nothing.
            if (imaSpanList != null && imaSpanList.size() > 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder(messageStr);
                Collections.sort(imaSpanList, new Comparator<MarkBlock>() {
                    @Override
                    public int compare(MarkBlock o1, MarkBlock o2) {
                        return o1.getStart() - o2.getStart();
                    }
                });
                for (int i = imaSpanList.size() - 1; i >= 0; i--) {
                    MarkBlock imageBlock = imaSpanList.get(i);
                    int end = imageBlock.getStart() + imageBlock.getLength();
                    if (end < messageStr.length()) {
                        // The last image gets a newline after it unless one is already there.
                        if (i == imaSpanList.size() - 1) {
                            if (messageStr.charAt(end) != '\n') {
                                builder.insert(end, "\n");
                            }
                        } else {
                            int nextStart = imaSpanList.get(i + 1).getStart();
                            CharSequence textIn = null;
                            try {
                                textIn = messageStr.subSequence(end, nextStart);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Between two images, a blank or whitespace-only gap collapses to one
                            // newline, and an empty gap gets one inserted; for example, "[A]
                            // [B]" becomes "[A]\n[B]". Otherwise a newline is inserted unless the
                            // text after A already starts with one.
                            if (textIn != null && (textIn.length() == 0 || TextUtils.isEmpty(textIn.toString().trim()))) {
                                // 如果有一大段空格，则用换行覆盖
                                builder.replace(end, nextStart, "\n");
                            } else {
                                if (messageStr.charAt(end) != '\n') {
                                    // 没有换行则插入换行
                                    builder.insert(end, "\n");
                                }
                            }
                        }
                    }
                }
                // The rebuilt text keeps the spans copied from messageStr, and only the returned
                // value contains the added newlines.
                messageStr = new SpannableString(builder);
            }
        }
        // With showReply on a text message the body gets a prefix. For non-reply messages
        // contentSpan stays null and the body is just copied.
        if (showReply && isTextMsg) {
            TextMsgEntity textEntity = (TextMsgEntity) entity;
            if (textEntity.isReplyMsg()) {
                String replyText = res.getString(R.string.reply);
                String aText = "@" + textEntity.getReplyPersonName();
                // The prefix is the reply label, "@" plus the name, then " : ". The color span
                // covers only "@name"; for example, a 2-character label and the name "Li" give the
                // span [2, 5).
                String replyContent = replyText + aText + " : ";
                final int POS_AT_START = replyText.length();
                final int POS_AT_END = replyText.length() + aText.length();
                contentSpan = new SpannableString(replyContent);
                // The name is clickable only when mark blocks exist. With a replyPersonId, the
                // click goes through notifyReplyClick with that id. Without one, the span carries
                // "@name" as its value and the click goes to onUrlClick.
                if (textEntity.markBlocks != null) {
                    if (!TextUtils.isEmpty(textEntity.replyPersonId)) {
                        ColorLinkSpan.OnSpanClickListener listen = new ColorLinkSpan.OnSpanClickListener() {

                            @Override
                            public void onClick(String value) {
                                notifyReplyClick(listener, textEntity, value);
                            }
                        };
                        ColorLinkSpan colorSpan = new ColorLinkSpan(textEntity.replyPersonId,
                                res.getColor(color), listen, false);
                        contentSpan.setSpan(colorSpan, POS_AT_START, POS_AT_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        ColorLinkSpan.OnSpanClickListener listen = new ColorLinkSpan.OnSpanClickListener() {
                            @Override
                            public void onClick(String value) {
                                notifyUrlClick(listener, value);
                            }
                        };
                        ColorLinkSpan colorSpan = new ColorLinkSpan(aText,
                                res.getColor(color), listen, false);
                        contentSpan.setSpan(colorSpan, POS_AT_START, POS_AT_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(contentSpan == null ? "" : contentSpan);
            builder.append(messageStr);
            messageStr = new SpannableString(builder);
        }
        return messageStr;
    }

    /**
     * The clicked value is ignored; the block's own type and data are reported.
     */
    private static void notifyMarkClick(ChatAdapterCallbacks.MessageActionListener listener, MarkBlock fitem, boolean fIsLeftShow, String value) {
        if (listener != null) {
            listener.onMarkClick(fitem.getType(), fitem.getData(), fIsLeftShow);
        }
    }

    /**
     * Reports under the fixed type "__android_local_reply" with the clicked person id; the flag is
     * true only for forwarded messages.
     */
    private static void notifyReplyClick(ChatAdapterCallbacks.MessageActionListener listener, TextMsgEntity textEntity, String value) {
        if (listener != null) {
            listener.onMarkClick("__android_local_reply", value, !TextUtils.isEmpty(textEntity.forwardPersonName));
        }
    }

    private static void notifyUrlClick(ChatAdapterCallbacks.MessageActionListener listener, String value) {
        if (listener != null) {
            listener.onUrlClick(value);
        }
    }

    /**
     * Tries a plain setSpan, which throws on a range outside the text. If it throws, the stack
     * trace is logged and the same arguments go to SpanUtils.setSpan.
     */
    private static void setSpanSafely(SpannableString messageStr, Object what, int start, int end, int flag) {
        try {
            messageStr.setSpan(what, start, end, flag);
        } catch (Exception e) {
            Logger.error("yzj-im", Log.getStackTraceString(e));
            SpanUtils.setSpan(messageStr, what, start, end, flag);
        }
    }

    /**
     * The requested size defaults to 260×260. With known sizes, the width becomes min(width, 500)
     * when height/width is below 1.6 (otherwise it stays 260), and the height follows the ratio.
     * For example, 752×376 gives 500×250, while 752×1504 gives 260×520.
     */
    private static void loadRichImage(Context context,
                                      final String url,
                                      final MarkBlock markBlock, final TextView contentView,
                                      final RecMessageItem item,
                                      final int width, final int height,
                                      final SpannableString messageStr,
                                      final boolean startEdge, final boolean endEdge,
                                      final boolean hasTopEmpty, final boolean hasBottomEmpty) {
        Logger.debug("edmund", "TMH loadImageIntoRichImageSpan, mbdata = " + markBlock.getData());
        int wid = 260;
        int hei = 260;
        if (width > 0 && height > 0) {
            float ratio = (float) height / (float) width;
            if (ratio < 1.6f) {
                wid = Math.min(width, 500);
            }
            hei = scaleByRatio(wid, ratio);
        }
        // Both listener callbacks return true, which in Glide keeps the target from being
        // notified, so the empty SimpleTarget only sets the requested size. On failure the
        // placeholder stays.
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        boolean isFromMemoryCache = dataSource == DataSource.MEMORY_CACHE;
                        Logger.debug("edmund", "TMH loadImageIntoRichImageSpan onResourceReady, isFromMem = " + isFromMemoryCache);
                        // On a memory-cache hit, the loaded span is also put on messageStr itself,
                        // the text this bind is building, at the block's range.
                        if (isFromMemoryCache) {
                            int start = markBlock.getStart();
                            int end = markBlock.getStart() + markBlock.getLength();
                            Drawable img = new RichDrawable(resource);
                            img = buildInsetDrawable(img, width, height,
                                    startEdge, endEdge, hasTopEmpty, hasBottomEmpty);
                            RichImageSpan imageSpan = new RichImageSpan(img,
                                    markBlock.getData(), 1, contentView);
                            setSpanSafely(messageStr, imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        // 如果消息已经改变，则不设置
                        RecMessageItem viewTag = (RecMessageItem) contentView.getTag();
                        // Only a view whose tag still names this message is updated. A copy of its
                        // current text comes back through msg, gets the loaded span over the range
                        // of the first image span with this file id (of any type), and is set
                        // again. Without a matching span nothing changes.
                        if (viewTag != null && TextUtils.equals(viewTag.msgId, item.msgId)) {
                            Object[] msg = new Object[1];
                            RichImageSpan richImageSpan = findRichImageSpan(contentView,
                                    markBlock.getData(), -1, msg);
                            if (richImageSpan != null) {
                                RichImageSpan replaceSpan = null;
                                SpannableString replaceStr = (SpannableString) msg[0];
                                int spanStart = replaceStr.getSpanStart(richImageSpan);
                                int spanEnd = replaceStr.getSpanEnd(richImageSpan);
                                Drawable img = new RichDrawable(resource);
                                img = buildInsetDrawable(img, width, height,
                                        startEdge, endEdge, hasTopEmpty, hasBottomEmpty);
                                replaceSpan = new RichImageSpan(img,
                                        markBlock.getData(), 1, contentView);
                                setSpanSafely(replaceStr, replaceSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                contentView.setText(replaceStr);
                            }
                        }
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        return true;
                    }
                }).into(new SimpleTarget<Drawable>(wid, hei) {

                      @Override
                      public void onResourceReady(Drawable resource,
                                                  Transition<? super Drawable> transition) {
                      }
                });
    }

    /**
     * Copies the view's text into a new SpannableString and hands the copy out through msg[0] when
     * msg is given. It returns the first RichImageSpan whose file id equals url and whose type
     * equals type, or whose type is anything when type is negative. It returns null if there is no
     * match or the copy fails.
     */
    private static RichImageSpan findRichImageSpan(TextView contentView, String url, int type,
                                                   Object[] msg) {
        RichImageSpan richImageSpan = null;
        SpannableString spanContent = null;
        try {
            spanContent = new SpannableString(contentView.getText());
            if (msg != null && msg.length > 0) {
                msg[0] = spanContent;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (spanContent != null) {
            RichImageSpan[] richImageSpans = spanContent.getSpans(0, spanContent.length(), RichImageSpan.class);
            Logger.debug("edmund", "TMH findRichImageSpan, richImageSpans count = " + richImageSpans.length);
            if (richImageSpans != null) {
                for (RichImageSpan span : richImageSpans) {
                    if (TextUtils.equals(url, span.getFileId())
                            && (type < 0 || type == span.getType())) {
                        return span;
                    }
                }
            }
        }
        return richImageSpan;
    }

    /**
     * The top inset is 0 at the text's start, smallMarginPx after a whitespace-only gap to the
     * previous image, and marginPx otherwise; the bottom works the same way. The bounds grow by
     * both insets; for example, height 250 with insets of 11 and 2 px gives 263 px.
     */
    private static Drawable buildInsetDrawable(Drawable inner, int width, int height,
                                               boolean startEdge, boolean endEdge, boolean hasTopEmpty,
                                               boolean hasBottomEmpty) {
        int top = startEdge ? 0 : (hasTopEmpty ? smallMarginPx : marginPx);
        int bottom = endEdge ? 0 : (hasBottomEmpty ? smallMarginPx : marginPx);
        InsetDrawable drawable = new InsetDrawable(inner,
                0, top, 0, bottom);
        drawable.setBounds(0, 0, width, height + top + bottom);
        return drawable;
    }

    /**
     * Scales the width by height/width, with the ratio floored at 0.15 so very wide images keep
     * some height; for example, 500 px at ratio 0.1 gives 75 px, and the cast truncates.
     */
    private static int scaleByRatio(int wid, float ratio) {
        float scale = ratio < 0.15f ? 0.15f : ratio;
        return (int) (wid * scale);
    }
}
