/*
 * Asks an IP-to-country service for the device's country. buildParams sends the device IP, and
 * parseResponse pulls country_code out of the response data. deliverResult hands that code to the
 * listener on the thread that called execute. getPath is the dispatcher's cache key, so a cached
 * result is reused by later requests.
 */
package com.galbevio.emoji;

import org.json.JSONObject;

public final class IpLocaleRequest extends ServerApiRequest {
    private IpLocaleRequest.LocaleListener listener;

    protected final ApiResult parseResponse(JSONObject data) {
        IpLocaleRequest.LocaleResult result = new IpLocaleRequest.LocaleResult();
        // optString yields an empty string when country_code is absent, and the region listener
        // ignores empty codes.
        result.countryCode = data.optString("country_code");
        return result;
    }

    public final String getUrl() {
        return RemoteConfig.getString("https://service.vallara.net/ip2country/get", "libCommons", "IpCountryUrl");
    }

    final protected void deliverResult(final ApiResult apiResult) {
        if (this.listener != null) {
            this.listener.onCountryCode(((LocaleResult) apiResult).countryCode);
        }
    }

    public final JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("ip", NetworkUtils3.getIpAddress(AppContext4.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    protected final String getPath() {
        return "iplocale/";
    }

    public IpLocaleRequest(IpLocaleRequest.LocaleListener listener) {
        this.listener = listener;
    }

    public static abstract interface LocaleListener {
        public abstract void onCountryCode(String countryCode);
    }

    static final class LocaleResult implements ApiResult {
        String countryCode;
    }
}
