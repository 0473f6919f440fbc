/*
 * Shows a non-cancelable prompt with a fixed title, a message and two buttons, built entirely in
 * code. The constructor sets window options and installs the view tree from buildLayout. The left
 * button calls onExit and the right calls onRealName on the optional TipsListener, and each then
 * calls dismiss(), which also removes the dialog from DialogManager's lists.
 */
package com.wh.authsdk;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class TipsDialog extends BaseDialog {

    /**
     * Caller text; null or empty is replaced by the default prompt in getMessage.
     */
    private String message;
    /**
     * Read at click time, so setting it after construction, as DialogManager does, still works.
     */
    private TipsListener actionListener;
    private final Context context;

    public TipsDialog(Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps are ignored, so only the two buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Transparent window lets the root's rounded white background define the visible card.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(buildLayout());
    }

    private View buildLayout() {
        int contentWidth = DensityUtil.getInstance().dp2px(286);
        // The 12 value serves as the card's corner radius, the buttons' vertical padding and the
        // gap between them.
        int radius = DensityUtil.getInstance().dp2px(12);
        // Despite its name, the 18 value ends up as the bottom margin under the button row; the 20
        // value supplies the top margins.
        int topMargin = DensityUtil.getInstance().dp2px(18);
        int mediumMargin = DensityUtil.getInstance().dp2px(20);
        int dialogPadding = DensityUtil.getInstance().dp2px(25);
        int buttonRadius = DensityUtil.getInstance().dp2px(36);

        LinearLayout rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackground(DrawableUtil.createRoundRect(Color.WHITE, radius));
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.removeAllViews();

        TextView titleView = ViewFactory.createTextView(context, "温馨提示", -13421773, Gravity.CENTER, true, 16.0F);
        rootLayout.addView(titleView, MATCH_PARENT, WRAP_CONTENT);
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.topMargin = mediumMargin;
        titleView.setLayoutParams(titleParams);

        ScrollView scrollView = new ScrollView(context);
        rootLayout.addView(scrollView, new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        LinearLayout contentLayout = new LinearLayout(context);
        // Content column width is fixed at the 286 value, with the 25 value as side padding.
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(contentWidth, WRAP_CONTENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(dialogPadding, 0, dialogPadding, 0);
        contentLayout.setLayoutParams(contentLayoutParams);
        scrollView.addView(contentLayout, contentLayoutParams);

        TextView messageView = ViewFactory.createTextView(context, this.getMessage(), -13421773, -1, false, 14.0F);
        contentLayout.addView(messageView, MATCH_PARENT, WRAP_CONTENT);
        LinearLayout.LayoutParams messageParams = (LinearLayout.LayoutParams) messageView.getLayoutParams();
        messageParams.topMargin = mediumMargin;
        messageView.setLayoutParams(messageParams);

        LinearLayout buttonLayout = new LinearLayout(context);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setLayoutParams(buttonLayoutParams);
        contentLayout.addView(buttonLayout, MATCH_PARENT, WRAP_CONTENT);
        LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
        buttonParams.topMargin = mediumMargin;
        buttonParams.bottomMargin = topMargin;
        buttonLayout.setLayoutParams(buttonParams);

        TextView exitButton = ViewFactory.createTextView(context, "退出", -12134766, Gravity.CENTER, false, 14.0F);
        exitButton.setPadding(0, radius, 0, radius);
        exitButton.setBackground(DrawableUtil.createRoundRect(-2162705, buttonRadius));
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listener first, then dismiss; with no listener the button just closes the
                // dialog, and an exception from onExit skips the dismiss.
                if (actionListener != null) {
                    actionListener.onExit();
                }
                dismiss();
            }
        });
        buttonLayout.addView(exitButton, MATCH_PARENT, WRAP_CONTENT);
        LinearLayout.LayoutParams exitParams = (LinearLayout.LayoutParams) exitButton.getLayoutParams();
        exitParams.weight = 1.0f;
        exitButton.setLayoutParams(exitParams);

        TextView authButton = ViewFactory.createTextView(context, "实名认证", Color.WHITE, Gravity.CENTER, false, 14.0F);
        authButton.setPadding(0, radius, 0, radius);
        authButton.setBackground(DrawableUtil.createRoundRect(-12134766, buttonRadius));
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order for the real-name button: onRealName runs while the dialog is still
                // shown and tracked.
                if (actionListener != null) {
                    actionListener.onRealName();
                }
                dismiss();
            }
        });
        buttonLayout.addView(authButton, MATCH_PARENT, WRAP_CONTENT);
        LinearLayout.LayoutParams authParams = (LinearLayout.LayoutParams) authButton.getLayoutParams();
        // Equal weights with full-width params split the row evenly; the left margin on this
        // button is the gap.
        authParams.weight = 1.0f;
        authParams.leftMargin = radius;
        authButton.setLayoutParams(authParams);

        return rootLayout;
    }

    private String getMessage() {
        // Same default text as QuickAuthDialog's fallback; TextUtils.isEmpty treats null and empty
        // alike.
        return !TextUtils.isEmpty(this.message) ? this.message : "游客（未实名用户）请完成实名认证才\n可游戏。";
    }

    /**
     * Returns this for chaining; DialogManager ignores the result.
     */
    public TipsDialog setActionListener(TipsListener listener) {
        this.actionListener = listener;
        return this;
    }

    /**
     * Both methods must be implemented; each maps to one button.
     */
    public interface TipsListener {
        void onExit();
        void onRealName();
    }
}
