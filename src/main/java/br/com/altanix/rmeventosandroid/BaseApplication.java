/*
 * Supplies fixed configuration to the br.lanvevo base application: the log tag "rm_eventos", build
 * type "release", an empty flavor, and null or zero for the crash-reporting key, analytics id,
 * database helper, logo and progress ids.
 */
package br.com.altanix.rmeventosandroid;

import android.util.Log;

import br.lanvevo.db.DatabaseHelper;
import br.lanvevo.push.PushNotificationVO;

public class BaseApplication extends br.lanvevo.BaseApplication {

    @Override
    public String getTag() {
        return "rm_eventos";
    }

    @Override
    public void onPushMessage(PushNotificationVO msg) {
        // Incoming push messages are only logged at debug level, and the message content is not
        // read.
        Log.d("", "aqui");
    }

    @Override
    public String getCrashlyticsKey() {
        return null;
    }

    @Override
    public String getGoogleAnalyticsTrackingId() {
        return null;
    }

    @Override
    public DatabaseHelper getDatabaseHelper() {
        return null;
    }

    @Override
    public int getLogoAlert() {
        return 0;
    }

    @Override
    public int getProgressId() {
        return 0;
    }

    @Override
    public String getBuildType() {
        return "release";
    }

    @Override
    public String getBuildFlavor() {
        return "";
    }
}
