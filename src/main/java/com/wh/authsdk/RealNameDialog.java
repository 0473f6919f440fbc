/*
 * Collects a name and an 18-character ID number in a non-cancelable dialog and submits them for
 * verification. The constructor builds the views, with margins and scroll size chosen by the
 * orientation at build time, then binds the submit handler. A submit that passes local checks
 * disables the button and sends a VerifyRequest. The callback re-enables the button, shows the
 * server message, closes every DialogManager dialog on a successful response and tells the
 * optional ResultListener whether the ID was verified.
 */
package com.wh.authsdk;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class RealNameDialog extends BaseDialog {

    private final Context context;
    /**
     * nameField, idNumberField and submitButton are assigned in buildLayout and read later by the
     * submit handler.
     */
    private EditText nameField;
    private EditText idNumberField;
    private TextView submitButton;
    /**
     * Optional; read when a response arrives, so it can be set after the constructor.
     */
    private ResultListener resultListener;

    public RealNameDialog(Context context) {
        super(context);
        this.context = context;
        // Feature request precedes setContentView, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(buildLayout());
        // Must follow buildLayout: submitButton is null until buildLayout assigns it, and binding
        // first would throw a NullPointerException.
        bindListeners();
    }

    private View buildLayout() {
        // Sizes from DensityUtil for the shown arguments, passing the dialog's context; the 12
        // value doubles as the card's corner radius and the button's vertical padding, while the 4
        // value rounds the input fields.
        int radius = DensityUtil.getInstance().dp2px(context, 4);
        int smallMargin = DensityUtil.getInstance().dp2px(context, 10);
        int mediumMargin = DensityUtil.getInstance().dp2px(context, 12);
        int largeMargin = DensityUtil.getInstance().dp2px(context, 15);
        int xLargeMargin = DensityUtil.getInstance().dp2px(context, 18);
        int xxLargeMargin = DensityUtil.getInstance().dp2px(context, 20);
        int dialogPadding = DensityUtil.getInstance().dp2px(context, 25);
        int buttonRadius = DensityUtil.getInstance().dp2px(context, 36);

        LinearLayout rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackground(DrawableUtil.createRoundRect(Color.WHITE, mediumMargin));
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.removeAllViews();

        TextView titleView = ViewFactory.createTextView(context, "实名认证", -13421773, Gravity.CENTER, true, 16.0F);
        rootLayout.addView(titleView, MATCH_PARENT, WRAP_CONTENT);
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        // Landscape uses the 15 value and portrait the 20 value; the same choice repeats for every
        // top margin below.
        titleParams.topMargin = isLandscape() ? largeMargin : xxLargeMargin;
        titleView.setLayoutParams(titleParams);

        ScrollView scrollView = new ScrollView(context);
        rootLayout.addView(scrollView, new ViewGroup.LayoutParams(this.getLayoutWidth(), this.getLayoutHeight()));

        LinearLayout contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(dialogPadding, 0, dialogPadding, 0);
        contentLayout.setLayoutParams(contentLayoutParams);
        scrollView.addView(contentLayout, contentLayoutParams);

        TextView descriptionView = ViewFactory.createTextView(context, "为帮助未成年防沉迷保护，请尽快填写真实信息，身份信息仅对自己可见。", -13421773, -1, false, 14.0F);
        contentLayout.addView(descriptionView, MATCH_PARENT, WRAP_CONTENT);
        LinearLayout.LayoutParams descParams = (LinearLayout.LayoutParams) descriptionView.getLayoutParams();
        descParams.topMargin = isLandscape() ? largeMargin : xxLargeMargin;
        descriptionView.setLayoutParams(descParams);

        LinearLayout nameRow = new LinearLayout(context);
        LinearLayout.LayoutParams nameRowParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        nameRow.setOrientation(LinearLayout.HORIZONTAL);
        nameRow.setLayoutParams(nameRowParams);
        contentLayout.addView(nameRow, MATCH_PARENT, WRAP_CONTENT);
        LinearLayout.LayoutParams nameRowLayoutParams = (LinearLayout.LayoutParams) nameRow.getLayoutParams();
        nameRowLayoutParams.topMargin = isLandscape() ? largeMargin : xxLargeMargin;
        nameRow.setLayoutParams(nameRowLayoutParams);

        nameRow.addView(ViewFactory.createTextView(context, "真实姓名", -13421773, Gravity.CENTER, false, 12.0F), WRAP_CONTENT, WRAP_CONTENT);
        nameField = ViewFactory.createEditText(context, isLandscape(), "请输入您的真实姓名", -1118482, -1118482, radius);
        nameRow.addView(nameField, MATCH_PARENT, WRAP_CONTENT);
        // Caps typed or pasted input at 32 characters.
        setMaxLength(nameField, 32);
        LinearLayout.LayoutParams nameFieldParams = (LinearLayout.LayoutParams) nameField.getLayoutParams();
        nameFieldParams.leftMargin = smallMargin;
        nameField.setLayoutParams(nameFieldParams);

        LinearLayout idRow = new LinearLayout(context);
        LinearLayout.LayoutParams idRowParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        idRow.setOrientation(LinearLayout.HORIZONTAL);
        idRow.setLayoutParams(idRowParams);
        contentLayout.addView(idRow, MATCH_PARENT, WRAP_CONTENT);
        LinearLayout.LayoutParams idRowLayoutParams = (LinearLayout.LayoutParams) idRow.getLayoutParams();
        idRowLayoutParams.topMargin = isLandscape() ? largeMargin : xxLargeMargin;
        idRow.setLayoutParams(idRowLayoutParams);

        idRow.addView(ViewFactory.createTextView(context, "身份证号", -13421773, Gravity.CENTER, false, 12.0F), WRAP_CONTENT, WRAP_CONTENT);
        idNumberField = ViewFactory.createEditText(context, isLandscape(), "请输入18位真实有效的身份证号", -1118482, -1118482, radius);
        idRow.addView(idNumberField, MATCH_PARENT, WRAP_CONTENT);
        // An 18-character cap here plus the length check on submit means only exactly 18
        // characters, after trimming, pass.
        setMaxLength(idNumberField, 18);
        LinearLayout.LayoutParams idFieldParams = (LinearLayout.LayoutParams) idNumberField.getLayoutParams();
        idFieldParams.leftMargin = smallMargin;
        idNumberField.setLayoutParams(idFieldParams);

        submitButton = ViewFactory.createTextView(context, "确认提交", Color.WHITE, Gravity.CENTER, false, 14.0F);
        submitButton.setPadding(0, mediumMargin, 0, mediumMargin);
        submitButton.setBackground(DrawableUtil.createRoundRect(-12134766, buttonRadius));
        contentLayout.addView(submitButton, MATCH_PARENT, WRAP_CONTENT);
        LinearLayout.LayoutParams submitParams = (LinearLayout.LayoutParams) submitButton.getLayoutParams();
        submitParams.topMargin = isLandscape() ? largeMargin : xxLargeMargin;
        submitButton.setLayoutParams(submitParams);

        String privacyText = "隐私申明：\n用户填写的身份信息属于用户个人隐私，我司将高度重视用户个人隐私，依法保护用户个人隐私信息。";
        TextView privacyView = ViewFactory.createTextView(context, privacyText, -6710887, -1, false, 10.0F);
        contentLayout.addView(privacyView, MATCH_PARENT, WRAP_CONTENT);
        LinearLayout.LayoutParams privacyParams = (LinearLayout.LayoutParams) privacyView.getLayoutParams();
        privacyParams.topMargin = isLandscape() ? largeMargin : xxLargeMargin;
        // Bottom margin closes the card: the 10 value in landscape, the 18 value in portrait.
        privacyParams.bottomMargin = isLandscape() ? smallMargin : xLargeMargin;
        privacyView.setLayoutParams(privacyParams);

        return rootLayout;
    }

    private int getLayoutHeight() {
        // MATCH_PARENT in landscape so the scroll view takes the height the window allows and the
        // form scrolls inside it; WRAP_CONTENT in portrait.
        return isLandscape() ? MATCH_PARENT : WRAP_CONTENT;
    }

    private int getLayoutWidth() {
        // Landscape width uses the 400 value via the dp2px overload without a context, unlike
        // buildLayout's calls.
        return isLandscape() ? DensityUtil.getInstance().dp2px(400) : WRAP_CONTENT;
    }

    private void bindListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so whitespace-only entries count as empty; e.g. a name
                // of three spaces gives the name tip.
                String name = nameField.getText().toString().trim();
                String idNumber = idNumberField.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showTip(context, "请输入您的真实姓名");
                } else if (TextUtils.isEmpty(idNumber)) {
                    ToastUtil.showTip(context, "请输入18位真实有效的身份证号");
                } else if (idNumber.length() < 18) {
                    ToastUtil.showTip(context, "请输入18位真实有效的身份证号");
                } else {
                    // Only reached with a non-empty name and an 18-character ID.
                    startVerification(name, idNumber);
                }
            }
        });
    }

    private boolean isLandscape() {
        // Read from the dialog's context resources at call time; the layout uses it only while
        // building, so it is not rebuilt on rotation.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void setMaxLength(EditText editText, int maxLength) {
        // setFilters replaces the field's whole filter array, leaving just this length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    private void startVerification(String name, String idNumber) {
        // Disabled while the request is in flight so repeated taps send no duplicates; both
        // callbacks re-enable it.
        submitButton.setEnabled(false);
        ApiRequest request = new VerifyRequest(context, name, idNumber);
        request.setListener(
            new ApiRequest.ResponseCallback() {
                @Override
                public void onError(int code, String message) {
                    submitButton.setEnabled(true);
                    // Only the error message is shown; the dialog stays open and the listener is
                    // not called on this path.
                    ToastUtil.showToast(context, message);
                }

                @Override
                public void onSuccess(Object result) {
                    submitButton.setEnabled(true);
                    // Stays false unless a successful response reports the check as passed
                    boolean isSuccess = false;
                    // A null result shows no message and reports false.
                    ResultData resultData = (ResultData) result;
                    if (resultData != null) {
                        if (resultData.isSuccess()) {
                            // This dialog closes first through its own dismiss, then dismissAll
                            // closes every other tracked dialog and clears DialogManager's last
                            // dialog class.
                            dismiss();
                            DialogManager.getInstance().dismissAll();
                            // A successful response can still report an unverified ID, which is
                            // passed on as false.
                            isSuccess = resultData.isVerified();
                        }
                        // Server message is shown whether or not the response was successful.
                        ToastUtil.showToast(context, resultData.getMessage());
                    }
                    // Called for every non-error response, including null results, after any
                    // dismissal above.
                    if (resultListener != null) {
                        resultListener.onResult(isSuccess);
                    }
                }
            }
        );
        request.request();
    }

    /**
     * Returns this for chaining; DialogManager ignores the return value.
     */
    public RealNameDialog setResultListener(ResultListener listener) {
        this.resultListener = listener;
        return this;
    }

    /**
     * Receives true only when the response was successful and reported verified; not called on
     * request errors.
     */
    public interface ResultListener {
        void onResult(boolean success);
    }
}
