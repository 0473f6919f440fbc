/*
 * Tracks shown dialogs per context and creates the four kinds it can show. Each show method builds
 * a dialog, sets its listeners and hands it to showDialog, which skips finishing activities, files
 * the dialog under the context's toString() key and records its class. Dialogs leave the lists via
 * BaseDialog.dismiss and removeDialog, per context via dismissAllFor, or all at once via
 * dismissAll.
 */
package com.wh.authsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DialogManager {

    /**
     * volatile makes the double-checked lock in getInstance publish a fully constructed instance.
     */
    private volatile static DialogManager instance;
    /**
     * Class from the latest showDialog for a live context; null at start and after dismissAll or
     * clearLastDialogClass, but not reset by removeDialog or dismissAllFor.
     */
    private Class lastDialogClass;
    /**
     * Keys are Context.toString() strings, not Context objects; each list keeps dialogs in show
     * order.
     */
    private Map<Object, List<Dialog>> dialogsByContext = new HashMap<>();

    private DialogManager() {
    }

    private void showDialog(Context context, BaseDialog dialog) {
        // For a finishing activity nothing happens: no show, no entry, and lastDialogClass keeps
        // its old value.
        if (!isContextFinishing(context)) {
            List<Dialog> dialogList = this.getDialogList(context);
            // A dialog already in the list (by equals) is not added or shown again, though its
            // class is still recorded.
            if (!dialogList.contains(dialog)) {
                dialogList.add(dialog);
                dialog.show();
            }

            this.lastDialogClass = dialog.getClass();
        }
    }

    private List<Dialog> getDialogList(Context context) {
        String ctxKey = context.toString();
        // Creates and stores an empty list on first lookup, so getFirstDialog and findDialog also
        // add entries for unseen contexts.
        List<Dialog> dialogList = this.dialogsByContext.get(ctxKey);
        if (dialogList == null) {
            dialogList = new ArrayList<>();
            this.dialogsByContext.put(ctxKey, dialogList);
        }

        return dialogList;
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }

        return instance;
    }

    public static boolean isContextFinishing(Context context) {
        // Unwraps one level, e.g. a non-Activity wrapper around an activity; anything still not an
        // activity, such as the application context, counts as not finishing.
        if (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    public void dismissAll() {
        for (List<Dialog> dialogList : this.dialogsByContext.values()) {
            if (dialogList != null) {
                try {
                    Iterator<Dialog> iterator = dialogList.iterator();

                    while (iterator.hasNext()) {
                        Dialog dialog = iterator.next();
                        if (dialog != null) {
                            try {
                                // dismiss() would call removeDialog, which removes from this same
                                // list behind the iterator and makes the next iterator.next()
                                // throw ConcurrentModificationException.
                                if (dialog instanceof BaseDialog) {
                                    ((BaseDialog) dialog).dismissWithoutManager();
                                } else {
                                    dialog.dismiss();
                                }
                            } catch (Exception ignored) {
                            }
                        }

                        iterator.remove();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        this.clearLastDialogClass();
    }

    public void dismissAllFor(Context context) {
        String ctxKey = context.toString();
        List<Dialog> dialogList = this.dialogsByContext.get(ctxKey);
        if (dialogList != null) {
            Iterator<Dialog> iterator = dialogList.iterator();

            while (iterator.hasNext()) {
                Dialog dialog = iterator.next();

                try {
                    // Removing before dismissing means the removeDialog run by dismiss no longer
                    // finds the dialog and leaves the list unmodified, so iteration continues.
                    iterator.remove();
                    dialog.dismiss();
                } catch (Exception ignored) {
                }
            }
        }

        this.dialogsByContext.remove(ctxKey);
    }

    public <Dlg extends BaseDialog> Dlg getFirstDialog(Context context) {
        Iterator<Dialog> iterator = this.getDialogList(context).iterator();
        if (iterator.hasNext()) {
            // Only showDialog fills the lists and it takes BaseDialog, so entries are BaseDialogs;
            // the cast to the caller's Dlg is unchecked.
            return (Dlg) iterator.next();
        } else {
            return null;
        }
    }

    public <Dlg extends BaseDialog> Dlg findDialog(Context context, Class dlgClass) {
        for (Dialog dialog : this.getDialogList(context)) {
            // Exact class match, so subclasses of dlgClass are skipped; the earliest shown match
            // wins.
            if (dialog.getClass().equals(dlgClass)) {
                return (Dlg) dialog;
            }
        }

        return null;
    }

    public Class getLastDialogClass() {
        return this.lastDialogClass;
    }

    public void removeDialog(BaseDialog baseDialog) {
        for (List<Dialog> dialogList : this.dialogsByContext.values()) {
            dialogList.remove(baseDialog);
        }
    }

    public void clearLastDialogClass() {
        this.lastDialogClass = null;
    }

    public void showMessageDialog(Context context, String message, TipDialog.ExitListener exitListener) {
        TipDialog dialog = new TipDialog(context, message);
        dialog.setExitListener(exitListener);
        this.showDialog(context, dialog);
    }

    public void showRealNameDialog(Context context, RealNameDialog.ResultListener resultListener) {
        RealNameDialog dialog = new RealNameDialog(context);
        dialog.setResultListener(resultListener);
        this.showDialog(context, dialog);
    }

    public void showTipsDialog(Context context, String message, TipsDialog.TipsListener actionListener) {
        TipsDialog dialog = new TipsDialog(context, message);
        dialog.setActionListener(actionListener);
        this.showDialog(context, dialog);
    }

    public void showQuickAuthDialog(Context context, String message, View.OnClickListener manualListener, View.OnClickListener quickListener) {
        QuickAuthDialog dialog = new QuickAuthDialog(context, message);
        dialog.setManualListener(manualListener);
        dialog.setQuickListener(quickListener);
        this.showDialog(context, dialog);
    }
}
