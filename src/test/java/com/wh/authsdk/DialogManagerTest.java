/*
 * Robolectric tests of DialogManager's bookkeeping and of each dialog's buttons, with a new
 * AppActivity for every test. views and button walk a dialog's window view tree to find widgets by
 * class or by text, and AuthExample and RealNameDialogTest reuse them. DialogManager is a
 * singleton whose list of dialogs outlives a test, so clear() dismisses everything after each one.
 */
package com.wh.authsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cocos.game.AppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    private final DialogManager manager = DialogManager.getInstance();
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void clear() {
        manager.dismissAll();
    }

    /** The views of the dialog's window that are of the given class, in layout order. */
    static <V extends View> List<V> views(Dialog dialog, Class<V> type) {
        List<V> found = new ArrayList<>();
        // Starting at the decor view covers both the content set by setContentView and the views
        // the window adds around it.
        collect(dialog.getWindow().getDecorView(), type, found);
        return found;
    }

    /**
     * Walks depth-first and pre-order: a parent is added before its children, and the children in
     * index order.
     */
    private static <V extends View> void collect(View view, Class<V> type, List<V> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    static TextView button(Dialog dialog, String text) {
        for (TextView view : views(dialog, TextView.class)) {
            // contentEquals compares the characters of any CharSequence, so styled text matches
            // too. The first match in layout order wins, and any text view can match, not just a
            // button.
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        // Fails the test with the missing text instead of returning null.
        throw new AssertionError("no " + text);
    }

    /**
     * Checks that the button closes its dialog and also removes it from the manager, leaving
     * getFirstDialog null. This only holds when a single dialog is showing.
     */
    private void pressAndCheckClosed(String text) {
        BaseDialog dialog = manager.getFirstDialog(activity);
        assertTrue(dialog.isShowing());
        button(dialog, text).performClick();
        assertFalse(dialog.isShowing());
        assertNull(manager.getFirstDialog(activity));
    }

    @Test
    public void tipsDialogButtonsCallTheirListenerThenClose() {
        TipsDialog.TipsListener listener = new TipsDialog.TipsListener() {
            @Override
            public void onExit() {
                calls.add("exit");
            }

            @Override
            public void onRealName() {
                calls.add("realName");
            }
        };
        // A fresh dialog is shown for each button because the first press closed the previous one;
        // calls records the order in which the listeners ran.
        manager.showTipsDialog(activity, null, listener);
        pressAndCheckClosed("退出");
        manager.showTipsDialog(activity, null, listener);
        pressAndCheckClosed("实名认证");
        assertEquals(List.of("exit", "realName"), calls);
    }

    @Test
    public void quickAuthDialogButtonsCallTheirListenerThenClose() {
        manager.showQuickAuthDialog(activity, "msg", v -> calls.add("manual"), v -> calls.add("quick"));
        pressAndCheckClosed("手动认证");
        manager.showQuickAuthDialog(activity, "msg", v -> calls.add("manual"), v -> calls.add("quick"));
        pressAndCheckClosed("快速认证");
        assertEquals(List.of("manual", "quick"), calls);
    }

    @Test
    public void messageDialogShowsMessageAndExitCallsListenerThenCloses() {
        manager.showMessageDialog(activity, "账号已被限制", () -> calls.add("exit"));
        TipDialog dialog = manager.findDialog(activity, TipDialog.class);
        // Only looks the message up: button throws when no view shows it, which proves the text is
        // displayed.
        button(dialog, "账号已被限制");
        pressAndCheckClosed("退出");
        assertEquals(List.of("exit"), calls);
    }

    @Test
    public void managerKeepsBooksOfShownDialogs() {
        // Null listeners are accepted when a dialog is shown.
        manager.showTipsDialog(activity, null, null);
        manager.showQuickAuthDialog(activity, null, null, null);
        TipsDialog tips = manager.getFirstDialog(activity);
        assertSame(tips, manager.findDialog(activity, TipsDialog.class));
        // findDialog matches the exact class, so BaseDialog finds nothing even though both shown
        // dialogs extend it.
        assertNull(manager.findDialog(activity, BaseDialog.class));
        // getLastDialogClass is expected to give the class of the dialog shown most recently.
        assertEquals(QuickAuthDialog.class, manager.getLastDialogClass());

        // Dismissing a dialog directly, not through the manager, is expected to drop it from the
        // list, which leaves the quick-auth dialog first.
        tips.dismiss();
        assertTrue(manager.getFirstDialog(activity) instanceof QuickAuthDialog);
        manager.clearLastDialogClass();
        assertNull(manager.getLastDialogClass());

        manager.dismissAllFor(activity);
        assertNull(manager.getFirstDialog(activity));

        manager.showTipsDialog(activity, null, null);
        TipsDialog shown = manager.getFirstDialog(activity);
        // dismissAll is expected to close every dialog and also forget the last dialog class.
        manager.dismissAll();
        assertFalse(shown.isShowing());
        assertNull(manager.getFirstDialog(activity));
        assertNull(manager.getLastDialogClass());

        // Once the activity is finishing, showing a dialog is expected to do nothing.
        activity.finish();
        manager.showTipsDialog(activity, null, null);
        assertNull(manager.getFirstDialog(activity));
    }
}
