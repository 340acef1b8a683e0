/*
 * Looks up one shop by id and opens its detail screen. get shows a blocking progress dialog and
 * starts the web request with this object as listener. onGetResult then reads the first JSON
 * object and copies its fields into a map under the detail screen's keys. It launches
 * ShopDetailActivity with those fields as string extras, or shows an empty-result toast. An error
 * closes the dialog and toasts the message, and get must run before either callback because both
 * use the dialog it creates.
 */
package com.syvovan.fairnav.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.c.ctools.util.JSONParser;
import com.c.ctools.util.WebService;
import com.c.ctools.widget.Toast;
import com.syvovan.fairnav.activitys.shop.ShopDetailActivity;
import com.syvovan.zqxh.R;

import java.util.HashMap;

import org.json.JSONObject;

public class FNShopSearchById implements WebService.OnGetResultListener {

    private Context mContext = null;
    private ProgressDialog progress = null;

    public FNShopSearchById(Context context) {
        mContext = context;
    }

    @Override
    public void onGetResult(String result) {
        // A result only counts while the dialog is still up; if the dialog was already cancelled,
        // the response is dropped with no toast.
        if (progress.isShowing()) {
            progress.cancel();

            JSONParser mParser = new JSONParser(result);
            // Only the first object is used, so the response must hold at least one.
            JSONObject mObject = mParser.getJSONObjectArray()[0];
            // The response is treated as a success only when its "false" field reads empty.
            if (TextUtils.isEmpty(mParser.getStringResult(mObject,
                    "false"))) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("id",
                        mParser.getStringResult(mObject, "BUSINESS_ID"));
                map.put("title",
                        mParser.getStringResult(mObject, "BUSINESS_NAME"));
                // The logo field holds a path, so the server base is prepended to make a full
                // image URL.
                map.put("logo",
                        "http://203.0.113.10"
                                + mParser.getStringResult(mObject, "LOGO_IMG"));
                map.put("address",
                        mParser.getStringResult(mObject, "ADDRESS"));
                map.put("phone",
                        mParser.getStringResult(mObject, "TEL"));
                map.put("content",
                        mParser.getStringResult(mObject, "summary"));
                map.put("lat",
                        mParser.getStringResult(mObject, "Latitude"));
                map.put("lng",
                        mParser.getStringResult(mObject, "Longitude"));

                Intent detail = new Intent(mContext,
                        ShopDetailActivity.class);
                Bundle data = new Bundle();
                // Every name in ShopDetailActivity.keys must be one of the eight map keys above; a
                // missing one makes map.get return null and toString throw.
                for (String key : ShopDetailActivity.keys) {
                    data.putString(key, map.get(key).toString());
                }
                detail.putExtras(data);
                mContext.startActivity(detail);
            } else {
                Toast.showToast(mContext, mContext.getResources().getString(R.string.ctools_web_error_empty), Toast.SHORT, 0);
            }
        }
    }

    @Override
    public void onWSError(String message) {
        progress.cancel();
        Toast.showToast(mContext, message, Toast.SHORT, 0);
    }

    public void get(String id) {
        progress = new ProgressDialog(mContext);
        progress.show();

        new WSUtil(mContext, this).searchShopById(id, "0", "0");
    }

}
