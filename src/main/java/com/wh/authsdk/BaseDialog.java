/*
 * Base for dialogs tracked by DialogManager: dismiss() closes the window, then drops the dialog
 * from every DialogManager list, keeping the manager's records in step.
 */
package com.wh.authsdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Closes the window only; dismissAll calls this while iterating its own lists.
     */
    public void dismissWithoutManager() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // 窗体消失时
        super.dismiss();
        DialogManager.getInstance().removeDialog(this);
    }
}
