package app.access;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import util.StringHelper;

/**
 * The ids of this device: the Android ID, and the IMEI where the platform gives it to an app that
 * holds the phone-state permission (up to Android 9).
 */
public class DeviceState {

    private static final String PERMISSION = Manifest.permission.READ_PHONE_STATE;
    private static final int REQUEST_CODE = 200;

    private final Context context;

    public DeviceState(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The Android ID first, then the IMEI when it can be read.
     */
    public List<String> getDeviceIds() {
        List<String> ids = new ArrayList<>();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringHelper.isNotEmpty(androidId)) {
            ids.add(androidId);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && isPermissionGranted()) {
            String imei = readImei();
            if (StringHelper.isNotEmpty(imei) && !ids.contains(imei)) {
                ids.add(imei);
            }
        }
        return ids;
    }

    public boolean hasDeviceIds() {
        return !getDeviceIds().isEmpty();
    }

    /**
     * True where the phone-state permission is asked at run time and still gives the IMEI
     * (Android 6 to 9).
     */
    public boolean requiresPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public boolean hasPermission(PermissionHandler handler) {
        return handler.isGranted(PERMISSION);
    }

    /**
     * Asks for the phone-state permission with request code 200.
     */
    public void requestPermission(PermissionHandler handler) {
        handler.request(PERMISSION, REQUEST_CODE);
    }

    private boolean isPermissionGranted() {
        return ContextCompat.checkSelfPermission(context, PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressWarnings("deprecation")
    private String readImei() {
        String imei = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
        }
        return imei;
    }
}
