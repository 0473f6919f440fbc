/*
 * Runs the real-name dialogs end to end in a single test and prints each step. It starts a local
 * RealNameServer and shows the tips dialog, whose real-name button opens the form. It then fills
 * the form from the system properties, submits it, and prints the toast that follows. After
 * stopping the server it shows the message and quick-auth dialogs. Each step finds its dialog
 * through DialogManager, so that dialog must already be showing on this activity.
 */
package com.wh.authsdk;

import static com.wh.authsdk.DialogManagerTest.button;
import static com.wh.authsdk.DialogManagerTest.views;
import static com.wh.authsdk.RealNameDialogTest.await;

import android.app.Activity;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.wh.authsdk.server.RealNameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The real-name SDK used as a game would, run on demand (see README) with -Dname and -Did: the
 * notice, its real-name form filled in and sent to the stand-in service, then the message and
 * quick-auth dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthExample {

    private final DialogManager manager = DialogManager.getInstance();
    private Activity activity;

    @Test
    public void run() throws Exception {
        HttpServer server = RealNameServer.start(RealNameServer.PORT);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.showTipsDialog(activity, null, new TipsDialog.TipsListener() {
            @Override
            public void onExit() {
                System.out.println("tips listener: onExit");
            }

            @Override
            public void onRealName() {
                System.out.println("tips listener: onRealName");
                // The form is opened from inside the tips listener, as a game would do on
                // onRealName; the form's listener prints the boolean it reports.
                manager.showRealNameDialog(activity, success -> System.out.println("real-name listener: " + success));
            }
        });
        press(TipsDialog.class, "实名认证");
        RealNameDialog form = manager.findDialog(activity, RealNameDialog.class);
        System.out.println("dialog RealNameDialog: typing the name and ID number, pressing 确认提交");
        // Without -Dname or -Did a field stays empty, so the form's own tip is printed instead of
        // the service's answer.
        views(form, EditText.class).get(0).setText(System.getProperty("name", ""));
        views(form, EditText.class).get(1).setText(System.getProperty("id", ""));
        button(form, "确认提交").performClick();
        // the submit button is enabled again once the service has answered
        await(() -> button(form, "确认提交").isEnabled());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);

        manager.showMessageDialog(activity, "请完成实名认证", () -> System.out.println("message listener: onExit"));
        press(TipDialog.class, "退出");
        manager.showQuickAuthDialog(activity, null, v -> System.out.println("quick-auth listener: manual"),
                v -> System.out.println("quick-auth listener: quick"));
        press(QuickAuthDialog.class, "快速认证");
    }

    /**
     * Finds the showing dialog of that class on this activity and clicks the first view whose text
     * matches; button throws AssertionError when there is no match.
     */
    private void press(Class<? extends BaseDialog> type, String text) {
        BaseDialog dialog = manager.findDialog(activity, type);
        System.out.println("dialog " + dialog.getClass().getSimpleName() + ": pressing " + text);
        button(dialog, text).performClick();
    }
}
