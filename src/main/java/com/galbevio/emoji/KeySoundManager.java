package com.galbevio.emoji;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.util.HashMap;

/**
 * Key press sounds: the system click for the key's kind, or a theme's click sound file, while the
 * sound_on setting is on.
 */
public final class KeySoundManager {
    private static final KeySoundManager INSTANCE = new KeySoundManager();

    public final SoundEffectPlayer soundEffectPlayer = new SoundEffectPlayer();
    private AudioManager audioManager;
    private boolean soundOn;

    public static KeySoundManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Takes the sound setting of the current keyboard settings. */
    public void setKeyboard(InputAttributes attributes) {
        soundOn = attributes != null && attributes.soundOn;
    }

    public void playKeyFeedback(int code) {
        if (!soundOn || audioManager == null) {
            return;
        }
        final int sound;
        switch (code) {
            case Key.CODE_DELETE:
                sound = AudioManager.FX_KEYPRESS_DELETE;
                break;
            case Key.CODE_ENTER:
                sound = AudioManager.FX_KEYPRESS_RETURN;
                break;
            case Key.CODE_SPACE:
                sound = AudioManager.FX_KEYPRESS_SPACEBAR;
                break;
            default:
                sound = AudioManager.FX_KEYPRESS_STANDARD;
                break;
        }
        audioManager.playSoundEffect(sound);
    }

    /** Plays sound files (a theme's click sounds), each loaded once. */
    public final class SoundEffectPlayer {
        private SoundPool soundPool;
        private final HashMap<String, Integer> soundIds = new HashMap<>();
        /** Sounds loading now, with the key code whose press waits for them. */
        private final SparseIntArray pending = new SparseIntArray();

        public void play(String path, int code) {
            if (!soundOn) {
                return;
            }
            if (soundPool == null) {
                soundPool = new SoundPool(4, AudioManager.STREAM_SYSTEM, 0);
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                        if (status == 0 && pending.indexOfKey(sampleId) >= 0) {
                            pool.play(sampleId, 1f, 1f, 1, 0, 1f);
                        }
                        pending.delete(sampleId);
                    }
                });
            }
            Integer soundId = soundIds.get(path);
            if (soundId == null) {
                soundId = soundPool.load(path, 1);
                soundIds.put(path, soundId);
                pending.put(soundId, code);
            } else if (pending.indexOfKey(soundId) < 0) {
                soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
            }
        }
    }
}
