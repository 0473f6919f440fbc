/*
 * Robolectric tests of RealNameDialog's submit flow. A RealNameServer is started on
 * RealNameServer.PORT before each test and stopped after it. There are also two direct checks of
 * the HTTP client and of ApiRequest. submit fills the two fields in layout order, name then ID
 * number, and clicks the submit button. The answer comes back on another thread, so each test
 * waits with await before checking the reported results, the dialog and the latest toast. A
 * network failure is produced by stopping the server before submitting.
 */
package com.wh.authsdk;

import static com.wh.authsdk.DialogManagerTest.button;
import static com.wh.authsdk.DialogManagerTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cocos.game.AppActivity;
import com.meta.android.mpg.cm.a.b.a;
import com.meta.android.mpg.cm.a.b.g;
import com.sun.net.httpserver.HttpServer;
import com.wh.authsdk.server.RealNameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RealNameDialogTest {

    private final DialogManager manager = DialogManager.getInstance();
    /**
     * Holds each boolean the form's listener reports, or, in the last test, the error code
     * followed by its message.
     */
    private final List<Object> results = new ArrayList<>();
    private Activity activity;
    private HttpServer server;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        server = RealNameServer.start(RealNameServer.PORT);
    }

    @After
    public void stop() {
        // DialogManager is a singleton, so its dialogs are dismissed here as well as the server
        // being stopped.
        manager.dismissAll();
        server.stop(0);
    }

    /** Runs the main looper until the condition holds: the request answers on another thread. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s in all. Each round runs the tasks posted to the
        // main looper, such as the dialog's reaction to the answer.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails when the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    private RealNameDialog submit(String name, String idNumber) {
        // results::add receives the form listener's value, one entry per answer.
        manager.showRealNameDialog(activity, results::add);
        RealNameDialog dialog = manager.findDialog(activity, RealNameDialog.class);
        List<EditText> fields = views(dialog, EditText.class);
        fields.get(0).setText(name);
        fields.get(1).setText(idNumber);
        button(dialog, "确认提交").performClick();
        return dialog;
    }

    @Test
    public void adultIdClosesEveryDialogAndReportsVerified() throws Exception {
        // A tips dialog is shown first so that the null check below proves success closes every
        // dialog of the activity, not just the form.
        manager.showTipsDialog(activity, null, null);
        RealNameDialog dialog = submit("张三", "110101199003070011");
        await(() -> !results.isEmpty());
        assertEquals(List.of(true), results);
        assertFalse(dialog.isShowing());
        assertNull(manager.getFirstDialog(activity));
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void minorIdClosesDialogAndReportsUnverified() throws Exception {
        // The expected outcome for this ID is a check that passes but reports false, and the form
        // still closes, unlike a rejected ID.
        RealNameDialog dialog = submit("李四", "11010120150101002X");
        await(() -> !results.isEmpty());
        assertEquals(List.of(false), results);
        assertFalse(dialog.isShowing());
        assertEquals("认证成功，未成年人", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCheckDigitKeepsDialogAndShowsServiceMessage() throws Exception {
        // Differs from the adult ID only in its last character, so the service rejects it. The
        // form reports false, stays open and lets the user submit again.
        RealNameDialog dialog = submit("张三", "110101199003070012");
        await(() -> !results.isEmpty());
        assertEquals(List.of(false), results);
        assertTrue(dialog.isShowing());
        assertTrue(button(dialog, "确认提交").isEnabled());
        assertEquals("身份证号校验失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestShowsItsMessageAndEnablesSubmitAgain() throws Exception {
        // With the server down, the request fails. The submit button is expected to be disabled
        // while the request is out and enabled again once the error arrives, and nothing reaches
        // the listener.
        server.stop(0);
        RealNameDialog dialog = submit("张三", "110101199003070011");
        TextView submit = button(dialog, "确认提交");
        assertFalse(submit.isEnabled());
        await(() -> "network abnormal".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(submit.isEnabled());
        assertTrue(dialog.isShowing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void incompleteFormGivesItsTipAndSendsNothing() {
        // Each row holds a name, an ID number and the expected tip; the third ID has 14 characters
        // instead of 18. These checks happen before any request is sent, so the toast is already
        // there without await, and results stays empty.
        String[][] forms = {{"", "110101199003070011", "请输入您的真实姓名"},
                {"张三", "", "请输入18位真实有效的身份证号"}, {"张三", "11010119900307", "请输入18位真实有效的身份证号"}};
        for (String[] form : forms) {
            RealNameDialog dialog = submit(form[0], form[1]);
            assertEquals(form[2], ShadowToast.getTextOfLatestToast());
            assertTrue(button(dialog, "确认提交").isEnabled());
            manager.dismissAll();
        }
        assertTrue(results.isEmpty());
    }

    @Test(expected = UnsupportedOperationException.class)
    public void clientRefusesTheMainThread() {
        // The test's own thread is Robolectric's main thread, so the client is expected to throw
        // UnsupportedOperationException; a null callback is enough for that.
        com.meta.android.mpg.cm.a.b.h.a.a().a(() -> new VerifyRequest(activity, "张三", "110101199003070011"),
                (a<g<Object>>) null);
    }

    @Test
    public void nonOkAnswerReachesTheErrorCallbackWithItsCode() throws Exception {
        // Overriding e() sends a body without id_number, which makes the server answer with status
        // 400. The test expects that status as the code and the server's text as the message, both
        // delivered to onError.
        ApiRequest request = new VerifyRequest(activity, "张三", "") {
            @Override
            public String e() {
                return "name=x";
            }
        };
        request.setListener(new ApiRequest.ResponseCallback() {
            @Override
            public void onError(int code, String message) {
                results.add(code);
                results.add(message);
            }

            @Override
            public void onSuccess(Object result) {
                results.add(result);
            }
        });
        request.request();
        await(() -> !results.isEmpty());
        assertEquals(List.of(400, "a POST with name and id_number is required"), results);
    }
}
