/*
 * Immutable snapshot of a Builder: the constructor copies the builder's three values, so later
 * setter calls on the builder do not change params already built.
 */
package com.galvonex.web.ui;

/**
 * What a light app is opened with: its id, the parameters for its page, the request code.
 */
public class WebParams {

    public final String appId;
    public final String urlParam;
    public final int requestCode;

    private WebParams(Builder builder) {
        appId = builder.appId;
        urlParam = builder.urlParam;
        requestCode = builder.requestCode;
    }

    public static class Builder {
        private String appId;
        private String urlParam;
        /**
         * Left at -1, goToWeb passes a negative request code to startActivityForResult, so no
         * result comes back.
         */
        private int requestCode = -1;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setUrlParam(String urlParam) {
            this.urlParam = urlParam;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public WebParams build() {
            return new WebParams(this);
        }
    }
}
