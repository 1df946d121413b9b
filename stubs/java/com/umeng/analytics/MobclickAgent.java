/*
 * Plain stand-in for Umeng analytics' MobclickAgent (com.umeng.umsdk:common), which Maven Central
 * does not serve. Analytics is an outside service: events are accepted and sent nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
    }
}
