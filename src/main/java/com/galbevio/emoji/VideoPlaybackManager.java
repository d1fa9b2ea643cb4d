/*
 * Keeps one process-wide, lazily created registry that maps each video path to a VideoPlayer, so
 * all views showing the same path share one player. playVideo creates and registers a player on
 * first use, then binds it to the given view. pausePlayer looks the player up by path and pauses
 * it.
 */
package com.galbevio.emoji;

import java.util.HashMap;

class VideoPlaybackManager {
	/**
	 * volatile lets the double-checked creation in getInstance publish a fully constructed
	 * instance to other threads.
	 */
	static volatile VideoPlaybackManager instance;
	HashMap<String, VideoPlayer> players = new HashMap<>();

	private VideoPlaybackManager() {
	}

	private static VideoPlaybackManager getInstance() {
		if (instance == null) {
			synchronized (VideoPlaybackManager.class) {
				if (instance == null) {
					instance = new VideoPlaybackManager();
				}
			}
		}

		return instance;
	}

	/**
	 * Expects playVideo to have registered a player for this path first.
	 */
	static void pausePlayer(String videoPath) {
		VideoPlayer player = getInstance().players.get(videoPath);
		if (player.isPlaying()) {
			player.pause();
		}
	}

	static void playVideo(final String videoPath, VideoPlayerView playerView) {
		VideoPlayer player = getInstance().players.get(videoPath);
		if (player == null) {
			player = new VideoPlayer(new PlayerEventListener2() {
				@Override
				public final void onPlayerItemChanged() {
					Logger.d("onPlayerItemChanged====" + videoPath);
				}
			});
			getInstance().players.put(videoPath, player);
		}
		if (player.isPlaying()) {
			player.pause();
		}
		PlayerSync playerSync = player.sync;
		String str = VideoPlayer.TAG;
		// The player's lock is held across the checks and the play call, so they run as one step
		// for anyone else taking that lock.
		playerSync.lockHolder.lock.lock();

		boolean b = false;
		if (player.viewRef != null && player.viewRef.get() != null && player.viewRef.get() == playerView) {
			b = true;
		}
		boolean d = false;
		if (player.viewRef != null && player.viewRef.get() != null && videoPath.equals(player.viewRef.get().getVideoUrlDataSource())) {
			d = true;
		}
		// Restart playback unless this view is already playing this source
		if (!b || !player.isPlaying() || !d) {
			player.play(playerView, videoPath);
		}
		PlayerSync playerSync1 = player.sync;
		String str1 = VideoPlayer.TAG;
		playerSync1.lockHolder.lock.unlock();
	}
}
