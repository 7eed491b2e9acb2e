package app.access;

import android.app.Application;

import app.builder.AppConfig;

/**
 * The application: this device's state, the user session, the app definition in use, whether an
 * activity is in the foreground (ready to show screens), and a permission result that arrived
 * while none was.
 */
public class AccessApp extends Application {

    private DeviceState deviceState;
    private final UserSession userSession = new UserSession();
    private AppConfig appConfig;
    private boolean foreground = false;
    private boolean pendingRequest = false;
    private int pendingRequestCode;

    @Override
    public void onCreate() {
        super.onCreate();
        deviceState = new DeviceState(this);
    }

    public DeviceState getDeviceState() {
        return deviceState;
    }

    public UserSession getUserSession() {
        return userSession;
    }

    /**
     * The app definition in use; null until the launcher activity has loaded it.
     */
    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public void onForeground() {
        foreground = true;
    }

    public void onBackground() {
        foreground = false;
    }

    /**
     * True while an activity is in the foreground, so dialogs and fragments can be shown.
     */
    public boolean isReady() {
        return foreground;
    }

    /**
     * Keeps a granted permission's request code until an activity is in the foreground again.
     */
    public void queuePermissionRequest(int requestCode) {
        pendingRequestCode = requestCode;
        pendingRequest = true;
    }

    public boolean hasPendingRequest() {
        return pendingRequest;
    }

    public int getPendingRequestCode() {
        return pendingRequestCode;
    }

    public void clearPendingRequest() {
        pendingRequest = false;
    }
}
