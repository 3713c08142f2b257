/*
 * Runs under Robolectric, which creates the manifest's application class. Checks that opening a
 * OneSignal notification reaches the handler the application registers, judged by the lines that
 * handler logs under the OneSignalExample tag.
 */
package org.sylatia.StickmanCallWaitingTalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnnouncerApplicationTest {
    /**
     * Reads the log and then resets it, so each assertion sees only what the last notification
     * logged.
     */
    private static List<String> logged() {
        List<String> messages = ShadowLog.getLogsForTag("OneSignalExample").stream()
                .map(log -> log.msg).collect(Collectors.toList());
        ShadowLog.reset();
        return messages;
    }

    @Test
    public void openedNotificationReachesTheRegisteredHandler() throws Exception {
        assertTrue(Host.app() instanceof AnnouncerApplication);

        // With actionSelected set, the handler logs two lines: the button id, then the full data.
        // The plain notification below logs only the data line.
        JSONObject withButton = new JSONObject().put("actionSelected", "answer").put("caller", "Jane");
        OneSignal.notificationOpened(new OSNotificationOpenResult(withButton));
        assertEquals(List.of("OneSignal notification button with id answer pressed",
                "Full additionalData:\n" + withButton), logged());

        JSONObject plain = new JSONObject().put("caller", "Jane");
        OneSignal.notificationOpened(new OSNotificationOpenResult(plain));
        assertEquals(List.of("Full additionalData:\n" + plain), logged());
    }
}
