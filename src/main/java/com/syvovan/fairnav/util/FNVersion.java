/*
 * Checks the server for a newer app build and offers an update dialog. check records whether the
 * check is automatic or manual and sends the request. onGetResult compares the returned version
 * code with the installed one; when the returned code is higher, it stores the download path and
 * shows the dialog. Manual checks toast a message whenever no update is offered, including on
 * errors, while automatic checks stay silent. The optional button is re-enabled and its label
 * reset on every outcome.
 */
package com.syvovan.fairnav.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.c.ctools.dialog.Dialog;
import com.c.ctools.util.JSONParser;
import com.c.ctools.util.VersionManager;
import com.c.ctools.util.WebService;
import com.c.ctools.widget.Toast;
import com.syvovan.zqxh.R;

import org.json.JSONObject;

public class FNVersion implements WebService.OnGetResultListener {

    public static final int CHECK_AUTO = 0;
    public static final int CHECK_MANUAL = 1;

    /**
     * Kept in a field because the callbacks and the dialog's buttons read it after check has
     * returned.
     */
    private int checkType = CHECK_AUTO;
    private Context mContext = null;
    private TextView mButton = null;
    private int flag = 0;
    /**
     * Set just before the dialog is shown and read when its positive button is pressed.
     */
    private String path = null;

    public FNVersion(Context context, TextView button) {
        mContext = context;
        mButton = button;
    }

    @Override
    public void onGetResult(String result) {
        if (mButton != null) {
            mButton.setEnabled(true);
            mButton.setText("检查更新");
        }
        JSONParser mParser = new JSONParser(result);
        JSONObject mObject = mParser.getJSONObjectArray()[0];
        if (TextUtils.isEmpty(mParser.getStringResult(mObject,
                "false"))) {
            String newVersionCodeStr = mParser.getStringResult(mObject,
                    "vercode");
            // A missing version code becomes 0 before the comparison. Any other text must be a
            // plain integer, or Integer.valueOf throws.
            if (TextUtils.isEmpty(newVersionCodeStr)) {
                newVersionCodeStr = "0";
            }
            int newVersion = Integer.valueOf(newVersionCodeStr);
            int currentVersion = VersionManager.getVersionCode(mContext);

            // For example, an installed code of 5 and a returned code of 6 shows the dialog; 6 and
            // 6 does not.
            if (currentVersion < newVersion) {
                String flagStr = mParser.getStringResult(mObject, "flag");
                // A missing flag becomes 0, so the update is not forced.
                if (TextUtils.isEmpty(flagStr)) {
                    flagStr = "0";
                }
                flag = Integer.valueOf(flagStr);
                // 1:强行升级（自动检查时选择稍后再说会关闭当前界面）
                // 0:非强行升级

                path = mParser.getStringResult(mObject, "path");
                showDialog(flag);
            } else {
                if (checkType == CHECK_MANUAL) {
                    Toast.showToast(mContext, "没有发现新版本", Toast.SHORT, 0);
                }
            }
        } else {
            if (checkType == CHECK_MANUAL) {
                Toast.showToast(mContext, "没有发现新版本", Toast.SHORT, 0);
            }
        }
    }

    @Override
    public void onWSError(String message) {
        if (mButton != null) {
            mButton.setEnabled(true);
            mButton.setText("检查更新");
        }
        if (checkType == CHECK_MANUAL) {
            Toast.showToast(mContext, "没有发现新版本", Toast.SHORT, 0);
        }
    }

    public void check(int checkType) {
        this.checkType = checkType;
        new WSUtil(mContext, 15000, this).getVersionInfo("1019");
    }

    private void showDialog(final int flag) {
        final Dialog d = new Dialog(mContext);
        d.setTitle("更新");
        d.setMessage("发现新版本，是否立即更新？");
        d.setPositiveButton(mContext.getResources().getDrawable(
                R.drawable.bg_red), mContext.getResources().getColor(
                android.R.color.white), "立即更新", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                d.cancel();

                // The stored path is appended to the server base and opened with ACTION_VIEW,
                // which leaves the download to whichever app handles the URL.
                mContext.startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri
                                .parse("http://203.0.113.10" + path)));
            }
        });
        d.setNegativeButton(mContext.getResources().getDrawable(
                R.drawable.bg_white), mContext.getResources().getColor(
                android.R.color.black), "稍后再说", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                d.cancel();

                // Only an automatic check with flag 1 closes the screen when the user defers. This
                // casts the context, so it must be an Activity in that case.
                if (checkType == CHECK_AUTO && flag == 1) {
                    ((Activity) mContext).finish();
                }
            }
        });
        d.show();
    }

}
