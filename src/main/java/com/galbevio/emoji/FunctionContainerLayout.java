package com.galbevio.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public final class FunctionContainerLayout extends FrameLayout {

    public View tipView;
    public boolean centerFunction;
    private NewTipChecker newTipListener;
    private View functionView;

    public FunctionContainerLayout(Context context) {

        super(context);

        setBackgroundDrawable(ColorDrawableFactory.create());
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (tipView != null && centerFunction) {

            if (functionView != null) {

                int leftMargin = (getMeasuredWidth() - functionView.getMeasuredWidth()) / 2;
                if (leftMargin > 0) {

                    LayoutParams lp = (LayoutParams) functionView.getLayoutParams();
                    lp.setMargins(leftMargin, 0, leftMargin, 0);
                }
            }

            if (newTipListener.shouldShowNewTip()) {//change status right now
                tipView.setVisibility(VISIBLE);
            } else {
                tipView.setVisibility(GONE);
            }
        }
    }

    public final void setFunctionView(View fView) {

        if (functionView != null) removeView(functionView);
        functionView = fView;
        if (functionView.getLayoutParams() == null) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            functionView.setLayoutParams(lp);
        }
        addView(functionView, 0);//ahead of tip
    }

    public final void setNewTipStatueChangeListener(NewTipChecker listener) {

        this.newTipListener = listener;
    }

    public interface NewTipChecker {

        boolean shouldShowNewTip();
    }
}
