/*
 * Routes string commands from JavaScript in a game page to native handlers kept in one static
 * table keyed by action name. invoke looks up the handler and passes it the GameView, the action
 * name and the raw data string. Most handlers answer through gv.notifyDidFinish, using the action
 * name as the reply key. Some handlers send no reply: setCoin, quit, closeEventDidReceive,
 * adShowChanceArrived, logEvent, setUserLevel and sendNotification. Handlers that change view
 * state or start ad loading queue work through gv.post or the ad handler. Replies are either
 * single-quoted strings made by quoteString or JSON text.
 */
package com.galbevio.emoji;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import net.vallara.internal.h5game.EmptySessionTask;
import net.vallara.internal.h5game.GameView;
import net.vallara.internal.h5game.HideOriginalLoadingTask;
import net.vallara.internal.h5game.RewardedAdLoadTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameJsBridge {

    /**
     * Must be set before JavaScript calls arrive; while it is null every call is silently dropped.
     */
    public GameView gameView;

    /**
     * Android calls JavascriptInterface methods on a WebView background thread, not the main
     * thread, so handlers that touch view state queue work through post. The action name doubles
     * as the callback key, so the answer is matched to the request by action name alone. Unknown
     * actions get the quoted reply 'unsupported_action'.
     */
    @JavascriptInterface
    public final void invoke(String action, String data) {
        GameView gv = gameView;
        if (gv == null) {
            return;
        }

        Log.d(getClass().getSimpleName(), "invoke: " + action + "," + data);
        ActionHandler handler = handlers.get(action);
        if (handler != null) {
            handler.handle(gv, action, data);
        } else {
            gv.notifyDidFinish(action, quoteString("unsupported_action"));
        }
    }

    /**
     * One implementation per action; cb is the name used to address the reply and data is the
     * unparsed payload from JavaScript.
     */
    interface ActionHandler {

        void handle(GameView gv, String cb, String data);
    }

    /**
     * Static and filled once in the initializer below, so every bridge instance shares the same
     * table. Its key set is also reported to the page as supported_apis, in HashMap order, which
     * is unspecified.
     */
    private static HashMap<String, ActionHandler> handlers = new HashMap<>();

    static {

        handlers.put("initializeAsync", new ActionHandler() {

            @Override
            public void handle(GameView gv, String cb, String data) {
                // Marks the game as playing and sets the loading progress speed before any reply
                // is built, so these take effect even when the handler name in data is invalid.
                gv.state = GameView.PlayState.PLAYING;
                gv.progressSpeed = 5;

                GameInfo game = gv.getGame();
                if (game != null && game.isOfficialChannel()) {
                    gv.trackEvent("h5_game_initialize", null);
                    // Load time is bucketed with inclusive upper bounds: 500 ms gives "0-0.5s",
                    // 1500 ms gives "1-2s", 6000 ms gives "4-6s" and 6001 ms gives "6s+".
                    long duration = System.currentTimeMillis() - gv.loadStartTime;
                    gv.logger.log("costTime", duration, "didInitialize");
                    Map<String, Object> params = new HashMap<>();
                    String timeEvent;
                    if (duration <= 500) {
                        timeEvent = "0-0.5s";
                    } else if (duration <= 1000) {
                        timeEvent = "0.5-1s";
                    } else if (duration <= 2000) {
                        timeEvent = "1-2s";
                    } else if (duration <= 3000) {
                        timeEvent = "2-3s";
                    } else if (duration <= 4000) {
                        timeEvent = "3-4s";
                    } else if (duration <= 6000) {
                        timeEvent = "4-6s";
                    } else {
                        timeEvent = "6s+";
                    }
                    params.put("time", timeEvent);
                    params.put("local_play", gv.useLocalFile);
                    gv.trackEvent("h5_game_initialize_time_cost", params);

                    // Runs only when the session reports both loaded and closed. It fetches the
                    // game's .zip package so the game can later be played from local storage. Each
                    // early exit reports an H5GameException with a code through the dispatcher
                    // instead of throwing.
                    if (gv.gamePlay.loaded && gv.gamePlay.closed) {
                        // Fetch the game package in the background
                        GameDownloader downloader = new GameDownloader(game);
                        CallbackDispatcher callback = new CallbackDispatcher<>(new NoopDownloadCallback(downloader));
                        DebugLogger downloadLogger = new DebugLogger(GameStorage.getInstance().context,
                                downloader.getClass().getSimpleName() + "#" + downloader.game.getId());
                        if (!downloader.game.isOfficialChannel()) {
                            downloadLogger.log("break: original game only");
                            callback.dispatch(null, new H5GameException("item_unavailable", null));
                        } else {
                            GameStorage.getInstance();
                            // The package URL comes from the game URL with a .zip sibling; a null
                            // result means the game URL could not be mapped.
                            String url = GameStorage.resolveSiblingUrl(downloader.game, ".zip");
                            if (url == null) {
                                downloadLogger.log("break: game URL invalid", downloader.game.getUrl());
                                callback.dispatch(null, new H5GameException("invalid_format",
                                        "game url invalid: " + downloader.game.getUrl()));
                            } else if (!CachedDownloader.isPending(url)) {
                                downloader.reportDownloadProgress(0.0);
                                String localPath = GameStorage.getInstance().getLocalPlayPath(downloader.game.getId(), null);
                                downloadLogger.log("start downloading", url, "to", localPath);
                                CachedDownloader fileDownloader = new CachedDownloader(url);
                                // The game's checksum is handed to the downloader. The completion
                                // callback receives the logger, the dispatcher and the target path
                                // for when the download ends.
                                fileDownloader.checksum = downloader.game.getChecksum();
                                fileDownloader.debug = true;
                                fileDownloader.download(new DownloadCompletionCallback(downloader, downloadLogger, callback, localPath));
                            } else {
                                downloadLogger.log("break: game is downloading");
                                callback.dispatch(null, new H5GameException("duplicate_operation", "game is downloading"));
                            }
                        }
                    }
                }
                // The page must send a JSON object with a "handler" string. If it is missing or
                // unparsable, the reply is 'invalid_param' and no info object is sent, although
                // the tracking and download steps above have already run.
                try {
                    JSONObject object = new JSONObject(data);
                    gv.setJSHandlerName(object.getString("handler"));
                } catch (JSONException e) {
                    gv.notifyDidFinish(cb, quoteString("invalid_param"));
                    return;
                }

                JSONObject result = new JSONObject();

                // A JSONException here is swallowed, so whatever keys were added before the
                // failure are still sent.
                try {
                    result.put("locale", Locale.getDefault().toString());
                    result.put("platform", "Android");
                    result.put("bundle_id", gv.getContext().getPackageName());
                    result.put("gdpr_granted", H5GameSdk.isEnabled());
                    result.put("paused", gv.paused);

                    JSONArray supportedApis = new JSONArray();
                    for (String funcName : handlers.keySet()) {
                        supportedApis.put(funcName);
                    }
                    result.put("supported_apis", supportedApis);

                    // Session keys are included only when a session exists. app_group is added
                    // only for a non-empty app key, and context_type is always an empty string.
                    GameSession session = gv.getGamePlay();
                    if (session != null) {
                        result.put("player_id", session.playerId);
                        result.put("startup_dur", session.getElapsedTime());
                        result.put("context_id", session.getGame().getId());
                        result.put("context_type", "");
                        result.put("coin", session.coins);

                        String appKey = H5GameSdk.getAppKey();
                        if (!TextUtils.isEmpty(appKey)) {
                            result.put("app_group", appKey);
                        }

                        result.put("exchange_rate", session.exchangeRate);
                    }
                } catch (JSONException e) {
                }

                gv.notifyDidFinish(cb, result.toString());
            }
        });

        handlers.put("startGameAsync", new ActionHandler() {

            @Override
            public void handle(final GameView gv, String cb, String data) {
                // An existing session triggers an EmptySessionTask on the view's queue.
                GameSession session = gv.gamePlay;
                if (session != null) {
                    gv.post(new EmptySessionTask(gv, session));
                }

                // With the native loading screen enabled, it is hidden if it has already been
                // dismissed; otherwise the view is told it is paused.
                if (gv.originalLoadingEnabled) {
                    if (gv.loadingDismissed) {
                        gv.post(new HideOriginalLoadingTask(gv));
                    } else {
                        gv.notifyPaused();
                    }
                }
                JSONObject result = new JSONObject();
                // The reply maps player_name to the session's gameName and player_photo to its
                // gameVersion. Without a session the reply is an empty object.
                session = gv.getGamePlay();
                if (session != null) {
                    try {
                        result.put("player_name", session.gameName);
                        result.put("player_photo", session.gameVersion);
                    } catch (JSONException e) {
                    }
                }
                gv.notifyDidFinish(cb, result.toString());
            }
        });

        handlers.put("setCoin", new ActionHandler() {

            @Override
            public void handle(GameView gv, String cb, String data) {
                GameSession session = gv.getGamePlay();
                if (session != null) {
                    try {
                        // The payload is the bare number text, for example "120.5". Text that
                        // cannot be parsed is ignored and the coin count keeps its old value.
                        session.coins = Double.valueOf(data);
                    } catch (NumberFormatException e) {
                    }
                }
            }
        });

        handlers.put("quit", new ActionHandler() {

            @Override
            public void handle(GameView gv, String cb, String data) {
                gv.quit();
            }
        });

        handlers.put("closeEventDidReceive", new ActionHandler() {

            @Override
            public void handle(final GameView gv, String cb, final String data) {
                // Queued through gv.post so the tracker and the quit run from the view's queue
                // rather than the JavaScript thread. Clearing the tracker after end() keeps a
                // repeated event from ending it twice.
                gv.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gv.progressTracker != null) {
                            gv.progressTracker.end();
                            gv.progressTracker = null;
                        }
                        // Any payload other than "handled" (case-insensitive) quits the game,
                        // including an empty or null payload.
                        if (!"handled".equalsIgnoreCase(data)) {
                            gv.quit();
                        }
                    }
                });
            }
        });

        handlers.put("adShowChanceArrived", new ActionHandler() {

            @Override
            public void handle(GameView gv, String cb, String data) {
                GameSession session = gv.getGamePlay();
                if (session != null) {
                    boolean shown = false;
                    GameSession.AdType adType = null;
                    // Accepts either a JSON payload such as {"shown":"shown","type":...} or a
                    // plain word such as "shown". In the JSON form a missing "type" gives whatever
                    // AdType.fromName returns for an empty string. If parsing fails, shown stays
                    // false and adType stays null.
                    if (!TextUtils.isEmpty(data) &&
                            (data.charAt(0) == '{' || data.charAt(0) == '[')) {
                        try {
                            JSONObject obj = new JSONObject(data);
                            shown = "shown".equalsIgnoreCase(obj.optString("shown"));
                            adType = GameSession.AdType.fromName(obj.optString("type"));
                        } catch (JSONException e) {
                        }
                    } else {
                        shown = "shown".equalsIgnoreCase(data);
                    }
                    session.onAdEvent(shown, adType);
                }
            }
        });

        handlers.put("getInterstitialAdAsync", new ActionHandler() {

            @Override
            public void handle(GameView gv, String cb, String data) {
                String adId = null;
                GameSession session = gv.getGamePlay();
                if (session != null) {
                    // Only checks that an interstitial ad id is configured for the session;
                    // nothing is loaded here.
                    adId = session.getAdId(GameSession.AdType.INTERSTITIAL);
                }
                gv.notifyDidFinish(cb, TextUtils.isEmpty(adId) ?
                        quoteString("no_ad") : "{'status':'ok'}");
            }
        });

        handlers.put("ad.loadInterstitialAdAsync", new ActionHandler() {

            @Override
            public void handle(final GameView gv, final String cb, String data) {
                // The callback receives null on success or an error code string, which is returned
                // quoted.
                gv.loadInterstitial(new Callback3() {
                    @Override
                    public void accept(Object o) {
                        String error = (String) o;
                        gv.notifyDidFinish(cb, error == null ? "{'status':'ok'}" : quoteString(error));
                    }
                });
            }
        });

        handlers.put("ad.showInterstitialAdAsync", new ActionHandler() {

            @Override
            public void handle(final GameView gv, final String cb, String data) {
                gv.showInterstitial(new Callback3() {
                    @Override
                    public void accept(Object o) {
                        String error = (String) o;
                        gv.notifyDidFinish(cb, error == null ? "{'status':'ok'}" : quoteString(error));
                    }
                });
            }
        });

        handlers.put("getRewardedVideoAsync", new ActionHandler() {

            @Override
            public void handle(GameView gv, String cb, String data) {
                String adId = null;
                GameSession session = gv.getGamePlay();
                if (session != null) {
                    adId = session.getAdId(GameSession.AdType.REWARDED_VIDEO);
                }
                gv.notifyDidFinish(cb, TextUtils.isEmpty(adId) ?
                        quoteString("no_ad") : "{'status':'ok'}");
            }
        });

        handlers.put("ad.loadRewardedVideoAsync", new ActionHandler() {

            @Override
            public void handle(final GameView gv, final String cb, String data) {
                final Callback3 callback = new Callback3() {
                    @Override
                    public void accept(Object o) {
                        String error = (String) o;
                        gv.notifyDidFinish(cb, error == null ? "{'status':'ok'}" : quoteString(error));
                    }
                };
                // Checks run in order: an ad already loaded replies ok at once, and a load already
                // in flight replies 'ad_is_loading'. A missing ad id replies 'no_ad'.
                if (gv.rewardedAd != null) {
                    callback.accept(null);
                    return;
                } else if (gv.rewardedLoader != null) {
                    callback.accept("ad_is_loading");
                    return;
                }
                String adId = null;
                if (gv.gamePlay != null) {
                    adId = gv.gamePlay.getAdId(GameSession.AdType.REWARDED_VIDEO);
                }
                if (TextUtils.isEmpty(adId)) {
                    callback.accept("no_ad");
                } else {
                    // rewardedLoader is assigned before the task is posted, so a second request
                    // made during loading hits the "ad_is_loading" branch. The posted task is
                    // given the same callback that sends the reply.
                    gv.rewardedLoader = AdLoader2.load(adId);
                    gv.getAdHandler().post(new RewardedAdLoadTask(gv, callback));
                }
            }
        });

        handlers.put("ad.showRewardedVideoAsync", new ActionHandler() {

            @Override
            public void handle(final GameView gv, final String cb, String data) {
                // The first callback argument is the reward as an Integer and the second is
                // unused. With a null reward, org.json's put removes the key, so the reply is just
                // the status.
                gv.showRewardedVideo(new BiCallback() {
                    @Override
                    public void accept(Object o, Object o2) {
                        Integer reward = (Integer) o;
                        try {
                            JSONObject obj = new JSONObject("{'status':'ok'}");
                            obj.put("reward", reward);
                            gv.notifyDidFinish(cb, obj.toString());
                        } catch (JSONException e) {
                        }
                    }
                });
            }
        });

        handlers.put("player.getDataAsync", new ActionHandler() {

            @Override
            public void handle(GameView gv, String cb, String data) {
                GameStorage storage = GameStorage.getInstance();
                // Stored data is returned as-is; when nothing is loaded the page receives an empty
                // object instead of null.
                JSONObject result = storage.loadGameJson(gv.getContext(), gv.getGamePlay());
                gv.notifyDidFinish(cb, (result == null ? new JSONObject() : result).toString());
            }
        });

        handlers.put("player.setDataAsync", new ActionHandler() {

            @Override
            public void handle(GameView gv, String cb, String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    GameStorage storage = GameStorage.getInstance();
                    GameSession session = gv.getGamePlay();
                    if (session != null) {
                        storage.save(session, object);
                    }
                } catch (JSONException e) {
                }
                // Replies with null whether or not the data parsed or a session existed, so the
                // page cannot tell that the save failed.
                gv.notifyDidFinish(cb, null);
            }
        });

        handlers.put("player.setStatsAsync", new ActionHandler() {

            @Override
            public void handle(GameView gv, String cb, String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    // appendStats both records the stats and schedules the stats file to be
                    // rewritten.
                    GameSession2 session = gv.getGamePlay();
                    if (session != null) {
                        session.appendStats(object);
                    }
                } catch (JSONException e) {
                }
                gv.notifyDidFinish(cb, null);
            }
        });

        handlers.put("logEvent", new ActionHandler() {

            @Override
            public void handle(GameView gv, String cb, String data) {
                GameSession session = gv.getGamePlay();
                GameInfo game = session == null ? null : session.getGame();
                // Events are dropped without a reply unless there is a session with a game.
                if (game == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(data);
                    String eventName = object.getString("event");
                    JSONObject parameters = object.optJSONObject("parameters");

                    Map<String, Object> eventParams = null;
                    // Copies the page's parameters, skipping keys whose value is absent. For
                    // {"event":"win","parameters":{"lvl":3}} the tracked map is {lvl=3,
                    // event_name=win}. event_name is put last, so it overrides a parameter of the
                    // same name.
                    if (parameters != null) {
                        eventParams = new HashMap<>();
                        Iterator<String> keys = parameters.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            Object value = parameters.opt(key);
                            if (value != null) {
                                eventParams.put(key, value);
                            }
                        }
                    }

                    Map<String, Object> trackParams = eventParams == null ? new HashMap<String, Object>() : eventParams;
                    trackParams.put("event_name", eventName);
                    // Every custom event is tracked under the one name h5_game_custom_event with
                    // value 0.0; the page's own name travels only in event_name.
                    EventTracker.getInstance().trackEvent(game.getId(), session.sessionId, "h5_game_custom_event", 0.0, trackParams);
                } catch (JSONException e) {
                }
            }
        });

        handlers.put("setUserLevel", new ActionHandler() {

            @Override
            public void handle(GameView gv, String cb, String data) {
                GameSession session = gv.getGamePlay();
                if (session != null) {
                    try {
                        JSONObject object = new JSONObject(data);
                        int level = object.getInt("level");
                        // A missing or non-integer "level" is ignored; updateMaxLevel only ever
                        // raises the stored level.
                        session.updateMaxLevel(level);
                    } catch (JSONException e) {
                    }
                }
            }
        });

        handlers.put("sendNotification", new ActionHandler() {

            @Override
            public void handle(GameView gv, String cb, String data) {
                final GameSession2 session = gv.getGamePlay();
                if (session == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(data);
                    // A largePicture value without "://" is treated as relative to the game URL;
                    // for example "img.png" becomes the game URL plus "/img.png".
                    String url = object.optString("largePicture");
                    if (!TextUtils.isEmpty(url)) {
                        if (!url.contains("://")) {
                            url = session.game.getUrl() + "/" + url;
                        }
                        object.put("largePictureURL", url);
                    }
                    // The send time is stamped here on the native side, not taken from the page.
                    object.put("sendingTimeMillis", System.currentTimeMillis());

                    // The finished object is passed to a new GameJsonWrapper; no reply is sent to
                    // the page.
                    new GameJsonWrapper(object);
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Turns text into a single-quoted literal by escaping single quotes and newlines; for example
     * it's becomes 'it\'s'.
     */
    public static String quoteString(String str) {
        return "'" + str.replace("'", "\\'").replace("\n", "\\n") + "'";
    }

}
