/*
 * Builds a multipart upload of log archives to the gateway's xlog upload address and reads back
 * the stored file's id. The paths and saveAs must be set before getBody runs. getBody writes the
 * saveAs field first, then one application/zip part per path in list order. parse takes the id
 * from the JSON reply.
 */
package com.galvonex.log;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads log archives as a multipart form: a "saveAs" field ("1": keep the file on the server,
 * "0": the daily automatic upload) and one "file" part per path. The answer is the uploaded
 * file's id.
 */
public class XlogUploadFileRequest extends Request<String> {

    /**
     * Also written into getBodyContentType, and the two must match for the server to split the
     * parts. The boundary text must not occur inside an uploaded file.
     */
    private static final String BOUNDARY = "----xlog-upload-boundary";

    private List<String> mFilePaths = new ArrayList<>();
    private String saveAs = "0";

    public XlogUploadFileRequest(Response.Listener<String> listener) {
        super(1, UrlUtils.buildUrl("/gateway/xlog/upload"), listener);
    }

    public void setmFilePaths(List<String> filePaths) {
        mFilePaths = filePaths;
    }

    public void setSaveAs(String saveAs) {
        this.saveAs = saveAs;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"saveAs\"\r\n\r\n" + saveAs + "\r\n");
        // With an empty path list, the body holds only the saveAs part and the closing boundary.
        for (String path : mFilePaths) {
            File file = new File(path);
            write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/zip\r\n\r\n");
            // Each file is read whole into memory; a missing or unreadable file makes getBody
            // throw.
            body.write(Files.readAllBytes(file.toPath()));
            write(body, "\r\n");
        }
        // The closing boundary is the boundary followed by two dashes, which ends the form.
        write(body, "--" + BOUNDARY + "--\r\n");
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected String parse(String result) throws ParseException {
        try {
            // A reply that is not JSON or has no fileId string becomes a ParseException wrapping
            // the cause.
            return new JSONObject(result).getString("fileId");
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
