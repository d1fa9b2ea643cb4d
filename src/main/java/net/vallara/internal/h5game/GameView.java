/*
 * Hosts an HTML5 game in a WebView and manages the loading overlays, banner, interstitial and
 * rewarded ads around it. startGame stores the session, then either loads at once behind a native
 * overlay with simulated progress (official channel) or shows a vendor overlay and banner and
 * loads after an optional entry interstitial 3 s later. Messages to the page go through
 * evaluateScript, which drops them while state is IDLE. pause, resume and each ad that is shown
 * adjust sessionDepth, whose 0/1 edges start timing or end the session. quit tears down the
 * bridge, ad thread and session, optionally after an exit interstitial.
 */
package net.vallara.internal.h5game;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.galbevio.emoji.AbstractAd;
import com.galbevio.emoji.AdLoader;
import com.galbevio.emoji.AdStats;
import com.galbevio.emoji.BiCallback;
import com.galbevio.emoji.BitmapCallback;
import com.galbevio.emoji.CachedDownloader;
import com.galbevio.emoji.Callback3;
import com.galbevio.emoji.DebugLogger;
import com.galbevio.emoji.AdError2;
import com.galbevio.emoji.EventTracker;
import com.galbevio.emoji.ExpressAd2;
import com.galbevio.emoji.FileUtils;
import com.galbevio.emoji.GameInfo;
import com.galbevio.emoji.GameResources;
import com.galbevio.emoji.GameSession;
import com.galbevio.emoji.GameSession2;
import com.galbevio.emoji.GameStorage;
import com.galbevio.emoji.H5GameException;
import com.galbevio.emoji.HandlerTask;
import com.galbevio.emoji.InterstitialAd2;
import com.galbevio.emoji.InterstitialAdManager;
import com.galbevio.emoji.GameJsBridge;
import com.galbevio.emoji.PlacementAdLoader;
import com.galbevio.emoji.PlacementAdLoaderListener;
import com.galbevio.emoji.RewardAdAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameView extends RelativeLayout {

	// 场次定义
	public static final class PlayState {
		public final static int IDLE = 1;
		public final static int LOADING = 2;
		public final static int PLAYING = 3;
		public final static int STOPPED = 4;
		private final static int[] ALL = new int[] {
			IDLE, LOADING, PLAYING, STOPPED
		};

		public static int[] values() {
			// Returns a clone so callers cannot change the shared ALL array.
			return ALL.clone();
		}
	}

	// 日志
	public DebugLogger logger;
	// bottom banner广告 + loading（普通）
	ViewGroup bottomWrapper;
	private GameVendorLoadingView vendorLoadingView;
	public GameSession gamePlay;
	public AdLoader rewardedLoader;
	public RewardAdAdapter rewardedAd;
	PlacementAdLoader interstitialLoader;
	InterstitialAd2 interstitialAd;
	BitmapCallback delegate;
	// banner广告
	ExpressAd2 bannerAd;
	protected Bitmap logoIcon;
	// loading（原生）
	GameOriginalLoadingView originalLoadingView;
	public HandlerTask progressTracker;
	HandlerThread adThread;
	Handler adHandler;
	/**
	 * Name of the page-side JavaScript object; the scripts built in this class call _paused,
	 * _resumed, _sessionEnded or _invokeDidFinish on it, and setJSHandlerName can replace it.
	 */
	String jsHandlerName = "HighFive";
	/**
	 * Exposed to the page as H5GameBridge; init sets its gameView back-reference and quit clears
	 * both the reference and this field.
	 */
	private GameJsBridge jsBridge = new GameJsBridge();
	WebView webView;
	/**
	 * The load task moves this to LOADING; resetToBlank and quit return it to IDLE. While IDLE,
	 * evaluateScript drops scripts and the 20 s load timeout does not report.
	 */
	public int state = PlayState.IDLE;
	// 使用本地文件
	public boolean useLocalFile;
	/**
	 * Set by pause and cleared by resume; while true, showInterstitial and showRewardedVideo
	 * discard the ad and report ad_display_failed instead of showing it.
	 */
	public boolean paused = false;
	public long loadStartTime;
	/**
	 * Net count of onSessionChanged enters minus leaves; only the transitions 0 to 1 and 1 to 0
	 * have effects.
	 */
	private int sessionDepth = 0;
	/**
	 * Set when the user taps the native loading view's check button; reset each time startGame
	 * shows that view.
	 */
	public boolean loadingDismissed = false;
	public boolean originalLoadingEnabled = false;
	/**
	 * Divisor for the simulated progress step; once it is 5 or below, each tick decrements it and
	 * the animation stops at 0.
	 */
	public int progressSpeed = 40;
	private float progressPercent = 0;
	/**
	 * Id of the game whose page was last loaded; startGame returns early when the same id comes in
	 * again.
	 */
	private String loadedGameKey;
	/**
	 * Set by beginAd to the ad id and cleared on every ad exit path; while non-null, adBlockReason
	 * answers ad_is_showing so a second ad cannot start.
	 */
	private String adPlacement;
	/**
	 * Reward amount reported by the current rewarded ad; reset to 0 before each show.
	 */
	private int rewardCount;

	public GameView(Context context) {
		super(context);
		this.init(context);
	}

	/**
	 * Maps a duration in ms to a label with inclusive upper bounds, e.g. 3000 gives "1-3s", 3001
	 * gives "3-5s", 15001 gives "15s+"; zero or negative values fall into "0-1s".
	 */
	static String durationBucket(long value) {
		if (value <= 1000) {
			return "0-1s";
		} else if (value <= 3000) {
			return "1-3s";
		} else if (value <= 5000) {
			return "3-5s";
		} else if (value <= 8000) {
			return "5-8s";
		} else if (value <= 15000) {
			return "8-15s";
		}
		return "15s+";
	}

	/**
	 * Returns null when an ad may be shown; ad_is_showing is checked first, so a missing ad is not
	 * reported while another ad is on screen.
	 */
	private String adBlockReason(AbstractAd ad) {
		if (adPlacement != null) { return "ad_is_showing"; }
		return ad == null ? "no_ad_loaded" : null;
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * When inflation fails with one of the three listed missing-WebView errors, this logs and
	 * returns early, leaving webView and the child views null; resume, startGame and pause check
	 * webView and report invalid_format. Any other failure is rethrown.
	 */
	private void init(Context context) {
		logger = new DebugLogger(context, this.getClass().getSimpleName());
		try {
			LayoutInflater.from(context).inflate(GameResources.LayoutRes.h5_game_view, this);
		} catch (Throwable throwable) {
			final String throwableString = Log.getStackTraceString(throwable);
			if (throwableString.contains("android.content.pm.PackageManager$NameNotFoundException") ||
				throwableString.contains("java.lang.RuntimeException: Cannot load WebView") ||
				throwableString.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
				logger.log(throwable);
				return;
			}
			throw throwable;
		}
		this.webView = findViewById(GameResources.IdRes.web);
		// File URLs may be loaded for local game copies, but on API 16+ pages loaded from file
		// URLs get neither file nor universal cross-origin access.
		this.webView.getSettings().setAllowFileAccess(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
			this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}
		this.webView.getSettings().setAllowContentAccess(true);
		// Enables an 8 MiB application cache kept in the app's cache directory.
		this.webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		this.webView.getSettings().setAppCachePath(context.getCacheDir().getAbsolutePath());
		this.webView.getSettings().setAppCacheEnabled(true);
		this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		this.webView.getSettings().setDomStorageEnabled(true);
		this.webView.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On API 21+ an HTTPS page may load HTTP resources.
			this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		this.jsBridge.gameView = this;
		// Pages loaded after this call see the bridge object under the name H5GameBridge.
		this.webView.addJavascriptInterface(this.jsBridge, "H5GameBridge");
		this.webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public final boolean onConsoleMessage(ConsoleMessage message) {
				logger.log(message.sourceId(), "#", message.lineNumber(), ":", message.message());
				// Returning true marks the console message as handled after it is logged.
				return true;
			}
		});
		this.webView.setWebViewClient(new WebViewClient() {
			@Override
			public final void onPageFinished(WebView view, String url) {
				// loadStartTime is set by the load task just after loadUrl, so this is roughly the
				// page load time.
				logger.log("costTime", System.currentTimeMillis() - loadStartTime, "onPageFinished()");
				trackEvent("h5_game_page_loaded", null);
			}

			@Override
			public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Only an error on the main document's URL is reported; failures of other
				// resources are ignored.
				if (failingUrl.equalsIgnoreCase(view.getUrl())) {
					reportError(new H5GameException("network_connection_failed", description));
				}
			}
		});
		bottomWrapper = findViewById(GameResources.IdRes.bottom_wrapper);
		vendorLoadingView = findViewById(GameResources.IdRes.loading_view);
		originalLoadingView = findViewById(GameResources.IdRes.origin_loading_view);
		originalLoadingView.checkButton.setOnClickListener(new OnClickListener() {
			@Override
			public final void onClick(View v) {
				loadingDismissed = true;
				// While PLAYING the overlay is hidden and the page is told it resumed; otherwise
				// only the button hides and the overlay stays up.
				if (state == PlayState.PLAYING) {
					originalLoadingView.setVisibility(View.GONE);
					notifyResumed();
				} else {
					v.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Tries the splash.jpg stored next to the game first; if no bitmap comes back and the game is
	 * official-channel, downloads it with Last-Modified revalidation and decodes the cached file.
	 * The first callback returns when no game is current any more.
	 */
	private void loadSplashImage(final GameInfo game) {
		FileUtils.loadBitmapAsync(GameStorage.getInstance().getGamePath(GameStorage.resolveSiblingUrl(game, "/splash.jpg")), new Callback3() {
			@Override
			public final void accept(Object object) {
				final Bitmap bitmap = (Bitmap) object;
				final GameInfo loadedGame = getGame();
				if (loadedGame == null) {
					return;
				}
				if (bitmap != null) {
					originalLoadingView.setBackgroundImage(bitmap);
					if (loadedGame.isOfficialChannel()) {
						trackEvent("h5_game_splash_did_load", null);
					}
					return;
				}
				GameStorage.getInstance();
				final BiCallback splashCallback = new BiCallback() {
					@Override
					public final void accept(Object firstObject, Object secondObject) {
						final CachedDownloader downloader = (CachedDownloader) firstObject;
						final H5GameException e = (H5GameException) secondObject;
						if (e != null) {
							logger.log("download splash failed", e);
						} else {
							final String splashPath = downloader.cachePath;
							FileUtils.loadBitmapAsync(splashPath, new Callback3() {
								@Override
								public final void accept(Object object) {
									final Bitmap bitmap2 = (Bitmap) object;
									if (bitmap2 != null) {
										originalLoadingView.setBackgroundImage(bitmap2);
										final GameInfo loadedGame2 = getGame();
										if (loadedGame2 != null && loadedGame2.isOfficialChannel()) {
											trackEvent("h5_game_splash_did_load", null);
										}
									}
								}
							});
						}
					}
				};
				if (loadedGame != null && loadedGame.isOfficialChannel()) {
					final String splashUrl = GameStorage.resolveSiblingUrl(loadedGame, "/splash.jpg");
					if (splashUrl != null) {
						CachedDownloader downloader = new CachedDownloader(splashUrl);
						downloader.useLastModified = true;
						downloader.download(splashCallback);
					}
				}
			}
		});
	}

	/**
	 * Uses the session's in-memory icon when present; otherwise decodes a bitmap from the path
	 * held in gamePlay.title, and if that fails downloads small_icon_url from the game JSON with
	 * Last-Modified revalidation.
	 */
	private void loadLogoIcon(GameSession gamePlay) {
		if (gamePlay.icon != null) {
			this.setLogoIconImage(gamePlay.icon);
			return;
		}
		FileUtils.loadBitmapAsync(gamePlay.title, new Callback3() {
			@Override
			public final void accept(Object firstObject) {
				final Bitmap bitmap = (Bitmap) firstObject;
				if (bitmap != null) {
					setLogoIconImage(bitmap);
				} else {
					// load icon by Last-Modified
					GameSession gamePlay = getGamePlay();
					final String iconUrl = gamePlay == null ? null : gamePlay.getGame().json.optString("small_icon_url", "");
					// A missing small_icon_url or no current session skips the download.
					if (!TextUtils.isEmpty(iconUrl)) {
						CachedDownloader downloader = new CachedDownloader(iconUrl);
						downloader.debug = false;
						downloader.useLastModified = true;
						downloader.download(new BiCallback() {
							@Override
							public final void accept(Object firstObject, Object secondObject) {
								final CachedDownloader downloader = (CachedDownloader) firstObject;
								final H5GameException e = (H5GameException) secondObject;
								if (e != null) {
									logger.log("download icon failed", e);
								} else {
									FileUtils.loadBitmapAsync(downloader.cachePath, new Callback3() {
										@Override
										public final void accept(Object object) {
											final Bitmap bitmap = (Bitmap) object;
											if (bitmap != null) {
												setLogoIconImage(bitmap);
											}
										}
									});
								}
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Only the edges matter: an enter that makes depth 1 stamps session.startTime, a leave that
	 * makes depth 0 sends _sessionEnded to the page and pauses the session timer. E.g. resume (1),
	 * an interstitial (2) and its close (1) change nothing; pause (0) ends the session.
	 */
	void onSessionChanged(boolean entering) {
		sessionDepth += entering ? 1 : -1;
		GameSession2 session = getGamePlay();
		if (entering && sessionDepth == 1) {
			if (session != null) {
				session.startTime = System.currentTimeMillis();
			}
		} else if (!entering && sessionDepth == 0) {
			evaluateScript(jsHandlerName + "._sessionEnded()");
			if (session != null) {
				session.pauseTimer();
			}
		}
	}

	/**
	 * Counts the ad as a nested session entry; every ad exit path clears adPlacement and calls
	 * onSessionChanged(false) to balance it.
	 */
	private void beginAd(String placement) {
		adPlacement = placement;
		onSessionChanged(true);
	}

	/**
	 * Every 100 ms moves progress 1/progressSpeed of the remaining gap toward 100, so it slows
	 * down and does not reach 100 on its own. With speed 40 the first tick gives 2.5 and the
	 * second 2.5 + 97.5/40 = 4.94. Math.max keeps the divisor at least 1. Starting from 5, five
	 * more ticks run before the loop ends.
	 */
	private void startProgressAnimation() {
		postDelayed(new Runnable() {
			@Override
			public final void run() {
				progressPercent += (100 - progressPercent) / Math.max(progressSpeed, 1);
				setProgressPercent((int) progressPercent);
				if (progressSpeed <= 5) {
					progressSpeed--;
					if (progressSpeed == 0) {
						return;
					}
				}
				postDelayed(this, 100);
			}
		}, 100);
	}

	/**
	 * Unloads the previous game's page; with state IDLE, evaluateScript drops scripts until the
	 * load task sets LOADING.
	 */
	private void resetToBlank() {
		this.webView.loadUrl("about:blank");
		this.state = PlayState.IDLE;
	}

	private void notifyResumed() {
		this.evaluateScript(jsHandlerName + "._resumed()");
	}

	/**
	 * Creates the banner at most once per view, since nothing in this class sets bannerAd back to
	 * null, and skips it when the session has no banner id.
	 */
	private void showBannerAd() {
		if (bannerAd != null) {
			return;
		}
		String bannerId = gamePlay == null ? null : gamePlay.getAdId(GameSession.AdType.BANNER_320_50);
		if (TextUtils.isEmpty(bannerId)) {
			return;
		}
		bannerAd = new ExpressAd2(GameStorage.getInstance().context, bannerId);
		AdStats layout = new AdStats(GameResources.LayoutRes.vendor_ad_banner);
		layout.first = GameResources.IdRes.banner_icon;
		layout.second = GameResources.IdRes.banner_title;
		layout.third = GameResources.IdRes.banner_subtitle;
		layout.fourth = GameResources.IdRes.banner_action;
		layout.sixth = GameResources.IdRes.banner_choise;
		bannerAd.setCustomLayout(layout);
		bannerAd.setAdListener(new ExpressAd2.AdListener() {
			@Override
			public final void onAdReady(ExpressAd2 ad) {
			}

			@Override
			public final void onAdFailed(AdError2 errorInfo) {
				logger.log("VendorAd", "banner prepare failed", errorInfo);
			}
		});
		bannerAd.setExpressAdViewListener(new ExpressAd2.ExpressAdListener() {
			@Override
			public final void onAdLoaded(ExpressAd2 ad) {
				final GameSession gamePlay = getGamePlay();
				if (gamePlay == null) {
					return;
				}
				gamePlay.getAdId(GameSession.AdType.BANNER_320_50);
				logger.log("VendorAd", "banner shown");
			}

			@Override
			public final void onAdClicked(ExpressAd2 ad) {
				final GameSession gamePlay = getGamePlay();
				if (gamePlay == null) {
					return;
				}
				gamePlay.getAdId(GameSession.AdType.BANNER_320_50);
				logger.log("VendorAd", "banner clicked");
			}
		});
		// The banner is shown in bottomWrapper, whose visibility startGame sets from
		// bannerEnabled.
		bottomWrapper.addView(bannerAd);
	}

	/**
	 * Counterpart of pause: clears paused, resumes the WebView, tells the page, then counts a
	 * session entry.
	 */
	public final void resume() {
		if (webView == null) {
			reportError(new H5GameException("invalid_format", "WebView could not prepared."));
			return;
		}
		paused = false;
		webView.onResume();
		notifyResumed();
		onSessionChanged(true);
	}

	final void reportError(H5GameException e) {
		// Posts to the view's handler, so delegate.onFailure runs on the UI thread whichever
		// thread reports the error.
		this.post(new Runnable() {
			@Override
			public final void run() {
				getGamePlay();
				if (delegate != null) {
					delegate.onFailure();
				}
			}
		});
	}

	/**
	 * Always stores the session and delegate and reloads the logo, but returns before loading when
	 * the same game id is already loaded, so a repeated call for one game only refreshes those.
	 */
	public final void startGame(GameSession gameSession, BitmapCallback delegate) {
		if (webView == null) {
			reportError(new H5GameException("invalid_format", "WebView could not prepared."));
			return;
		}
		gamePlay = gameSession;
		this.delegate = delegate;
		final GameInfo game = gamePlay.getGame();
		loadLogoIcon(gamePlay);
		if (game.getId().equals(loadedGameKey)) {
			return;
		}
		if (loadedGameKey != null) {
			resetToBlank();
		}
		// Shared load step, run at once on the official path or after the entry ad on the vendor
		// path; it re-reads gamePlay because it may run seconds later, after quit has cleared it.
		final Runnable loadTask = new Runnable() {
			@Override
			public final void run() {
				vendorLoadingView.setVisibility(View.GONE);
				if (gamePlay == null) {
					return;
				}
				final GameInfo game = gamePlay.getGame();
				if (game.isOfficialChannel()) {
					// An official game whose session is paused and has an interstitial id gets an
					// interstitial loaded up front.
					if (gamePlay.paused && !TextUtils.isEmpty(gamePlay.getAdId(GameSession.AdType.INTERSTITIAL))) {
						loadInterstitial(null);
					}
				}
				loadedGameKey = game.getId();
				// The local index file is used only when the session is marked loaded and the game
				// is downloaded; otherwise the remote URL is loaded.
				useLocalFile = gamePlay.loaded && game.isDownloaded();
				String url = useLocalFile ?  "file://" + game.getIndexFilePath() : game.getUrl();
				logger.log("loading game from", url, "costTime", System.currentTimeMillis() - gamePlay.startTime2, "since start play");
				webView.loadUrl(url);
				loadStartTime = System.currentTimeMillis();
				state = PlayState.LOADING;
				// After 20 s, a state still LOADING with a live session is reported as a network
				// failure; new Handler() binds to the calling thread's looper, which is the UI
				// thread here.
				new Handler().postDelayed(new Runnable() {
					@Override
					public final void run() {
						if (state == PlayState.LOADING && getGamePlay() != null) {
							final H5GameException e = new H5GameException("network_connection_failed", "Network error while loading game.");
							reportError(e);
						}
					}
				}, 20000);
			}
		};
		// The banner is used only on the vendor path, when the session allows "banner" and has a
		// banner id.
		final boolean bannerEnabled = !game.isOfficialChannel() && gamePlay.isAllowed("banner") && !TextUtils.isEmpty(gamePlay.getAdId(GameSession.AdType.BANNER_320_50));
		bottomWrapper.setVisibility(bannerEnabled ? View.VISIBLE : View.GONE);
		// Loads immediately; the native overlay with simulated progress and splash appears only
		// when enabled through setOriginalLoadingViewEnabled.
		if (game.isOfficialChannel()) {
			loadTask.run();
			if (originalLoadingEnabled) {
				loadingDismissed = false;
				originalLoadingView.setVisibility(View.VISIBLE);
				startProgressAnimation();
				loadSplashImage(game);
			}
		} else {
			vendorLoadingView.setVisibility(View.VISIBLE);
			vendorLoadingView.animateIn();
			if (bannerEnabled) {
				showBannerAd();
				bottomWrapper.setBackgroundColor(gamePlay.bannerBackgroundColor);
			}
			// The "enter" permission decides whether an entry interstitial is preloaded now and
			// offered when the 3 s delay ends.
			final boolean preload = gamePlay.isAllowed("enter");
			logger.log("VendorAd", "loading, preload?", preload);
			String interstitialId = gamePlay.getAdId(GameSession.AdType.INTERSTITIAL);
			if (preload && !TextUtils.isEmpty(interstitialId)) {
				InterstitialAdManager.preload(1, interstitialId);
			}
			// After 3 s the load task runs in every case: after the entry ad's callback (whatever
			// its result) or at once when no ad is ready. With "exit" allowed, another
			// interstitial is loaded so quit can show it.
			this.postDelayed(new Runnable() {
				@Override
				public final void run() {
					final GameSession gamePlay = getGamePlay();
					if (gamePlay == null) {
						return;
					}
					final boolean exitEnabled = gamePlay.isAllowed("exit");
					boolean shown = preload && ensureInterstitialReady();
					if (shown) {
						logger.log("VendorAd", "enter show ...");
						showInterstitial(new Callback3() {
							@Override
							public final void accept(Object ignore) {
								loadTask.run();
								logger.log("VendorAd", "enter shown, load again?", exitEnabled);
								if (exitEnabled) {
									loadInterstitial(null);
								}
							}
						});
					} else {
						loadTask.run();
						logger.log("VendorAd", "enter don't show, load exit ad?", exitEnabled);
						if (exitEnabled) {
							loadInterstitial(null);
						}
					}
					// The entry-ad outcome is reported only when preloading was allowed.
					if (preload) {
						gamePlay.onAdEvent(shown, GameSession.AdType.INTERSTITIAL);
					}
				}
			}, 3000);
		}
	}

	/**
	 * Calls back at once with null when an ad is already held, ad_is_loading while a request is in
	 * flight, or no_ad without an interstitial id; otherwise starts one request on the ad thread.
	 * interstitialLoader doubles as the in-flight flag and is cleared on either outcome.
	 */
	public final void loadInterstitial(Callback3<String> callback) {
		if (interstitialAd != null) {
			if (callback != null) {
				callback.accept(null);
			}
			return;
		}
		if (interstitialLoader != null) {
			if (callback != null) {
				callback.accept("ad_is_loading");
			}
			return;
		}
		String adId = gamePlay == null ? null : gamePlay.getAdId(GameSession.AdType.INTERSTITIAL);
		if (TextUtils.isEmpty(adId)) {
			if (callback != null) {
				callback.accept("no_ad");
			}
			return;
		}
		interstitialLoader = InterstitialAdManager.createRequest(adId);
		getAdHandler().post(new Runnable() {
			@Override
			public final void run() {
				interstitialLoader.load(1, new PlacementAdLoaderListener(interstitialLoader, new PlacementAdLoader.LoadCallback() {
					@Override
					public final void onError(AdError2 e) {
						interstitialLoader = null;
						if (callback != null) {
							// An error still reports null if an ad was picked up meanwhile, for
							// example by ensureInterstitialReady.
							final String error = interstitialAd == null ? (e == null ? "no_ad_loaded" : e.message) : null;
							callback.accept(error);
						}
					}
				
					@Override
					public final void onLoaded(List<InterstitialAd2> list) {
						interstitialLoader = null;
						// An empty result leaves interstitialAd null and reports no_ad_loaded.
						interstitialAd = list.size() > 0 ? list.get(0) : null;
						if (callback != null) {
							callback.accept(interstitialAd == null ? "no_ad_loaded" : null);
						}
					}
				}));
			}
		});
	}

	/**
	 * Takes the held rewarded ad (rewardedAd is nulled so it is used once), marks it as showing
	 * and reports through callback with rewardCount and an error string or null. callback is
	 * called without a null check on the blocked and paused paths.
	 */
	public final void showRewardedVideo(BiCallback<Integer, String> callback) {
		final RewardAdAdapter ad = rewardedAd;
		final String error = adBlockReason(ad);
		if (error != null) {
			callback.accept(null, error);
			return;
		}
		rewardedAd = null;
		final GameSession gamePlay = getGamePlay();
		String placement = null;
		if (gamePlay != null) {
			placement = gamePlay.getAdId(GameSession.AdType.REWARDED_VIDEO);
		}
		beginAd(placement);
		rewardCount = 0;
		ad.listener = new RewardAdAdapter.RewardListener() {
			@Override
			public final void onReward(int amount) {
				// A reward of zero or less still counts as 1, so any onReward call marks the user
				// as rewarded.
				rewardCount = Math.max(amount, 1);
			}

			@Override
			public final void onClick() {
				getGamePlay();
			}

			@Override
			public final void onClose() {
				ad.destroy();
				getGamePlay();
				adPlacement = null;
				onSessionChanged(false);
				if (callback != null) {
					callback.accept(rewardCount, null);
				}
			}

			@Override
			public final void onShow() {
				ad.destroy();
				getGamePlay();
				adPlacement = null;
				onSessionChanged(false);
				if (callback != null) {
					callback.accept(rewardCount, "ad_display_failed");
				}
			}

			@Override
			public final void onDismiss() {
				getGamePlay();
			}
		};
		// While paused the ad is discarded without showing and beginAd's session entry is undone;
		// rewardCount is still 0 here.
		if (paused) {
			ad.destroy();
			adPlacement = null;
			onSessionChanged(false);
			callback.accept(rewardCount, "ad_display_failed");
		} else {
			this.post(new Runnable() {
				@Override
				public final void run() {
					ad.showAd();
				}
			});
		}
	}

	/**
	 * Drops the script while IDLE; otherwise posts it so the WebView is used on the UI thread, via
	 * evaluateJavascript on API 19+ and a javascript: URL before that. Exceptions are logged, not
	 * thrown.
	 */
	final void evaluateScript(final String script) {
		if (state == PlayState.IDLE) {
			logger.log("eval in idle:", script);
			return;
		}
		logger.log("eval:", script);
		post(new Runnable() {
			@Override
			public final void run() {
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						webView.evaluateJavascript(script, null);
					} else {
						webView.loadUrl("javascript:" + script);
					}
				} catch (Exception e) {
					logger.log(e);
				}
			}
		});
	}

	/**
	 * extra is placed between single quotes as-is and successCallback is inserted as a raw
	 * JavaScript expression, null becoming the literal null. E.g. ("a", "{x:1}") with the default
	 * name gives HighFive._invokeDidFinish('a',{x:1}).
	 */
	public final void notifyDidFinish(String extra, String successCallback) {
		final String dataStr = (successCallback == null) ? "null" : successCallback;
		final String script = jsHandlerName + "._invokeDidFinish('" + extra + "'," + dataStr + ")";
		evaluateScript(script);
	}

	/**
	 * Returns without tracking when no session or game is current; otherwise forwards the game id,
	 * session id and a value of 0.
	 */
	public final void trackEvent(String eventName, Map<String, Object> data) {
		GameSession gamePlay = getGamePlay();
		GameInfo game = gamePlay == null ? null : gamePlay.getGame();
		if (game == null) {
			return;
		}
		EventTracker.getInstance().trackEvent(game.getId(), gamePlay.sessionId, eventName, 0d, data);
	}

	/**
	 * Counterpart of resume: sets paused, notifies the page, pauses the WebView and counts a
	 * session leave. Pausing an official game still LOADING records the elapsed load time as a
	 * bucket, e.g. 4200 ms gives "3-5s".
	 */
	public final void pause() {
		if (webView == null) {
			this.reportError(new H5GameException("invalid_format", "WebView could not prepared."));
			return;
		}
		paused = true;
		notifyPaused();
		webView.onPause();
		GameInfo game = getGame();
		if (state == PlayState.LOADING && game != null && game.isOfficialChannel()) {
			HashMap<String, Object> data = new HashMap<>();
			data.put("time", durationBucket(System.currentTimeMillis() - loadStartTime));
			trackEvent("h5_game_stop_before_initialize", data);
		}
		onSessionChanged(false);
	}

	/**
	 * Same flow as showRewardedVideo: consumes interstitialAd, marks it as showing, and calls back
	 * with null on close or ad_display_failed on failure or while paused. callback is called
	 * without a null check on the blocked and paused paths.
	 */
	public final void showInterstitial(Callback3<String> callback) {
		final InterstitialAd2 ad = interstitialAd;
		final String error = adBlockReason(ad);
		if (error != null) {
			callback.accept(error);
			return;
		}
		interstitialAd = null;
		String placement = null;
		final GameSession gamePlay = getGamePlay();
		if (gamePlay != null) {
			placement = gamePlay.getAdId(GameSession.AdType.INTERSTITIAL);
		}
		beginAd(placement);
		ad.listener = new InterstitialAd2.InterstitialAdListener2() {
			@Override
			public final void onClicked() {
				getGamePlay();
			}

			@Override
			public final void onClosed() {
				ad.destroy();
				getGamePlay();
				adPlacement = null;
				onSessionChanged(false);
				if (callback != null) {
					callback.accept(null);
				}
			}

			@Override
			public final void onFailed() {
				ad.destroy();
				getGamePlay();
				adPlacement = null;
				onSessionChanged(false);
				if (callback != null) {
					callback.accept("ad_display_failed");
				}
			}

			@Override
			public final void onShown() {
				getGamePlay();
			}
		};
		if (paused) {
			ad.destroy();
			adPlacement = null;
			onSessionChanged(false);
			callback.accept("ad_display_failed");
		} else {
			this.post(new Runnable() {
				@Override
				public final void run() {
					ad.showAd2();
				}
			});
		}
	}

	/**
	 * exitAction always runs posted to the UI thread, at once or after the exit ad's callback with
	 * any result. It sets IDLE first so later scripts are dropped, detaches the bridge and WebView
	 * clients, stops the ad thread, calls delegate.onFailure and ends the session.
	 */
	public final void quit() {
		final Runnable exitAction = new Runnable() {
			@Override
			public final void run() {
				state = PlayState.IDLE;
				if (jsBridge != null) {
					jsBridge.gameView = null;
					jsBridge = null;
				}
				webView.removeJavascriptInterface("H5GameBridge");
				webView.setWebViewClient(null);
				webView.setWebChromeClient(null);
				webView.loadUrl("about:blank");
				if (adThread != null) {
					adThread.quit();
					adThread = null;
					adHandler = null;
				}
				if (delegate != null) {
					delegate.onFailure();
				}
				GameSession2 gamePlay = getGamePlay();
				if (gamePlay != null) {
					gamePlay.pauseTimer();
					gamePlay.exit();
					GameView.this.gamePlay = null;
				}
			}
		};
		final GameSession gamePlay = this.gamePlay;
		// The exit ad is skipped with no session, for official games, without the "exit"
		// permission, or with no ready interstitial; ensureInterstitialReady may store a fetched
		// ad as a side effect.
		if (gamePlay == null ||
			gamePlay.getGame().isOfficialChannel() ||
			!gamePlay.isAllowed("exit") ||
			!ensureInterstitialReady()) {
			this.post(exitAction);
			return;
		}
		logger.log("VendorAd", "quit show ...");
		// interstitialAd is non-null here because ensureInterstitialReady returned true.
		gamePlay.onAdEvent(interstitialAd != null, GameSession.AdType.INTERSTITIAL);
		showInterstitial(new Callback3() {
			@Override
			public final void accept(Object object) {
				final String error = (String) object;
				logger.log("VendorAd", "quit shown", error);
				post(exitAction);
			}
		});
	}

	public final void notifyPaused() {
		this.evaluateScript(jsHandlerName + "._paused()");
	}

	/**
	 * Prefers the ad already held; otherwise keeps the first ad that
	 * InterstitialAdManager.fetchAds returns for the session's interstitial id, passing null when
	 * there is no session.
	 */
	final boolean ensureInterstitialReady() {
		if (interstitialAd != null) { return true; }
		List<InterstitialAd2> ads = InterstitialAdManager.fetchAds(gamePlay == null ? null : gamePlay.getAdId(GameSession.AdType.INTERSTITIAL));
		if (ads.isEmpty()) { return false; }
		interstitialAd = ads.get(0);
		return true;
	}

	/**
	 * Starts the GameAdLoader thread on first use; quit stops it and nulls both fields, so a later
	 * call starts a fresh thread.
	 */
	public Handler getAdHandler() {
		if (this.adHandler == null) {
			adThread = new HandlerThread("GameAdLoader");
			adThread.start();
			this.adHandler = new Handler(adThread.getLooper());
		}
		return this.adHandler;
	}
	
	public GameInfo getGame() {
		return gamePlay == null ? null : gamePlay.getGame();
	}

	public GameSession getGamePlay() {
		return gamePlay;
	}

	void setDelegate(BitmapCallback callback) {
		this.delegate = callback;
	}

	public void setJSHandlerName(String jsHandlerName) {
		this.jsHandlerName = jsHandlerName;
	}

	/**
	 * The delegate receives every icon, even with no current game; the icon then goes to the
	 * native or vendor loading view according to the game's channel.
	 */
	void setLogoIconImage(Bitmap bitmap) {
		if (delegate != null) {
			delegate.onLoaded(bitmap);
		}
		this.logoIcon = bitmap;
		GameInfo game = getGame();
		if (game == null) {
			return;
		}
		if (game.isOfficialChannel()) {
			originalLoadingView.setIconImage(bitmap);
		} else {
			vendorLoadingView.setIconImage(bitmap);
		}
	}

	public void setOriginalLoadingViewEnabled(boolean enabled) {
		this.originalLoadingEnabled = enabled;
	}

	void setProgressPercent(int percent) {
		originalLoadingView.setProgressPercent(percent);
	}

}
