/*
 * Loads the messages the user has sent, with any replies, into a list. get lays a progress bar
 * over the list's parent FrameLayout and starts the request, and both callbacks remove the bar. On
 * success each JSON object becomes a row map with five text fields. A SimpleAdapter subclass binds
 * those fields and hides the reply area of rows whose reply is empty.
 */
package com.syvovan.fairnav.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.c.ctools.util.JSONParser;
import com.c.ctools.util.WebService;
import com.syvovan.zqxh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FNUserSendedMessage implements WebService.OnGetResultListener {

    private Context mContext = null;
    private ListView mListView = null;
    private FrameLayout mParent = null;
    private ProgressBar progress = null;
    private ArrayList<HashMap<String, Object>> list = null;

    public FNUserSendedMessage(Context context, ListView listview) {
        mContext = context;
        mListView = listview;
        // The parent must be a FrameLayout, since the progress bar is added to it directly.
        mParent = (FrameLayout) mListView.getParent();

        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        progress = new ProgressBar(mContext);
        progress.setLayoutParams(p);
    }

    @Override
    public void onGetResult(String result) {
        mParent.removeViewInLayout(progress);
        mParent.invalidate();

        JSONParser mParser = new JSONParser(result);
        JSONObject[] mObjects = mParser.getJSONObjectArray();
        // Only the first object's error flag is checked, and it decides for the whole batch; on
        // error the list stays as it was.
        if (TextUtils.isEmpty(mParser.getStringResult(mObjects[0],
                "false"))) {
            list = new ArrayList<HashMap<String, Object>>();
            for (JSONObject obj : mObjects) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                // These map keys must match the from array below, which pairs them in order with
                // the view ids.
                map.put("target",
                        mParser.getStringResult(obj, "PARENT_UID"));
                map.put("content",
                        mParser.getStringResult(obj, "CONTENT"));
                map.put("time",
                        mParser.getStringResult(obj, "CREAT_DATE"));
                map.put("replycontent", mParser.getStringResult(obj,
                        "ANSWER_CONTENT"));
                map.put("replytime",
                        mParser.getStringResult(obj, "ANSWER_DATE"));

                list.add(map);
            }
            mListView
                    .setAdapter(new MAdapter(
                            mContext,
                            list,
                            R.layout.activity_usersendedmessage_item,
                            new String[] { "target", "content", "time",
                                    "replycontent", "replytime" },
                            new int[] { R.id.tv_usersendedmessage_target,
                                    R.id.tv_usersendedmessage_content,
                                    R.id.tv_usersendedmessage_time,
                                    R.id.tv_usersendedmessage_replycontent,
                                    R.id.tv_usersendedmessage_replytime }));
        }
    }

    @Override
    public void onWSError(String message) {
        mParent.removeViewInLayout(progress);
        mParent.invalidate();
    }

    public void get() {
        // The bar is added without being removed first, so get expects no earlier request to still
        // be showing it.
        mParent.addView(progress);
        mParent.invalidate();

        new WSUtil(mContext, this).getShopMessage();
    }

    private class MAdapter extends SimpleAdapter {

        public MAdapter(Context context,
                List<? extends Map<String, ?>> data, int resource,
                String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        /**
         * SimpleAdapter routes every bound text through setViewText, so this override sees each
         * row's reply text before it is set.
         */
        @Override
        public void setViewText(TextView v, String text) {
            if (v.getId() == R.id.tv_usersendedmessage_replycontent) {
                // The reply's parent view is hidden when there is no reply. The else branch is
                // needed because rows are recycled, and a row hidden for one message would
                // otherwise stay hidden for a later one that has a reply.
                if (TextUtils.isEmpty(text)) {
                    ((View) v.getParent()).setVisibility(View.GONE);
                } else {
                    ((View) v.getParent()).setVisibility(View.VISIBLE);
                }
            }
            super.setViewText(v, text);
        }

    }

}
