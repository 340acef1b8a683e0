/*
 * Runs a keyword shop search and shows the hits in a list whose rows open the detail screen. The
 * constructor hooks the list's click listener and builds a centred progress bar to lay over the
 * list's parent, which must be a FrameLayout. get puts that bar on screen and starts the request,
 * and either callback takes it off again. On success every returned object becomes one row map in
 * list, which backs both the adapter and onItemClick, so a click reads the same data its row
 * shows.
 */
package com.syvovan.fairnav.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.c.ctools.util.JSONParser;
import com.c.ctools.util.WebService;
import com.c.ctools.widget.WebSimpleAdapter;
import com.syvovan.fairnav.activitys.shop.ShopDetailActivity;
import com.syvovan.zqxh.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FNShopSearchByKey implements WebService.OnGetResultListener,
        AdapterView.OnItemClickListener {

    private Context mContext = null;
    private ListView mListView = null;
    private FrameLayout mParent = null;
    private ProgressBar progress = null;
    private ArrayList<HashMap<String, Object>> list = null;

    public FNShopSearchByKey(Context context, ListView listview) {
        mContext = context;
        mListView = listview;
        mListView.setOnItemClickListener(this);

        // The cast fails at construction if the list sits in any other kind of layout.
        mParent = (FrameLayout) listview.getParent();

        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        progress = new ProgressBar(mContext);
        progress.setLayoutParams(p);
    }

    @Override
    public void onItemClick(AdapterView<?> ada, View v, int item, long l) {
        Intent detail = new Intent(mContext, ShopDetailActivity.class);
        Bundle data = new Bundle();
        for (String key : ShopDetailActivity.keys) {
            // item is the clicked row's position, which indexes list directly because the adapter
            // was built from that same list.
            data.putString(key, list.get(item).get(key).toString());
        }
        detail.putExtras(data);
        mContext.startActivity(detail);
    }

    @Override
    public void onGetResult(String result) {
        // removeViewInLayout skips a layout request, so invalidate is called to redraw the parent
        // without the bar.
        mParent.removeViewInLayout(progress);
        mParent.invalidate();

        JSONParser mParser = new JSONParser(result);
        JSONObject[] mObjects = mParser.getJSONObjectArray();
        // When the response flags an error, list and the adapter are left untouched, so any
        // earlier results stay on screen and stay clickable.
        if (TextUtils.isEmpty(mParser.getStringResult(mObjects[0],
                "false"))) {
            list = new ArrayList<HashMap<String, Object>>();
            for (JSONObject obj : mObjects) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("id",
                        mParser.getStringResult(obj, "BUSINESS_ID"));
                map.put("title",
                        mParser.getStringResult(obj, "BUSINESS_NAME"));
                map.put("logo",
                        "http://203.0.113.10"
                                + mParser.getStringResult(obj, "LOGO_IMG"));
                map.put("address",
                        mParser.getStringResult(obj, "ADDRESS"));
                map.put("phone",
                        mParser.getStringResult(obj, "TEL"));
                map.put("content",
                        mParser.getStringResult(obj, "summary"));
                map.put("lat",
                        mParser.getStringResult(obj, "Latitude"));
                map.put("lng",
                        mParser.getStringResult(obj, "Longitude"));

                list.add(map);
            }
            // Rows bind only title and logo; the other fields ride along in the map for the detail
            // screen.
            mListView.setAdapter(new WebSimpleAdapter(
                    mContext,
                    list,
                    R.layout.fragment_shop_list_item,
                    new String[] { "title", "logo" },
                    new int[] { R.id.tv_shop_list_title, R.id.img_shop_list }));
        }
    }

    @Override
    public void onWSError(String message) {
        mParent.removeViewInLayout(progress);
        mParent.invalidate();
    }

    public void get(String key) {
        // Removing first keeps a repeated search from adding the bar while it is still attached,
        // which addView would reject.
        mParent.removeViewInLayout(progress);
        mParent.addView(progress);
        mParent.invalidate();

        new WSUtil(mContext, this).searchShopByKey(key, "0", "0");
    }
}
