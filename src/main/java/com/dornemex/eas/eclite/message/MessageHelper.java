package com.dornemex.eas.eclite.message;

import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Message actions that reach the IM server: read receipts and voice files.
 */
public final class MessageHelper {

    private MessageHelper() {
    }

    /** Tells the server the message has been read (a "messageRead" entry, as the other clients sync it). */
    public static void markAsRead(final String msgId) {
        RequestManager.getInstance().enqueue(new PureJSONRequest<String>(
                UrlUtils.buildUrl("xuntong/ecLite/convers/postByType.action"), null) {
            @Override
            public String getPureJSON() throws JSONException {
                JSONObject entry = new JSONObject().put("msgId", msgId)
                        .put("updateTime", String.valueOf(System.currentTimeMillis()));
                return new JSONObject().put("type", "messageRead").put("entry", entry).toString();
            }

            @Override
            protected String parse(String rawResult) {
                return rawResult;
            }
        });
    }

    /** Where the voice message's audio is kept: voice/&lt;msgId&gt; in the app's files. */
    public static String getVoiceFilePath(String msgId) {
        File dir = new File(MelvenixApplication.getContext().getFilesDir(), "voice");
        return new File(dir, msgId).getAbsolutePath();
    }

    /** Fetches the voice message's audio from the server into its file; throws when it can't. */
    public static File downloadVoice(String publicId, String msgId) throws IOException {
        String url = UrlUtils.buildUrl("xuntong/ecLite/convers/getFile.action") + "?msgId=" + msgId
                + (publicId == null ? "" : "&publicId=" + publicId);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("voice download failed: " + connection.getResponseCode());
            }
            File file = new File(getVoiceFilePath(msgId));
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        } finally {
            connection.disconnect();
        }
    }
}
