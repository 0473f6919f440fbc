/*
 * Builds a non-cancelable card with a fixed title, a message, a fixed note and two buttons,
 * entirely in code. The constructor sets window options, then builds the view tree through
 * ViewFactory, DrawableUtil and DensityUtil and installs it. Each button calls its optional click
 * listener and then dismiss(), which also unregisters the dialog from DialogManager. The listeners
 * are read only at click time, so they may be set after construction, as DialogManager does.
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

public class QuickAuthDialog extends BaseDialog {

    /**
     * Caller text for the message view; null or empty falls back to the built-in prompt in
     * getMessage.
     */
    private String message;
    private View.OnClickListener manualListener;
    private View.OnClickListener quickListener;
    private final Context context;

    public QuickAuthDialog(Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither back nor an outside tap closes the dialog, leaving the two buttons as the only
        // way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Transparent window so only the rounded white background of the root layout is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(buildLayout());
    }

    private View buildLayout() {
        // Values from DensityUtil for the shown arguments; radius (the 12 value) is reused below
        // for the note's top margin, the button paddings and the gap between buttons.
        int contentWidth = DensityUtil.getInstance().dp2px(286);
        int radius = DensityUtil.getInstance().dp2px(12);
        int mediumMargin = DensityUtil.getInstance().dp2px(18);
        int largeMargin = DensityUtil.getInstance().dp2px(20);
        int dialogPadding = DensityUtil.getInstance().dp2px(25);
        int buttonRadius = DensityUtil.getInstance().dp2px(36);

        LinearLayout rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackground(DrawableUtil.createRoundRect(Color.WHITE, radius));
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.removeAllViews();

        TextView titleView = ViewFactory.createTextView(context, "虫虫助手快速实名认证", -13421773, Gravity.CENTER, true, 16.0F);
        rootLayout.addView(titleView, MATCH_PARENT, WRAP_CONTENT);
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.topMargin = largeMargin;
        titleView.setLayoutParams(titleParams);

        // Lets the text and buttons scroll when the card is taller than the space the window gives
        // it.
        ScrollView scrollView = new ScrollView(context);
        rootLayout.addView(scrollView, new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        LinearLayout contentLayout = new LinearLayout(context);
        // Content column width is fixed at the 286 value, padded on both sides by the 25 value.
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(contentWidth, WRAP_CONTENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(dialogPadding, 0, dialogPadding, 0);
        contentLayout.setLayoutParams(contentLayoutParams);
        scrollView.addView(contentLayout, contentLayoutParams);

        TextView messageView = ViewFactory.createTextView(context, this.getMessage(), -13421773, -1, false, 14.0F);
        contentLayout.addView(messageView, MATCH_PARENT, WRAP_CONTENT);
        LinearLayout.LayoutParams messageParams = (LinearLayout.LayoutParams) messageView.getLayoutParams();
        messageParams.topMargin = largeMargin;
        messageView.setLayoutParams(messageParams);

        TextView subMessageView = ViewFactory.createTextView(context, "快速通过游戏内的实名认证流程;\n保护个人敏感信息安全，不泄露给第三方。", -12134766, -1, false, 12.0F);
        contentLayout.addView(subMessageView, MATCH_PARENT, WRAP_CONTENT);
        LinearLayout.LayoutParams subMessageParams = (LinearLayout.LayoutParams) subMessageView.getLayoutParams();
        subMessageParams.topMargin = radius;
        subMessageView.setLayoutParams(subMessageParams);

        LinearLayout buttonLayout = new LinearLayout(context);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setLayoutParams(buttonLayoutParams);
        contentLayout.addView(buttonLayout, MATCH_PARENT, WRAP_CONTENT);
        LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
        buttonParams.topMargin = largeMargin;
        // This bottom margin (the 18 value) is the only space under the buttons before the card's
        // edge.
        buttonParams.bottomMargin = mediumMargin;
        buttonLayout.setLayoutParams(buttonParams);

        TextView manualButton = ViewFactory.createTextView(context, "手动认证", -12134766, Gravity.CENTER, false, 14.0F);
        manualButton.setPadding(0, radius, 0, radius);
        manualButton.setBackground(DrawableUtil.createRoundRect(-2162705, buttonRadius));
        manualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listener runs first, while the dialog is still showing and still tracked;
                // dismiss follows even without a listener, and is skipped only if the listener
                // throws.
                if (manualListener != null) {
                    manualListener.onClick(v);
                }
                dismiss();
            }
        });
        buttonLayout.addView(manualButton, MATCH_PARENT, WRAP_CONTENT);
        LinearLayout.LayoutParams manualParams = (LinearLayout.LayoutParams) manualButton.getLayoutParams();
        // Both buttons use full width with equal weight 1, so the row splits into equal halves;
        // the quick button's left margin is the gap between them.
        manualParams.weight = 1.0f;
        manualButton.setLayoutParams(manualParams);

        TextView quickButton = ViewFactory.createTextView(context, "快速认证", Color.WHITE, Gravity.CENTER, false, 14.0F);
        quickButton.setPadding(0, radius, 0, radius);
        quickButton.setBackground(DrawableUtil.createRoundRect(-12134766, buttonRadius));
        quickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quickListener != null) {
                    quickListener.onClick(v);
                }
                dismiss();
            }
        });
        buttonLayout.addView(quickButton, MATCH_PARENT, WRAP_CONTENT);
        LinearLayout.LayoutParams quickParams = (LinearLayout.LayoutParams) quickButton.getLayoutParams();
        quickParams.weight = 1.0f;
        quickParams.leftMargin = radius;
        quickButton.setLayoutParams(quickParams);

        return rootLayout;
    }

    private String getMessage() {
        // TextUtils.isEmpty covers both null and "", so either falls back to the default two-line
        // prompt.
        return !TextUtils.isEmpty(this.message) ? this.message : "游客（未实名用户）请完成实名认证才\n可游戏。";
    }

    /**
     * Stored only; takes effect at the next click even after the dialog is shown.
     */
    public void setManualListener(View.OnClickListener listener) {
        this.manualListener = listener;
    }

    /**
     * Same as setManualListener, for the quick button.
     */
    public void setQuickListener(View.OnClickListener listener) {
        this.quickListener = listener;
    }
}
