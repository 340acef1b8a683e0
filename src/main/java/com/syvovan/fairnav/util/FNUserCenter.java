/*
 * Fetches the signed-in user's profile and shows it in the user-centre panel. get shows the
 * panel's progress bar and sends the request. onGetResult hides the bar, stores the profile fields
 * in the shared user settings, and fills in the display name and head image. Errors only hide the
 * bar, so the panel keeps whatever it showed before.
 */
package com.syvovan.fairnav.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c.ctools.util.ImageLoader;
import com.c.ctools.util.JSONParser;
import com.c.ctools.util.WebService;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.zqxh.R;

import org.json.JSONObject;

public class FNUserCenter implements WebService.OnGetResultListener {

    private Context mContext = null;
    private View mParent = null;
    private ProgressBar mProg = null;

    public FNUserCenter(Context context, View userInforParent) {
        mContext = context;
        mParent = userInforParent;

        // The progress bar is looked up inside the given panel view, so the panel's layout must
        // contain it.
        mProg = (ProgressBar) userInforParent
                .findViewById(R.id.progress_usercenter);
    }

    @Override
    public void onGetResult(String result) {
        mProg.setVisibility(View.GONE);

        JSONParser mParser = new JSONParser(result);
        JSONObject mObject = mParser.getJSONObjectArray()[0];
        // An error flag in the response stops here, after the bar is hidden but before anything is
        // saved or shown.
        if (!TextUtils.isEmpty(mParser.getStringResult(mObject, "false"))) {
            return;
        }
        String uid = mParser.getStringResult(mObject, "UID1");
        String nickname = mParser.getStringResult(mObject, "NICK_NAME");
        String headimage = mParser.getStringResult(mObject, "FACE_IMG_URL");
        String realname = mParser.getStringResult(mObject, "NAME");
        String phone = mParser.getStringResult(mObject, "PHONE");
        String email = mParser.getStringResult(mObject, "EMAIL");

        // commit writes synchronously, so the stored values are in place before the panel is
        // updated. The name shown is the nickname, or the uid when the nickname is empty.
        save(headimage, nickname, realname, phone, email);

        ((TextView) mParent.findViewById(R.id.tv_usercenter_name))
                .setText((TextUtils.isEmpty(nickname)) ? uid
                        : nickname);
        // The stored head image value is a path, so the server base is prepended before loading it
        // into the panel's image view.
        getHeadImage("http://203.0.113.10" + headimage);
    }

    @Override
    public void onWSError(String message) {
        mProg.setVisibility(View.GONE);
    }

    public void get(String username) {
        // An empty username sends no request and leaves the bar hidden.
        if (!TextUtils.isEmpty(username)) {
            mProg.setVisibility(View.VISIBLE);
            new WSUtil(mContext, this).getUserInfor(username);
        }
    }

    private void save(String headimage, String nickname, String realname,
            String phone, String email) {
        SharedPreferences.Editor editor = FNApplication.getUserConfigs().edit();
        editor.putString("headimage", headimage);
        editor.putString("nickname", nickname);
        editor.putString("realname", realname);
        editor.putString("phonenum", phone);
        editor.putString("email", email);
        editor.commit();
    }

    private void getHeadImage(String path) {
        new ImageLoader(mContext, path, (ImageView) mParent
                .findViewById(R.id.img_usercenter_headimg)).load();
    }
}
