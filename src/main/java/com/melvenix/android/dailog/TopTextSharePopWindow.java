/*
 * Inflates top_text_share_pop_window at the caller's size and fills its image, text and source
 * views; callers set the image url, the share data and the source text before showing it.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.TopTextShareData;
import com.melvenix.client.R;

/**
 * Shows the workbench's header text over its image, with where it comes from, ready to share.
 */
public class TopTextSharePopWindow extends PopupWindow {
    private final Activity activity;
    private final ImageView imageView;
    private final TextView textView;
    private final TextView sourceView;

    public TopTextSharePopWindow(Activity activity, int width, int height) {
        super(activity.getLayoutInflater().inflate(R.layout.top_text_share_pop_window, null), width, height);
        this.activity = activity;
        imageView = getContentView().findViewById(R.id.top_text_share_image);
        textView = getContentView().findViewById(R.id.top_text_share_text);
        sourceView = getContentView().findViewById(R.id.top_text_share_source);
        // Focusable lets the popup take key focus, so the back key reaches it instead of the
        // activity.
        setFocusable(true);
    }

    public void setImageUrl(String url) {
        // An empty or null url leaves the image view as it was, and no load starts while the
        // activity is finishing.
        if (!TextUtils.isEmpty(url) && !activity.isFinishing()) {
            Glide.with(activity).load(url).into(imageView);
        }
    }

    public void setShareData(TopTextShareData data) {
        // The text lines are joined with line breaks, so ["a", "b"] shows as two lines; null text
        // clears the view.
        textView.setText(data.text == null ? "" : TextUtils.join("\n", data.text));
    }

    public void setSourceText(String source) {
        sourceView.setText(source);
    }
}
