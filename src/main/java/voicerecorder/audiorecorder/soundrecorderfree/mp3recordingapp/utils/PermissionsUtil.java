/*
 * Checks, requests and explains runtime permissions for one Activity, with static helpers that
 * need no instance. The permission-set getters return media permissions on API 33 and above and
 * storage permissions below that. requestPermissions(String[], int) stores its request code, and
 * onRequestPermissionsResult and the instance toSetting use that stored code, so a request must
 * come first for results to match; until then the code is 0. When no rationale is due, the
 * settings page opens, first through the Rom helper and then through the standard app details
 * screen.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mibezo.ratelib.utils.rom.Rom;

import java.util.ArrayList;
import java.util.List;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;

public class PermissionsUtil{

    public static String[] getRecordPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                new String[]{android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_MEDIA_AUDIO} :
                new String[]{android.Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public static String[] getReadExternalPermissions() {
        return  Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO} :
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public static String[] getReadAudioPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                new String[]{Manifest.permission.READ_MEDIA_AUDIO} :
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    private final Activity mActivity;
    /**
     * Last code passed to requestPermissions(String[], int); it stays 0 until that call.
     */
    private int mRequestCode;

    public PermissionsUtil(Activity activity) {
        this.mActivity = activity;
    }

    public boolean onlyCheckPermission(String[] permission){
        return onlyCheckPermission(mActivity, permission);
    }

    /**
     * True only when every listed permission is granted; an empty array gives true.
     */
    public static boolean onlyCheckPermission(Context context, String[] permission){
        List<String> permissionList = new ArrayList<>();
        for (String aPermission : permission) {
            if (ContextCompat.checkSelfPermission(context, aPermission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(aPermission);
            }
        }

        return permissionList.size() == 0;
    }

    /**
     * Any exception from the compat call is printed and reported as false.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        try {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true only when a rationale is due for every permission. At the first one without a
     * rationale, it opens the settings page and returns false. An empty array returns true without
     * opening settings.
     */
    public boolean shouldShowRequestPermissionRationale(String[] permissions){
        for(String str:permissions){
            if(!ActivityCompat.shouldShowRequestPermissionRationale(mActivity,str)){
                toSetting();
                return false;
            }
        }

        return true;
    }


    /**
     * Asks only for the missing permissions. For example, with RECORD_AUDIO granted and
     * READ_MEDIA_AUDIO not, it requests READ_MEDIA_AUDIO alone and returns false. The answer
     * arrives later in onRequestPermissionsResult.
     */
    public boolean checkAndRequestPermission(String[] permissions, int requestCode) {
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        if (permissionList.size() == 0) {
            return true;
        } else {
            requestPermissions(permissionList.toArray(new String[0]), requestCode);
            return false;
        }
    }

    public void toSetting() {
        toSetting(mActivity, mRequestCode);
    }

    public static void toSetting(Activity activity, int requestCode){
        // If Rom started its own permissions page, the generic details screen is skipped.
        if (Rom.with().startPermissionsManagementPage(activity, requestCode)){
            return;
        }

        try {
            Uri uri = Uri.parse("package:"+activity.getPackageName());
            Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(localIntent);
        
        } catch (Exception e) {
            // A failure to start the details screen is printed, not thrown.
            e.printStackTrace();
        }

    }

    public void requestPermissions(String[] permissions) {
        // Reuses the stored code without changing it, so results match the last coded request.
        ActivityCompat.requestPermissions(mActivity, permissions, mRequestCode);
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        this.mRequestCode = requestCode;
        ActivityCompat.requestPermissions(mActivity, permissions, requestCode);
    }

    /**
     * Returns the denied subset. For example, permissions {A, B} with grants {GRANTED, DENIED}
     * gives {B}. A non-matching code, or empty arrays from a cancelled request, also give an empty
     * array, so an empty result alone does not mean everything was granted.
     */
    public String[] onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == mRequestCode) {
            if (permissions.length > 0) {
                List<String> permissionList = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(permissions[i]);
                    }
                }

                return permissionList.toArray(new String[0]);
            }
        }

        return new String[0];
    }

    public static void showFloatPermissionTip(Activity activity, String title, String message) {
        // Reuses the tip view if it is already in the hierarchy. Otherwise it inflates the view
        // and adds it over the content at full width.
        View float_permission_tip = activity.findViewById(R.id.float_permission_tip);
        if (float_permission_tip == null) {
            float_permission_tip = LayoutInflater.from(activity).inflate(R.layout.float_permission_tip, null, false);
            activity.addContentView(float_permission_tip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        float_permission_tip.setVisibility(View.VISIBLE);
        ((TextView)float_permission_tip.findViewById(R.id.permissionTipTitle)).setText(title);
        ((TextView)float_permission_tip.findViewById(R.id.permissionTipMsg)).setText(message);
    }

    public static void hideFloatPermissionTip(Activity activity) {
        View float_permission_tip = activity.findViewById(R.id.float_permission_tip);
        // Hiding is a no-op when the tip was never added.
        if (float_permission_tip != null) {
            float_permission_tip.setVisibility(View.GONE);
        }
    }

}
