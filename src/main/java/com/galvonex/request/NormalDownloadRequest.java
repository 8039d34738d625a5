package com.galvonex.request;

import com.galvonex.common.util.FileIOUtils;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkResponse;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.io.File;
import java.io.IOException;

/**
 * Downloads a file (GET) to a path; its result is the file written.
 */
public class NormalDownloadRequest extends Request<File> {

    private final String savePath;

    public NormalDownloadRequest(String url, Response.Listener<File> listener, String savePath) {
        super(0, url, listener);
        this.savePath = savePath;
    }

    @Override
    public Response<File> parseNetworkResponse(NetworkResponse response) {
        File file = new File(savePath);
        if (FileIOUtils.writeFileFromIS(file, response.getInputStream())) {
            return Response.success(file);
        }
        return Response.error(new NetworkException(new IOException("can't write " + savePath)));
    }

    @Override
    protected File parse(String result) {
        return new File(savePath);
    }
}
