/*
 * The constructor builds the whole view tree in code: a white rounded column holding a bold
 * centred title, the message, and a full-width rounded exit button. When the message is null or
 * has no characters, a default text is shown instead. Neither the back key nor a touch outside
 * closes the dialog, so the button is the user's only way out. setExitListener returns the dialog
 * so the call can be chained onto the constructor.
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
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Blocking notice in the look of TipsDialog with one exit button, which notifies the listener
 * and then closes the dialog.
 */
public class TipDialog extends BaseDialog {

    private final String message;
    private ExitListener exitListener;

    public TipDialog(Context context, String message) {
        super(context);
        this.message = message;
        // requestWindowFeature has to run before setContentView, or the platform throws. The
        // transparent window background lets the layout's rounded corners show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(buildLayout(context));
    }

    /**
     * Every size is converted with the system's display metrics, not this context's. For example,
     * at density 2.0 the 286 dp width becomes (int)(572 + 0.5) = 572 px and the 12 dp radius
     * becomes 24 px.
     */
    private View buildLayout(Context context) {
        DensityUtil density = DensityUtil.getInstance();
        int radius = density.dp2px(12);
        int margin = density.dp2px(20);
        int padding = density.dp2px(25);

        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackground(DrawableUtil.createRoundRect(Color.WHITE, radius));
        // The top padding is the 20 dp margin and the bottom is 18 dp, with 25 dp on the left and
        // right.
        rootLayout.setPadding(padding, margin, padding, density.dp2px(18));
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(density.dp2px(286), WRAP_CONTENT));

        rootLayout.addView(ViewFactory.createTextView(context, "温馨提示", -13421773, Gravity.CENTER, true, 16.0F), MATCH_PARENT, WRAP_CONTENT);
        // TextUtils.isEmpty is true for null as well as for a zero-length string, so either one
        // gives the default text.
        String text = !TextUtils.isEmpty(message) ? message : "游客（未实名用户）请完成实名认证才\n可游戏。";
        TextView messageView = ViewFactory.createTextView(context, text, -13421773, -1, false, 14.0F);
        messageView.setPadding(0, margin, 0, margin);
        rootLayout.addView(messageView, MATCH_PARENT, WRAP_CONTENT);

        TextView exitButton = ViewFactory.createTextView(context, "退出", Color.WHITE, Gravity.CENTER, false, 14.0F);
        // The 12 dp radius value doubles as the button's vertical padding.
        exitButton.setPadding(0, radius, 0, radius);
        exitButton.setBackground(DrawableUtil.createRoundRect(-12134766, density.dp2px(36)));
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing. With no listener set, the button only closes the dialog.
                if (exitListener != null) {
                    exitListener.onExit();
                }
                dismiss();
            }
        });
        rootLayout.addView(exitButton, MATCH_PARENT, WRAP_CONTENT);
        return rootLayout;
    }

    /**
     * A later call replaces the earlier listener, because the click reads the field at the moment
     * of the press.
     */
    public TipDialog setExitListener(ExitListener listener) {
        this.exitListener = listener;
        return this;
    }

    public interface ExitListener {
        void onExit();
    }
}
