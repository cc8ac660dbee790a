/*
 * Checks PageHost's page navigation by reading which page classes log under the BasePage tag as
 * they open. It also checks when the dialog stops showing as goBack unwinds the pages.
 */
package com.torvato.sdk.confuse.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltevio.h5.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

/** The account dialog and its pages. Their layout names are hidden (blank), so each page opens empty. */
@RunWith(RobolectricTestRunner.class)
public class PageHostTest {

    private String opened() {
        // Joins the text before the first colon of each BasePage log line, in logged order. It
        // then clears the log, so the next call reports only later openings.
        String pages = ShadowLog.getLogsForTag("BasePage").stream().map(l -> l.msg.substring(0, l.msg.indexOf(':')))
                .collect(Collectors.joining(","));
        ShadowLog.clear();
        return pages;
    }

    @Test
    public void theDialogOpensOnTheAccountPageAndNavigatesBetweenPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PageHost host = new PageHost(activity, null);
        ShadowLog.clear();
        host.show();
        assertEquals("AccountPage", opened());
        // Bind phone, submit and forgot password open BindPhonePanel, AccountPage and then
        // PhoneLoginPage. Three goBack calls below leave the dialog showing; the fourth closes it.
        host.showBindPhone();
        host.submitPhone("13800000000");
        host.showForgotPassword();
        assertEquals("BindPhonePanel,AccountPage,PhoneLoginPage", opened());
        host.goBack();
        host.goBack();
        host.goBack();
        assertTrue(host.isShowing());
        host.goBack();
        assertFalse(host.isShowing());
        host.show();
        // After register, backToLogin leaves a single page, so one goBack closes the dialog.
        host.showRegister();
        host.backToLogin();
        host.goBack();
        assertFalse(host.isShowing());
    }
}
