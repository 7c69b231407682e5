/*
 * Gives the native plugin layer app and device details, and implements the analytics interface
 * with empty hooks. The constructor stores the Activity in a static field, so it must run before
 * any instance method that reads package, telephony or Wi-Fi data. The device queries check
 * permissions through PluginWrapper first. getUDID builds a salted MD5 identifier, and
 * getShowEmail opens a URL string.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.security.MessageDigest;
import java.util.Hashtable;

public class AppVersion implements InterfaceAnalytics {

    /**
     * Logs at error level even when isDebug is false, and also prints the stack trace.
     */
    protected static void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }
    /**
     * Nothing here clears isDebug, because setDebugMode is empty, so debug output always appears.
     */
    protected static void LogD(String msg) {
        if (isDebug) {
            Log.d(LOG_TAG, msg);
        }
    }

    /**
     * Shared by every instance, so the most recently constructed Activity is used; the cast in the
     * constructor fails for a non-Activity Context.
     */
    private static Activity mContext = null;
    private static InterfaceAnalytics mAdapter = null;
    private static boolean isDebug = true;
    private static final String LOG_TAG = "AppVersion";

    static final String[] PERMISSIONS = new String[] {
        android.Manifest.permission.READ_PHONE_STATE,
        android.Manifest.permission.ACCESS_WIFI_STATE
    };
    public static final String ANDOIRD_DEVICE_ID = "0000000000000000";

    public AppVersion(Context context) {
        LogD("AppVersion init");
        mContext = (Activity) context;
        mAdapter = this;
    }

    /**
     * The session and event hooks below do nothing, so analytics calls on this adapter record
     * nothing.
     */
    @Override
    public void startSession(String appKey) {
    }

    @Override
    public void stopSession() {
    }

    @Override
    public void setSessionContinueMillis(int millis) {
    }

    @Override
    public void setCaptureUncaughtException(boolean isEnabled) {
    }

    @Override
    public void setDebugMode(boolean isDebugMode) {
    }

    @Override
    public void logError(String errorId, String message) {
    }

    @Override
    public void logEvent(String eventId) {
    }

    @Override
    public void logEvent(String eventId, Hashtable<String, String> paramMap) {
    }

    @Override
    public void logTimedEventBegin(String eventId) {
    }

    @Override
    public void logTimedEventEnd(String eventId) {
    }

    @Override
    public String getSDKVersion() {
        return "1.0.0";
    }

    @Override
    public String getPluginVersion() {
        return "1.0.0";
    }

    /**
     * Returns the integer versionCode as text (for example, 12 becomes "12"), or an empty string
     * if the package lookup fails.
     */
    public String getVersionCode() {
        PackageManager manager = mContext.getPackageManager(); 
        String code="";
        try {
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            code= "" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } 
        return code;
    }

    public String getVersionName() {
        PackageManager manager = mContext.getPackageManager(); 
        String name="";
        try {
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            name= info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } 
        return name;
    }

    /**
     * Returns the lowercase 32-character hex MD5 of s in the default charset, or an empty string
     * if anything throws, for example when s is null.
     */
    public static String md5(String s) {
        String str = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes());
            byte messageDigest[] = md.digest();

            // 将16位byte转换为16进制字符串
            StringBuffer hexString = new StringBuffer();
            for (int i=0; i<messageDigest.length; i++) {
                // Masking makes a signed byte non-negative, and single digits get a leading zero:
                // byte -1 gives "ff", and byte 10 gives "a", which becomes "0a".
                String tempStr = Integer.toHexString( 0xFF & messageDigest[i] );
                if(tempStr.length()==1) {
                    hexString.append("0");
                }
                hexString.append(tempStr);
            }
            str = hexString.toString();
        } catch (Exception e) {
        }
        return str;
    }

    public String getUDID() {
        // If either permission is missing, the request flow starts and null is returned, so
        // callers must handle null and ask again later.
        if (PluginWrapper.lacksPermissions(PERMISSIONS)) {
            PluginWrapper.startRequestPermissionsActivity(PERMISSIONS);
            return null;
        }
        // The ID comes from the IMEI first, then the Wi-Fi MAC without separators, then the
        // ANDOIRD_DEVICE_ID constant.
        String deviceId = ANDOIRD_DEVICE_ID;
        String imei = null;
        TelephonyManager m = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if(m!=null) {
            imei = m.getDeviceId();
        }
        if(imei!=null) {
            deviceId = imei;
        }
        else {
            String macAddress = null;
            WifiManager wm = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo winfo = wm.getConnectionInfo();
            if(winfo!=null) {
                macAddress = winfo.getMacAddress().replace(":","").replace(".","");
            }
            if( macAddress!=null ) {
                deviceId = macAddress;
            }
        }
        // The chosen ID is joined to the MD5 of a fixed salt and hashed again, so the result is
        // "droid-" plus 32 hex characters, 38 characters in all.
        deviceId = md5(deviceId + md5("survive-udid"));
        deviceId = "droid-" + deviceId;
        return deviceId;
    }

    /**
     * Has the same permission gate as getUDID, and returns the MAC with ':' and '.' removed, or an
     * empty string when there is no connection info.
     */
    public String getMacAddress() {
        if (PluginWrapper.lacksPermissions(PERMISSIONS)) {
            PluginWrapper.startRequestPermissionsActivity(PERMISSIONS);
            return null;
        }
        String macAddress = "";
        WifiManager wm = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo winfo = wm.getConnectionInfo();
        if(winfo!=null) {
            macAddress = winfo.getMacAddress().replace(":","").replace(".","");
        }
        return macAddress;
    }

    /**
     * Always returns an empty string; any exception from parsing or starting the activity is
     * printed and swallowed.
     */
    public String getShowEmail(String str){
        try{
            LogD("getShowEmail-->"+str);
            Uri uri = Uri.parse(str);
            if(uri != null){
                Intent intent;
                if(str.startsWith("mailto:")){
                    intent = new Intent(Intent.ACTION_SENDTO);
                    if(intent != null){
                        intent.setData(uri);
                        mContext.startActivity(Intent.createChooser(intent, "Send email"));
                    }
                }else{
                    intent = new Intent(Intent.ACTION_VIEW);
                    // A mailto: string goes to a "Send email" chooser; other strings open with
                    // ACTION_VIEW, except those starting with "fb:", which launch nothing.
                    if(intent != null && !str.startsWith("fb:")){
                        intent.setData(Uri.parse(str));
                        mContext.startActivity(intent);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

}
