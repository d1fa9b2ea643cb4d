/*
 * Runs resize mode for the one-handed keyboard. onFinishInflate finds the child views, sizes the
 * keyboard container, bottom panel and side panel from DeviceChecker, and anchors them to left or
 * right according to the menu position. All touches on the shadow mask go to one listener.
 * ACTION_DOWN picks the height handle or the width handle by proximity. ACTION_MOVE resizes,
 * clamps and writes the new height scale or panel width back to DeviceChecker. Lifting the finger
 * ends the drag, and a plain tap outside the menu area leaves resize mode. The reset button
 * restores default sizes and then exits, as the other button does.
 */
package com.tormerio.inputmethod.uimodules.ui.adjustkeyboardsize;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.galbevio.emoji.AppContext;
import com.galbevio.emoji.ColorDrawableFactory;
import com.galbevio.emoji.DensityUtils;
import com.galbevio.emoji.DeviceChecker;
import com.galbevio.emoji.EventLogger2;
import com.galbevio.emoji.KeyboardMetrics;
import com.galbevio.emoji.KeyboardPanelHost;
import com.galbevio.emoji.KeyboardService;
import com.galbevio.emoji.KeyboardView2;
import com.galbevio.emoji.OneHandModeHelper;
import com.galbevio.emoji.PreferenceStore;
import com.galbevio.emoji.R;

import java.util.HashMap;
import java.util.Map;

public class AdjustOneHandModeView extends RelativeLayout implements View.OnClickListener {

    /**
     * The enabled and selected flags on these two buttons show the drag state: selected while the
     * size is within its limits, disabled while it is pinned at a limit.
     */
    private View heightButton;
    private View widthButton;

    private View keyboardContainer;
    private View heightHandle;
    private View widthHandle;
    private View bottomPanel;
    private View sidePanel;

    /**
     * Added to every keyboard height below to get the full height of the container and the side
     * panel.
     */
    private int baseHeight = DeviceChecker.getBaseHeight(getResources());
    /**
     * Half of a handle dimension. Margins subtract it, which places a handle's centre on the edge
     * being dragged, and the hit test adds it back to find that centre.
     */
    private int handleOffset = getResources().getDimensionPixelSize(R.dimen.o1) / 2;

    /**
     * Keyboard height at construction, already scaled. It sizes the container and the bottom
     * margin in onFinishInflate.
     */
    private int screenHeight = DeviceChecker.getKeyboardHeight(AppContext.get().getResources());
    /**
     * The unscaled keyboard height. For example, 600px at scale 1.2 gives 500. Scales are computed
     * relative to it, and reset restores it.
     */
    private int heightScale = (int) (screenHeight / DeviceChecker.getHeightScale());
    private View resetButton;

    private float lastTouchX;
    private float lastTouchY;
    private float deltaX;
    private float deltaY;

    /**
     * Extra reach in pixels added to half a handle's size, so a touch up to 30dp outside the
     * handle still grabs it.
     */
    private final float touchSlop = DensityUtils.dpToPx(AppContext.get(), 30);
    /**
     * Clamp range for the height computed while dragging.
     */
    private int minSize = KeyboardMetrics.getShortHeight();
    private int maxSize = KeyboardMetrics.getTallHeight();

    /**
     * At most one of these is true. They are set on ACTION_DOWN and both cleared on the ACTION_UP
     * or ACTION_CANCEL that ends a drag.
     */
    private boolean draggingHeight = false;
    private boolean draggingWidth = false;

    public AdjustOneHandModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int adjustBottomMargin(int height) {
        return height + baseHeight - handleOffset;
    }

    /**
     * Returns true for every event, so the whole gesture keeps arriving here.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = event.getRawX();
                    lastTouchY = event.getRawY();

                    // check sizeable area
                    int[] locationArray = new int[2];
                    // The handle centre is taken as its screen corner plus handleOffset. For
                    // example, a centre at (300, 400) with a 40px handle and 90px slop accepts
                    // touches with x in 230–370 and y in 330–470.
                    heightHandle.getLocationOnScreen(locationArray);
                    float distanceX = Math.abs(locationArray[0] + handleOffset - event.getRawX());
                    float distanceY = Math.abs(locationArray[1] + handleOffset - lastTouchY);
                    // The height handle is tested first and wins if both handles are in reach. If
                    // neither is, no flag is set and later MOVE events change nothing.
                    if (!(distanceX < (heightHandle.getWidth() / 2 + touchSlop)
                            && distanceY < (heightHandle.getHeight() / 2 + touchSlop))) {
                        widthHandle.getLocationOnScreen(locationArray);

                        // TODO: duplicate code
                        distanceX = Math.abs(locationArray[0] + handleOffset - event.getRawX());
                        distanceY = Math.abs(locationArray[1] + handleOffset - lastTouchY);
                        if (distanceX < (widthHandle.getWidth() / 2 + touchSlop)
                                && distanceY < (widthHandle.getHeight() / 2 + touchSlop)) {
                            draggingWidth = true;
                        }
                    } else {
                        draggingHeight = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (draggingHeight) {
                        final float touchY = event.getRawY();
                        // Positive when the finger moves up. That raises the bottom margin and so
                        // makes the keyboard taller.
                        deltaY = lastTouchY - touchY;
                        lastTouchY = touchY;

                        // resize keyboard height
                        RelativeLayout.LayoutParams params = (LayoutParams) bottomPanel.getLayoutParams();
                        params.bottomMargin = params.bottomMargin + (int) deltaY;
                        // Undoes adjustBottomMargin to get the requested height. For example,
                        // margin 600 with base 100 and offset 20 gives 520.
                        int newHeightScale = params.bottomMargin - baseHeight + handleOffset;
                        if (newHeightScale > maxSize) {
                            newHeightScale = maxSize;
                            heightButton.setEnabled(false);
                            heightButton.setSelected(false);
                        } else if (newHeightScale < minSize) {
                            newHeightScale = minSize;
                            heightButton.setEnabled(false);
                            heightButton.setSelected(false);
                        } else {
                            heightButton.setEnabled(true);
                            heightButton.setSelected(true);
                        }

                        // Stored as a ratio to the unscaled height; for example, 550 / 500 gives
                        // 1.1. The height is then read back from DeviceChecker, and the margin is
                        // rebuilt from it, so the handle follows the stored value.
                        DeviceChecker.setHeightScale(newHeightScale * 1f / heightScale);

                        int keyboardHeight = DeviceChecker.getKeyboardHeight(AppContext.get().getResources());
                        params.bottomMargin = adjustBottomMargin(keyboardHeight);
                        keyboardContainer.getLayoutParams().height = baseHeight + keyboardHeight;
                        sidePanel.getLayoutParams().height =
                                DeviceChecker.getKeyboardHeight(getResources()) + DeviceChecker.getBaseHeight(getResources());
                        sidePanel.getLayoutParams().height = keyboardHeight + baseHeight;

                        // The layout this requests also picks up the container and side-panel
                        // heights changed in place above.
                        bottomPanel.setLayoutParams(params);
                    } else if (draggingWidth) {
                        float touchX = event.getRawX();
                        // At 0 the side panel sits on the left, so a rightward drag widens it.
                        // Otherwise the sign is flipped so that dragging away from the panel's
                        // side still adds width.
                        int position = KeyboardPanelHost.getOneHandMenuPosition();
                        if (position == 0) {
                            deltaX = touchX - lastTouchX;
                        } else {
                            deltaX = lastTouchX - touchX;
                        }
                        lastTouchX = touchX;

                        // Computed from the stored panel width, not from the view, so each event
                        // adds only the movement since the last event.
                        int newWidth = (int) (DeviceChecker.getOneHandPanelWidth() + deltaX);

                        // TODO: duplicate code
                        if (newWidth < KeyboardMetrics.getKeyboardPadding()) {
                            newWidth = KeyboardMetrics.getKeyboardPadding();
                            widthButton.setEnabled(false);
                            widthButton.setSelected(false);
                        } else if (newWidth > KeyboardMetrics.getSplitKeyboardWidth()) {
                            newWidth = KeyboardMetrics.getSplitKeyboardWidth();
                            widthButton.setEnabled(false);
                            widthButton.setSelected(false);
                        } else {
                            widthButton.setEnabled(true);
                            widthButton.setSelected(true);
                        }
                        // Written to DeviceChecker and to preferences on every MOVE event, not
                        // only when the drag ends.
                        DeviceChecker.setOneHandPanelWidth(newWidth);
                        PreferenceStore.getInstance().putInt(OneHandModeHelper.getOneHandWidthKey(), newWidth);

                        RelativeLayout.LayoutParams params = (LayoutParams) sidePanel.getLayoutParams();
                        // resize keyboard width
                        if (position == 0) {
                            // The margin goes on the side the panel is anchored to, matching the
                            // rules set in onFinishInflate.
                            params.leftMargin = newWidth - handleOffset;
                        } else {
                            params.rightMargin = newWidth - handleOffset;
                        }

                        // Read back after the panel width changes, because the keyboard takes
                        // whatever width is left.
                        int newKeyboardWidth = DeviceChecker.getKeyboardWidth(getResources());
                        keyboardContainer.getLayoutParams().width = newKeyboardWidth;
                        bottomPanel.getLayoutParams().width = newKeyboardWidth;

                        sidePanel.setLayoutParams(params);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancel with no drag in progress is ignored. A cancel during a drag falls
                    // into ACTION_UP, which ends the drag without leaving resize mode.
                    if (!draggingHeight && !draggingWidth) {
                        break;
                    }
                    // fall through to end the drag
                case MotionEvent.ACTION_UP:
                    // Ending a drag never exits resize mode. It only refreshes the keyboard,
                    // re-checks whether the reset button should be enabled, and puts both buttons
                    // back to enabled and unselected.
                    if (draggingHeight || draggingWidth) {
                        draggingHeight = false;
                        draggingWidth = false;
                        KeyboardService.getKeyboardView().onKeyboardClosed();

                        // enable reset button unless the size is the default one
                        if (isDefaultSize()) {
                            resetButton.setEnabled(false);
                        } else {
                            resetButton.setEnabled(true);
                        }

                        // TODO: extract into state update method
                        widthButton.setSelected(false);
                        widthButton.setEnabled(true);
                        heightButton.setSelected(false);
                        heightButton.setEnabled(true);
                        break;
                    }

                    // check menu area
                    int[] menuLocation = new int[2];
                    // With no drag, MOVE never updates lastTouchX or lastTouchY, so they still
                    // hold the ACTION_DOWN point. A tap below the height handle's centre, and on
                    // the keyboard's side of the width handle, is inside the menu area and is
                    // ignored.
                    heightHandle.getLocationOnScreen(menuLocation);
                    if (lastTouchY >= menuLocation[1] + (heightHandle.getHeight() / 2)) {
                        widthHandle.getLocationOnScreen(menuLocation);
                        if (KeyboardPanelHost.getOneHandMenuPosition() == 0) {
                            if (lastTouchX >= menuLocation[0] - (widthHandle.getWidth() / 2)) {
                                break;
                            }
                        } else {
                            if (lastTouchX <= menuLocation[0] + (widthHandle.getWidth() / 2)) {
                                break;
                            }
                        }
                    }

                    // end of resize mode
                    exitResizeMode();
                    break;
            }
            return true;
        }
    };

    /**
     * Logs both sizes as "percent-pixels". For example, scale 1.25 with a 600px keyboard gives
     * "25%-480". A keyboard width of 800 with a panel width of 200 gives "-20%-1000", because the
     * width percent compares the keyboard with keyboard plus panel.
     */
    public static void reportSizeChange() {
        Resources res = AppContext.get().getResources();
        Map<String, String> event = new HashMap<>();

        int keyboardHeight = (int) (DeviceChecker.getKeyboardHeight(res) / DeviceChecker.getHeightScale());
        int keyboardWidth = DeviceChecker.getKeyboardWidth(res) + DeviceChecker.getOneHandPanelWidth();

        event.put("relativeHeightValue",
                (int) (100 * ((DeviceChecker.getHeightScale() * 1f) - 1)) + "%" + "-" + keyboardHeight);
        event.put("relativeWidthValue",
                (int) (100 * ((DeviceChecker.getKeyboardWidth(res) * 1f / keyboardWidth) - 1)) + "%" + "-" + (keyboardWidth));


        EventLogger2.logEvent("keyboard_setting_layout_onehanded_size_modified", event);
    }

    /**
     * Stops the keyboard view's background and panel first, then logs the final sizes.
     */
    private static void exitResizeMode() {
        final KeyboardView2 keyboardView = KeyboardService.getKeyboardView();
        keyboardView.stopBackgroundAndPanel();
        reportSizeChange();
    }

    /**
     * Default means the panel width equals KeyboardMetrics.getKeyboardWidth() and the scale is
     * exactly 1. The result controls whether the reset button is enabled.
     */
    private static boolean isDefaultSize() {
        return DeviceChecker.getOneHandPanelWidth() == KeyboardMetrics.getKeyboardWidth()
                && DeviceChecker.getHeightScale() == 1;
    }

    @Override
    public void onClick(View v) {
        // The reset button restores scale 1 and the default panel width, re-anchors the side
        // panel, resizes the container to the unscaled height, then falls into the exit case.
        switch (v.getId()) {
            case R.id.dq:
                ((RelativeLayout.LayoutParams) bottomPanel.getLayoutParams()).bottomMargin =
                        adjustBottomMargin(heightScale);

                DeviceChecker.setHeightScale(1f);

                int width = KeyboardMetrics.getKeyboardWidth();
                DeviceChecker.setOneHandPanelWidth(width);

                int position = KeyboardPanelHost.getOneHandMenuPosition();
                RelativeLayout.LayoutParams params = (LayoutParams) sidePanel.getLayoutParams();
                if (position == 0) {
                    params.leftMargin = width - handleOffset;
                } else {
                    params.rightMargin = width - handleOffset;
                }

                int keyboardWidth = DeviceChecker.getKeyboardWidth(getResources());
                RelativeLayout.LayoutParams containerParams = (LayoutParams) keyboardContainer.getLayoutParams();
                // heightScale is the unscaled height captured at construction, so this matches
                // scale 1.
                containerParams.height = baseHeight + heightScale;
                keyboardContainer.getLayoutParams().width = keyboardWidth;
                bottomPanel.getLayoutParams().width = keyboardWidth;
                sidePanel.setLayoutParams(params);

                KeyboardService.getKeyboardView().onKeyboardClosed();

                // pass-through for end of resize mode
            case R.id.db:
                exitResizeMode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        // Every view the touch listener uses is looked up here, before the listener is attached
        // further down.
        super.onFinishInflate();

        int keyboardWidth = DeviceChecker.getKeyboardWidth(getResources());

        heightButton = findViewById(R.id.ox);
        widthButton = findViewById(R.id.abs);

        keyboardContainer = findViewById(R.id.dc);
        keyboardContainer.getLayoutParams().width = keyboardWidth;
        keyboardContainer.getLayoutParams().height = screenHeight + baseHeight;

        heightHandle = findViewById(R.id.oy);
        widthHandle = findViewById(R.id.abt);
        bottomPanel = findViewById(R.id.aq);
        RelativeLayout.LayoutParams params = (LayoutParams) bottomPanel.getLayoutParams();
        // The bottom panel's margin is derived from the same construction-time height as the
        // container, so the height handle starts on the keyboard's top edge.
        params.bottomMargin = adjustBottomMargin(screenHeight);
        params.width = keyboardWidth;

        sidePanel = findViewById(R.id.as);
        sidePanel.getLayoutParams().height = DeviceChecker.getKeyboardHeight(getResources()) + DeviceChecker.getBaseHeight(getResources());

        resetButton = findViewById(R.id.dq);
        resetButton.setBackgroundDrawable(ColorDrawableFactory.createStateBackground(
                -15486227,
                -4802632,
                DensityUtils.dpToPx(AppContext.get(), 7.0F)));
        resetButton.setOnClickListener(this);
        // Enabled only when the size differs from the default.
        if (isDefaultSize()) {
            resetButton.setEnabled(false);
        } else {
            resetButton.setEnabled(true);
        }

        View flipSize = findViewById(R.id.db);
        flipSize.setBackgroundDrawable(ColorDrawableFactory.create(
                -15486227,
                DensityUtils.dpToPx(AppContext.get(), 7.0F)));
        flipSize.setOnClickListener(this);

        View shadowMask = findViewById(R.id.a1q);
        // The one entry point for all drag and tap handling.
        shadowMask.setOnTouchListener(touchListener);

        // preset layout rules
        ((RelativeLayout.LayoutParams) keyboardContainer.getLayoutParams()).addRule(ALIGN_PARENT_LEFT, 0);
        ((RelativeLayout.LayoutParams) keyboardContainer.getLayoutParams()).addRule(ALIGN_PARENT_RIGHT, 0);

        ((RelativeLayout.LayoutParams) bottomPanel.getLayoutParams()).addRule(ALIGN_PARENT_LEFT, 0);
        ((RelativeLayout.LayoutParams) bottomPanel.getLayoutParams()).addRule(ALIGN_PARENT_RIGHT, 0);

        ((RelativeLayout.LayoutParams) sidePanel.getLayoutParams()).addRule(ALIGN_PARENT_LEFT, 0);
        ((RelativeLayout.LayoutParams) sidePanel.getLayoutParams()).addRule(ALIGN_PARENT_RIGHT, 0);

        ((RelativeLayout.LayoutParams) sidePanel.getLayoutParams()).rightMargin = 0;
        ((RelativeLayout.LayoutParams) sidePanel.getLayoutParams()).leftMargin = 0;

        // All alignment rules and margins were cleared just above, so a rule set on an earlier
        // pass cannot stay and conflict. At 0 the keyboard aligns right and the side panel left;
        // at 1 the layout is mirrored. Any other value leaves everything unanchored.
        switch (KeyboardPanelHost.getOneHandMenuPosition()) {
            case 0:
                ((RelativeLayout.LayoutParams) keyboardContainer.getLayoutParams()).addRule(ALIGN_PARENT_RIGHT, TRUE);
                ((RelativeLayout.LayoutParams) bottomPanel.getLayoutParams()).addRule(ALIGN_PARENT_RIGHT, TRUE);
                ((RelativeLayout.LayoutParams) sidePanel.getLayoutParams()).addRule(ALIGN_PARENT_LEFT, TRUE);
                ((RelativeLayout.LayoutParams) sidePanel.getLayoutParams()).leftMargin =
                        DeviceChecker.getOneHandPanelWidth() - handleOffset;
                break;
            case 1:
                ((RelativeLayout.LayoutParams) keyboardContainer.getLayoutParams()).addRule(ALIGN_PARENT_LEFT, TRUE);
                ((RelativeLayout.LayoutParams) bottomPanel.getLayoutParams()).addRule(ALIGN_PARENT_LEFT, TRUE);
                ((RelativeLayout.LayoutParams) sidePanel.getLayoutParams()).addRule(ALIGN_PARENT_RIGHT, TRUE);
                ((RelativeLayout.LayoutParams) sidePanel.getLayoutParams()).rightMargin =
                        DeviceChecker.getOneHandPanelWidth() - handleOffset;
                break;
            default:
                // Do nothing
        }
    }
}
