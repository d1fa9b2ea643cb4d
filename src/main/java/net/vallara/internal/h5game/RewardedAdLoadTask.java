/*
 * Runs one load on the GameView's rewardedLoader, which must be set beforehand, and keeps the
 * first returned ad in rewardedAd, clearing rewardedLoader on either outcome so another load can
 * start. The optional callback gets null on success or an error string; onError reports null while
 * an earlier ad is still held.
 */
package net.vallara.internal.h5game;

import com.galbevio.emoji.AdLoader;
import com.galbevio.emoji.Callback3;
import com.galbevio.emoji.AdError2;
import com.galbevio.emoji.RewardAdAdapter;

import java.util.List;

public final class RewardedAdLoadTask implements Runnable {
	final Callback3 callback;
	final GameView gameView;

	public RewardedAdLoadTask(GameView gameView, Callback3 callback) {
		this.gameView = gameView;
		this.callback = callback;
	}

	@Override
	public final void run() {
		gameView.rewardedLoader.load(new AdLoader.AdLoadCallback<RewardAdAdapter>() {
			@Override
			public final void onError(AdError2 e) {
				gameView.rewardedLoader = null;
				if (callback != null) {
					final String error = gameView.rewardedAd == null ? (e == null ? "no_ad_loaded" : e.message) : null;
					callback.accept(error);
				}
			}

			@Override
			public final void onLoaded(List<RewardAdAdapter> list) {
				gameView.rewardedLoader = null;
				// An empty result leaves rewardedAd null and reports no_ad_loaded.
				gameView.rewardedAd = list.size() > 0 ? list.get(0) : null;
				if (callback != null) {
					callback.accept(gameView.rewardedAd == null ? "no_ad_loaded" : null);
				}
			}
		});
	}
}
