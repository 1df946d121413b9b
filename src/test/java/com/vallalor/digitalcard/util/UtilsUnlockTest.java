/*
 * Checks through Robolectric that Utils.needInputPwd asks for the password again once the last
 * successful login is older than a limit set by the remember-password flag. Each case writes both
 * values into MMKV before the call.
 */
package com.vallalor.digitalcard.util;

import static org.junit.Assert.assertEquals;

import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.openapi.EnvEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsUnlockTest {

    @After
    public void tearDown() {
        // Puts back the remember flag and a zero login time after each test, so the last case's
        // values are not left in MMKV.
        MMKVUtil.get().setBoolean("IS_REMEMBER_PWD", true);
        MMKVUtil.get().setLong("LOGIN_SUCCESS_TIME", 0L);
    }

    /** Unlock is asked again 30 days after the last one when the password is remembered, else after 7. */
    @Test
    public void unlockIsDueAfter30DaysOr7WithoutRemembering() {
        DigitalPocket.instance().init(RuntimeEnvironment.getApplication(), EnvEnum.TEST);
        long day = 24 * 60 * 60 * 1000L;
        long now = System.currentTimeMillis();
        // Each row is remember flag, age of the last login, expected needInputPwd result. The ages
        // sit one day either side of each limit, e.g. remembered with 29 days gives false and 31
        // gives true.
        Object[][] cases = {
                {true, 29 * day, false}, {true, 31 * day, true},
                {false, 6 * day, false}, {false, 8 * day, true},
        };
        for (Object[] c : cases) {
            MMKVUtil.get().setBoolean("IS_REMEMBER_PWD", (Boolean) c[0]);
            MMKVUtil.get().setLong("LOGIN_SUCCESS_TIME", now - (Long) c[1]);
            assertEquals("remember " + c[0] + ", " + (Long) c[1] / day + " days", c[2], Utils.needInputPwd());
        }
    }
}
