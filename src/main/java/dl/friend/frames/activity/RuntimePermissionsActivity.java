/*
 * Base activity for runtime permission checks. A subclass calls a request helper and is told the
 * outcome through onPermissionGranted or onPermissionDenied, with the request code it passed.
 * requestPermissionsIfNeeded drops permissions that are already held. When none remain, it reports
 * success at once without asking the system; otherwise the answer from the system dialog arrives
 * in onRequestPermissionsResult. A denial also shows a snackbar with a settings action before the
 * subclass is told.
 */
package dl.friend.frames.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import dl.friend.frames.R;

import java.util.ArrayList;
import java.util.List;

public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    /**
     * The two codes let a subclass run different actions after the same permission set is granted.
     */
    public static final int PERMISSION_REQUEST_PRIMARY = 100;
    public static final int PERMISSION_REQUEST_SECONDARY = 200;

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when every
        // entry is granted. For example, {0, -1, 0} sums to -1 and counts as a denial.
        int permissionCheck = 0;
        for (int permission : grantResults) {
            permissionCheck = permissionCheck + permission;
        }
        // An empty result array, which the system returns when the request is interrupted, is
        // treated as a denial.
        if ((grantResults.length > 0) && permissionCheck == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode);
        } else {
            // If building the snackbar fails, the error is printed and onPermissionDenied still
            // runs afterwards.
            try {
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.runtime_permission_msg), Snackbar.LENGTH_LONG).setAction(getString(R.string.SETTING), new SettingsClickListener(this))
                        .setActionTextColor(Color.GREEN);
                View view = snackbar.getView();
                TextView snackText = (TextView) view.findViewById(R.id.snackbar_text);
                snackText.setTextColor(Color.CYAN);
                snackbar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            onPermissionDenied(requestCode);
        }
    }

    public void requestPermissionsIfNeeded(String[] permissions, int permissionRequestCode) {

        // Only permissions not yet held are requested. An empty list means everything is already
        // granted, so success is reported without a system prompt.
        permissions = filterDeniedPermissions(permissions);
        if (permissions.length == 0) {
            onPermissionGranted(permissionRequestCode);
            return;
        }
        boolean rationalNeeded = false;
        // The sum over the filtered list is non-zero whenever it holds an ungranted permission,
        // which sends the request to the system.
        int sum = 0;
        for (String permission : permissions) {
            sum = sum + android.support.v4.content.ContextCompat.checkSelfPermission(this, permission);
            rationalNeeded = rationalNeeded || ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }

        if (sum != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
        } else {
            onPermissionGranted(permissionRequestCode);
        }
    }

    /**
     * Keeps input order and returns an array sized to the permissions that are not granted.
     */
    public String[] filterDeniedPermissions(String[] permissions) {
        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {

                permissionList.add(permissions[i]);
            }
        }

        return permissionList.toArray(new String[permissionList.size()]);
    }

    public void requestCameraStoragePermissions() {
        // Both helpers ask for the same camera and storage permissions and differ only in the
        // request code.
        requestPermissionsIfNeeded(new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_PRIMARY);
    }

    public void requestCameraStoragePermissionsAlt() {
        requestPermissionsIfNeeded(new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_SECONDARY);
    }

    public abstract void onPermissionGranted(int requestCode);

    public abstract void onPermissionDenied(int requestCode);


}
