/*
 * Covers two dialogs against a TestServer that the JUnit rule runs for each test. PayGetCodeDialog
 * is opened for a bank-card order, and the server's answers surface only as toasts. The test
 * therefore waits on ShadowToast's running count to order its steps: one toast for the code sent
 * on open, one for the resend and one for the pay attempt. MainAddListDialog's "添加日程" entry is
 * tapped while logged in and then logged out, and the activity each tap starts is read from the
 * host's shadow.
 */
package com.norlerio.enterprise.ui.dialog;

import static com.norlerio.enterprise.net.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.pay.OrderHelper;
import com.norlerio.enterprise.net.TestServer;
import com.norlerio.enterprise.ui.activity.AddAffairActivity;
import com.norlerio.enterprise.ui.activity.LoginActivity;
import com.norlerio.enterprise.utils.UserHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayCodeAndAddScheduleDialogsTest {
    /**
     * The reply text expected for both the code requests and the pay attempt.
     */
    private static final String UNPAID = "银行卡支付未开通，订单未支付";
    @Rule
    public final TestServer.Running server = new TestServer.Running();
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        // Both tests start logged in; the add-schedule test clears the user midway.
        UserHelper.set("UR0001", 0, "", "");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * idleFor advances the main looper's clock, so delayed posts such as countdown ticks run
     * without real waiting. idle(0) runs only what is already due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void bankCodePaymentIsAnsweredUnpaidAndOnlyTheCloseButtonEndsIt() throws Exception {
        List<String> told = new ArrayList<>();
        // The listener records which callback fired and with which order number, so the last check
        // can tell a cancel from a completion.
        PayGetCodeDialog dialog = new PayGetCodeDialog(host, "1", "50.00", "O1", "B1", new OrderHelper.OnPayListener() {
            @Override
            public void onCancel(String orderNum) {
                told.add("cancel " + orderNum);
            }

            @Override
            public void onComplete(String orderNum) {
                told.add("paid " + orderNum);
            }
        });
        dialog.show();
        TextView resend = dialog.findViewById(R.id.tv_getcode);
        // Right after show the resend button is disabled while its countdown runs.
        assertFalse(resend.isEnabled());
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(UNPAID, ShadowToast.getTextOfLatestToast());
        // Sixty seconds of looper time lets the countdown end here, after which the button reads
        // "重新发送".
        idle(60);
        assertEquals("重新发送", resend.getText().toString());
        resend.performClick();
        assertFalse(resend.isEnabled());
        // A resend disables the button again and makes a second request, seen as the second toast.
        await(() -> ShadowToast.shownToastCount() == 2);

        ((TextView) dialog.findViewById(R.id.tv_code)).setText("1234");
        dialog.findViewById(R.id.bn_pay).performClick();
        await(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(UNPAID, ShadowToast.getTextOfLatestToast());
        // A failed payment keeps the dialog open and calls neither listener method.
        assertTrue(dialog.isShowing());
        assertTrue(told.isEmpty());

        // The close icon dismisses the dialog and reports onCancel with the order number given to
        // the constructor.
        dialog.findViewById(R.id.iv_cancle).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("cancel O1"), told);
    }

    private void addSchedule() {
        MainAddListDialog dialog = new MainAddListDialog(host);
        dialog.show();
        // Lets work posted during show() run before the decor view is measured.
        idle(0);
        View root = dialog.getWindow().getDecorView();
        // The width is exact and the height is AT_MOST 2160, so the dialog's own content height
        // decides the height used by layout below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, "添加日程", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void addScheduleOpensTheAffairFormOrLoginWhenLoggedOut() {
        addSchedule();
        // getNextStartedActivity consumes the intent, so the second check sees only what the
        // second tap started.
        assertEquals(AddAffairActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        UserHelper.set("", 0, "", "");
        addSchedule();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
