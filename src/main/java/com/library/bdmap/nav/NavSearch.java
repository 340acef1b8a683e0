/*
 * Receives Baidu map search results and view clicks through empty callbacks, so any result or
 * click delivered to an instance has no effect.
 */
package com.library.bdmap.nav;

import android.view.View;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

/**
 * Can be registered both as a search listener and as a click listener, since it implements both
 * interfaces.
 */
public class NavSearch implements MKSearchListener, View.OnClickListener {

    @Override
    public void onClick(View v) {

    }

    /**
     * The result is ignored whatever the errorcode, so neither successes nor failures reach any
     * other code.
     */
    @Override
    public void onGetPoiResult(MKPoiResult result, int type, int errorcode) {

    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult result, int errorcode) {

    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult result, int errorcode) {

    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult result, int errorcode) {

    }

    @Override
    public void onGetAddrResult(MKAddrInfo result, int errorcode) {

    }

    @Override
    public void onGetBusDetailResult(MKBusLineResult result, int errorcode) {

    }

    @Override
    public void onGetSuggestionResult(MKSuggestionResult result, int errorcode) {

    }

    /**
     * Unlike the other callbacks, this one gets no result object, only the type and errorcode.
     */
    @Override
    public void onGetPoiDetailSearchResult(int type, int errorcode) {

    }

    @Override
    public void onGetShareUrlResult(MKShareUrlResult result, int type, int errorcode) {

    }
}
