/*
 * Looks up the device's country code from a configured web service on a background thread and
 * caches it in PreferenceStore, where getCountryCode reads it back. requestCountryCode builds a
 * JSON description of the app and OS, signs that exact JSON text with hmacSha256Hex, and sends
 * both as request parameters. On a response whose meta.code is 200 it stores data.country_code.
 * Whatever happens, the caller's Callback gets a single success flag, posted to the given Handler
 * or to the main looper.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class IpLocaleFetcher {
    /**
     * Log tag for the warnings written when the request or the service reports failure.
     */
    private static final String TAG = "dwl";
    private Context context;

    public interface Callback {
        void onResult(boolean success);
    }

    public IpLocaleFetcher(Context context) {
        this.context = context;
    }

    /**
     * Reads the code cached by a successful requestCountryCode; until one has been stored, the
     * supplied default comes back.
     */
    public static String getCountryCode() {
        return PreferenceStore.getInstance().getString("hs.app.iplocale.PREF_KEY_IPLOCALE", "");
    }

    /**
     * Keys HMAC-SHA256 with the UTF-8 bytes of key, digests the UTF-8 bytes of data, and renders
     * each digest byte as two lowercase hex digits, so the 32-byte digest becomes a 64-character
     * string. Returns null when the platform has no HmacSHA256 provider.
     */
    private static String hmacSha256Hex(String data, String key) {
        String _hash = null;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");

            byte[] rawHmac = null;
            try {
                SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256");
                mac.init(signingKey);
                byte[] rawHmacBytes = data.getBytes("UTF-8");
                rawHmac = mac.doFinal(rawHmacBytes);
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (IllegalStateException e2) {
                e2.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < rawHmac.length; i++) {
                // %02x on a byte prints negative values as their unsigned form, so a byte of -1
                // becomes "ff" and each byte always yields exactly two characters.
                String hexStr = String.format("%02x",rawHmac[i]);
                sb.append(hexStr);
            }

            _hash = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return _hash;
    }


    /**
     * Each call starts a new thread, so concurrent calls each make their own request and each
     * invoke the callback once. callback must be non-null because it is called unconditionally.
     */
    public final void requestCountryCode(final Callback callback, final Handler callbackHandler) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                boolean result = false;
                try {
                    String url = ServiceConfig.getIpLocaleUrl();
                    if (!url.endsWith("/")) {
                        url += "/";
                    }
                    FileDownloader download = new FileDownloader(url, HttpRequest.HttpMethod.GET);
                    JSONObject json = new JSONObject();

                    json.put("app", context.getPackageName());
                    // getPackageInfo can throw NameNotFoundException; like JSON or network errors,
                    // it lands in the catch below and the result stays false.
                    json.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
                    json.put("platform", "android");
                    json.put("os_version", Build.VERSION.SDK_INT);
                    json.put("timestamp", System.currentTimeMillis());

                    // request body is signed with HMAC-SHA256
                    HashMap<String, String> parameterMap = new HashMap<>();
                    String content = json.toString();
                    String secret = ServiceConfig.getSignatureSecret();
                    // The signature covers the exact content string sent below, so content must
                    // not be rebuilt or altered after signing.
                    String signature = hmacSha256Hex(content, secret);
                    parameterMap.put("content", content);
                    parameterMap.put("signature", signature);
                    download.setParameters(parameterMap);

                    download.setTimeout(30000);
                    download.execute();

                    if (download.isSucceeded()) {
                        String resp = download.getBodyString();
                        json = new JSONObject(resp);

                        // A missing meta object or a non-JSON body throws, which is caught below
                        // and reported as failure.
                        int code = json.getJSONObject("meta").getInt("code");

                        if (code == 200) {
                            String cc = json.getJSONObject("data").getString("country_code");
                            // Stored under the same key that getCountryCode reads.
                            PreferenceStore.getInstance().putString("hs.app.iplocale.PREF_KEY_IPLOCALE", cc);
                            result = true;
                        } else {
                            DebugLog.logWarning(TAG, "failed. code: " + json.getJSONObject("meta").getInt("code"));
                        }
                    } else {
                        DebugLog.logWarning(TAG, download.getError().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally, so the callback is posted even after an exception; a null
                    // callbackHandler falls back to the main thread.
                    Handler handler = callbackHandler == null ? new Handler(Looper.getMainLooper()) : callbackHandler;
                    // Copied into a final local because the anonymous Runnable can only capture
                    // effectively final variables.
                    final boolean success = result;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(success);
                        }
                    });
                }
            }
        }).start();
    }
}
