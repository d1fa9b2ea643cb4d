/*
 * Tracks whether a fragment should handle the Back key, based on its own visibility hint and the
 * hint of every ancestor fragment, and forwards Back key releases on its root view to the host
 * activity. Each change is applied by clearing earlier handler posts and then posting a new one,
 * so only the latest queued change runs. When hiding changes, the fragment also makes every nested
 * BaseKeyFragment recompute its state, walking the child fragment managers recursively. Subclasses
 * supply the view through createContentView, and onViewCreated then makes that view focusable and
 * attaches the key listener.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 处理KEY事件，使fragment响应‘返回’事件
 */
public abstract class BaseKeyFragment extends Fragment implements View.OnKeyListener {
    /**
     * Set directly in onStart, and otherwise only through the posted enable and disable callbacks.
     */
    private boolean keyActive;
    /**
     * Created when the fragment is constructed, so posts run on that thread's looper.
     */
    private Handler handler = new Handler();

    private void enableKeyHandling() {
        if (!keyActive) {
            keyActive = true;
        }
    }

    private void disableKeyHandling() {
        if (keyActive) {
            keyActive = false;
        }
    }

    private boolean isParentVisible(Fragment fragment) {
        // True when there is no parent. Otherwise the parent's hint must be true and the check
        // repeats up the chain, so one hidden ancestor at any depth makes this false.
        return fragment.getParentFragment() == null || fragment.getParentFragment().getUserVisibleHint() && isParentVisible(fragment.getParentFragment());
    }

    private void propagateVisibility(Fragment fragment) {
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        if (fragmentManager != null) {
            for (Fragment childFragment : fragmentManager.getFragments()) {
                if (childFragment instanceof BaseKeyFragment) {
                    ((BaseKeyFragment) childFragment).updateKeyState();
                }
                // Every child is recursed into, even one that is not a BaseKeyFragment, so key
                // fragments nested below plain fragments are still reached.
                propagateVisibility(childFragment);
            }
        }
    }

    private void updateKeyState() {
        // A fragment that is not added keeps its current state.
        if (!isAdded()) {
            return;
        }
        // Drops any enable or disable still queued, so an older change cannot run after this one.
        handler.removeCallbacksAndMessages(null);
        if (getUserVisibleHint() && isParentVisible(this)) {
            handler.post(this::enableKeyHandling);
        } else {
            handler.post(this::disableKeyHandling);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container);
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view needs focus to receive key events through the listener set below, and being
        // focusable in touch mode lets it take focus after touch input.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isAdded()) {
            return;
        }
        // Changes made while an ancestor is hidden are ignored, and the children are not updated
        // either.
        if (!isParentVisible(this)) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        if (hidden) {
            handler.post(this::enableKeyHandling);
        } else {
            handler.post(this::disableKeyHandling);
        }
        // Nested key fragments check their own hints against the updated chain.
        propagateVisibility(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key release is acted on, so one press gives one back action. Presses and other
        // keys return false and pass on.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            Activity activity = getActivity();
            // Back is still reported as consumed when there is no activity or it is finishing, so
            // nothing else handles it.
            if (activity == null || activity.isFinishing()) {
                return true;
            }
            getActivity().onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Recomputed on every start from the current hints, not from the last posted change.
        keyActive = getUserVisibleHint() && isParentVisible(this);
        if (keyActive) {
            enableKeyHandling();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Pending posts are cancelled first, so no queued change lands after the fragment stops.
        handler.removeCallbacksAndMessages(null);
        // When an ancestor is hidden, the flag is left as it is.
        if (!isParentVisible(this)) {
            return;
        }
        if (keyActive) {
            disableKeyHandling();
        }
    }
}
