/*
 * Shows a Baidu map with one marker at a position passed in the launching Intent, and plans
 * walking, driving or transit routes from the device's current position to that marker. onCreate
 * initializes the BMapManager with the Intent's key before inflating the layout that holds the
 * MapView, then creates the NavSearch helper and draws the marker overlay. Tapping a menu entry
 * starts a one-shot location fix, and the fix runs the chosen route search. The matching NavSearch
 * callback lists the route steps in a sliding panel and swaps the marker for a route overlay, and
 * closing the panel restores the marker.
 */
package com.library.bdmap;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.library.location.Location;
import com.library.log.Log;

/**
 * 标记地图地址Activity类
 * <p>
 * 显示标记过地址的百度Mapview，并把标记地址和本地位置相互导航，需要在AndroidManifest中定义该Activity，并进行Intent传递参数
 */
public class MarkMapAddressActivity extends Activity
{
    /** Intent参数名——百度地图API检查所需的key字符串 */
    public final static String KEY_BDKEY = "bdkey";

    /** Intent参数名——标记地址纬度坐标 */
    public final static String KEY_LATITUDEE6 = "latitudeE6";

    /** Intent参数名——标记地址经度坐标 */
    public final static String KEY_LONGITUDEE6 = "longitudeE6";

    /** Intent参数名——标记地址字符串内容 */
    public final static String KEY_ADDRESS = "address";

    /**
     * Travel modes passed to searchNav and switched on inside the location callback; the values
     * only need to differ from each other.
     */
    private final int NAV_WALK = 1, NAV_DRIVE = 2, NAV_BUS = 3;

    private BMapManager mManager = null;
    /**
     * Built in onCreate after setContentView, because its field initializers read the MapView's
     * parent and inflate the result layout.
     */
    private NavSearch mNavSearch = null;
    /**
     * Holds the locator most recently started by searchNav, so onDestroy can stop it if no fix has
     * arrived yet; stays null until the first navigation request.
     */
    private Location mLocation = null;
    /**
     * Slide distance of the address bar in pixels: 50dp scaled by density, plus 0.5 for rounding.
     * For example, density 2.0 gives 100.5.
     */
    private float iMenuHeight = 0f;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mManager = new BMapManager(getApplicationContext());
        // The init result is only logged; a false result does not stop the activity from going on.
        boolean b = mManager.init(getIntent().getStringExtra(KEY_BDKEY), null);
        Log.verbose("BMapManager init: " + String.valueOf(b));
        setContentView(R.layout.bdmap_activity_markmapaddress);
        iMenuHeight = 50 * getResources().getDisplayMetrics().density + 0.5f;
        findViewById(R.id.bdmap_markmapaddress_img_nav).setOnClickListener(clickListener);
        findViewById(R.id.bdmap_markmapaddress_tv_bywalk).setOnClickListener(clickListener);
        findViewById(R.id.bdmap_markmapaddress_tv_bydrive).setOnClickListener(clickListener);
        findViewById(R.id.bdmap_markmapaddress_tv_bybus).setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.bdmap_markmapaddress_tv_address))
                .setText(getIntent().getStringExtra(KEY_ADDRESS));
        // Must follow setContentView: before it, getMapView returns null and NavSearch's MapParent
        // initializer would fail.
        mNavSearch = new NavSearch();
        getMapView().getController().setZoom(14.0f);
        addMarkOverlay();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The map view and the manager resume and pause together with the activity.
        getMapView().onResume();
        mManager.start();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        getMapView().onPause();
        mManager.stop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mLocation != null)
        {
            mLocation.stop();
        }
        // The map view is destroyed before the manager that was initialized first.
        getMapView().destroy();
        mManager.destroy();
    }

    /**
     * Builds an overlay holding one item at the Intent's E6 coordinates, which default to 0 when
     * absent, centers the map on it, and replaces every existing overlay. The result panel's exit
     * handler also uses this to drop a route overlay.
     */
    private void addMarkOverlay()
    {
        ItemizedOverlay<OverlayItem> mMarkOverlay = new ItemizedOverlay<OverlayItem>(getResources()
                .getDrawable(
                R.drawable.bdmap_icon_marka), getMapView());
        mMarkOverlay.addItem(new OverlayItem(new GeoPoint(getIntent().getIntExtra(
                KEY_LATITUDEE6, 0),
                getIntent().getIntExtra(KEY_LONGITUDEE6, 0)), null,
                getIntent().getExtras().getString(KEY_ADDRESS)));
        // With a single item, the overlay's center is that item's point.
        getMapView().getController().setCenter(mMarkOverlay.getCenter());
        getMapView().getOverlays().clear();
        getMapView().getOverlays().add(mMarkOverlay);
        getMapView().refresh();
    }

    /**
     * The selected state set here is the flag clickListener reads to choose between opening and
     * closing. The address bar slides up from iMenuHeight pixels below its place while the menu
     * row appears.
     */
    private void openMenu()
    {
        findViewById(R.id.bdmap_markmapaddress_img_nav).setSelected(true);
        findViewById(R.id.bdmap_markmapaddress_tr_menu).setVisibility(View.VISIBLE);
        Animation anim = new TranslateAnimation(0f, 0f, iMenuHeight, 0f);
        anim.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        findViewById(R.id.bdmap_markmapaddress_ll_address).startAnimation(anim);
    }

    private void closeMenu()
    {
        findViewById(R.id.bdmap_markmapaddress_img_nav).setSelected(false);
        // Hides the menu row at once, with no animation.
        findViewById(R.id.bdmap_markmapaddress_tr_menu).setVisibility(View.GONE);
    }

    /**
     * Disables the nav button and spins it without end as a busy sign. enableMenu clears the
     * animation, and it is called first in each route callback.
     */
    private void disenableMenu()
    {
        RotateAnimation anim = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(this, android.R.anim.linear_interpolator);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(getResources().getInteger(android.R.integer.config_longAnimTime));
        View v = findViewById(R.id.bdmap_markmapaddress_img_nav);
        v.setEnabled(false);
        v.startAnimation(anim);
    }

    private void enableMenu()
    {
        View v = findViewById(R.id.bdmap_markmapaddress_img_nav);
        v.clearAnimation();
        v.setEnabled(true);
    }

    /**
     * Closes the menu, starts a new locator for each request, and defers the actual route search
     * to the first location fix.
     */
    private void searchNav(final int type)
    {
        closeMenu();
        disenableMenu();
        final Location loc = new Location(this, 0,
                getIntent().getStringExtra(KEY_BDKEY));
        mLocation = loc;
        loc.setOnReceiveListener(new Location.OnReceiveLocationListener()
        {
            @Override
            public void onReceiveLocation(BDLocation location)
            {
                // The locator is stopped on the first fix, so each request runs exactly one
                // search.
                loc.stop();
                MKPlanNode start = new MKPlanNode();
                // Converts degrees to microdegrees and truncates, matching GeoPoint's E6 integers.
                // For example, latitude 39.915 becomes 39915000.
                start.pt = new GeoPoint((int) (location.getLatitude() * 1e6),
                        (int) (location.getLongitude() * 1e6));
                MKPlanNode target = new MKPlanNode();
                // The target uses the same Intent coordinates as the marker.
                target.pt = new GeoPoint(getIntent().getIntExtra(KEY_LATITUDEE6, 0),
                        getIntent().getIntExtra(KEY_LONGITUDEE6, 0));
                switch (type)
                {
                    case NAV_WALK:
                        mNavSearch.getMKSearch().walkingSearch(null, start, null, target);
                        break;
                    case NAV_DRIVE:
                        mNavSearch.getMKSearch().drivingSearch(null, start, null, target);
                        break;
                    case NAV_BUS:
                        // Only the transit search takes a city, read from the fix; walking and
                        // driving pass null for their city arguments.
                        mNavSearch.getMKSearch().transitSearch(location.getCity(), start, target);
                        break;
                    default:
                        break;
                }
            }
        });
        loc.start();
        loc.requestLocation();
    }

    /**
     * Receives the route results and owns a single result panel. The panel is inflated once and
     * reused across searches, being added to and removed from the map's parent frame.
     */
    private class NavSearch implements MKSearchListener, View.OnClickListener
    {
        /**
         * Panel height in pixels, 150dp rounded. It also serves as the panel's slide-in distance.
         */
        private final int ResultWinHeight = (int) (150 * getResources().getDisplayMetrics().density
                + 0.5f);

        private final int ResultItemHeight = (int) (40 * getResources().getDisplayMetrics().density
                + 0.5f);

        /**
         * Inflated once with no parent; later searches clear and refill this same instance.
         */
        private final View ResultWindow = LayoutInflater.from(MarkMapAddressActivity.this).inflate(
                R.layout.bdmap_activity_nav_result, null);

        /**
         * The cast requires the layout to place the MapView directly inside a FrameLayout.
         */
        private final FrameLayout MapParent = (FrameLayout) getMapView().getParent();

        /**
         * Applied through TextView.setTextSize(float), so this is read in scaled pixels.
         */
        private final int iTextSize = 14;

        private final int iTextPadding = (int) (14 * getResources().getDisplayMetrics().density + 0.5f);

        private final MKSearch mSearch;

        public NavSearch()
        {
            mSearch = new MKSearch();
            // Full width and bottom gravity pin the panel to the bottom edge of the map's frame.
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, ResultWinHeight, Gravity.BOTTOM);
            ResultWindow.setLayoutParams(p);
            // Registers this object as the listener, so all search results arrive in the callbacks
            // below.
            mSearch.init(getMapManager(), this);
        }

        @Override
        public void onClick(View v)
        {
            // Only the panel's exit button is handled: the list is emptied, the panel is detached,
            // and the marker overlay replaces the route.
            if (v.getId() == R.id.bdmap_navresult_img_exit)
            {
                clearResultWindow();
                MapParent.removeViewInLayout(ResultWindow);
                // removeViewInLayout does not request a layout, so a redraw is asked for
                // explicitly.
                MapParent.invalidate();
                addMarkOverlay();
            }
        }

        @Override
        public void onGetAddrResult(MKAddrInfo result, int errorcode)
        {
        }

        @Override
        public void onGetBusDetailResult(MKBusLineResult result, int errorcode)
        {
        }

        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult result, int errorcode)
        {
            // The button is re-enabled before the null check, so it recovers even when no result
            // arrives. errorcode is not consulted here.
            enableMenu();
            if (result != null)
            {
                // Reuses the panel: if it is already attached, its rows are cleared; otherwise it
                // is attached and slides in.
                if (isResultWindowExist())
                {
                    clearResultWindow();
                } else
                {
                    showResultWindow();
                }
                // Only the first plan's first route is listed and drawn.
                MKRoute route = result.getPlan(0).getRoute(0);
                for (int i = 0; i < route.getNumSteps(); i++)
                {
                    addResultItem(route.getStep(i).getContent());
                }
                RouteOverlay ro = new RouteOverlay(MarkMapAddressActivity.this, getMapView());
                ro.setData(route);
                getMapView().getOverlays().clear();
                getMapView().getOverlays().add(ro);
                getMapView().refresh();
                // Moves the view to the route's starting point, which is the device's position.
                getMapView().getController().animateTo(route.getStart());
            }
        }

        @Override
        public void onGetPoiDetailSearchResult(int type, int errorcode)
        {
        }

        @Override
        public void onGetPoiResult(MKPoiResult result, int type, int errorcode)
        {
        }

        @Override
        public void onGetShareUrlResult(MKShareUrlResult result, int type, int errorcode)
        {
        }

        @Override
        public void onGetSuggestionResult(MKSuggestionResult result, int errorcode)
        {
        }

        @Override
        public void onGetTransitRouteResult(MKTransitRouteResult result, int errorcode)
        {
            // Same flow as the driving callback, but it draws a transit plan.
            enableMenu();
            if (result != null)
            {
                if (isResultWindowExist())
                {
                    clearResultWindow();
                } else
                {
                    showResultWindow();
                }
                // Rows alternate between walking segments and lines: route 0, then line i and
                // route i+1 for each line. For example, two lines give route0, line0, route1,
                // line1, route2, so five rows. The plan therefore needs one more route than lines.
                MKTransitRoutePlan plan = result.getPlan(0);
                addResultItem(plan.getRoute(0).getTip());
                for (int i = 0; i < plan.getNumLines(); i++)
                {
                    addResultItem(plan.getLine(i).getTip());
                    addResultItem(plan.getRoute(i + 1).getTip());
                }
                TransitOverlay to = new TransitOverlay(MarkMapAddressActivity.this, getMapView());
                to.setData(plan);
                getMapView().getOverlays().clear();
                getMapView().getOverlays().add(to);
                getMapView().refresh();
                getMapView().getController().animateTo(plan.getStart());
            }
        }

        @Override
        public void onGetWalkingRouteResult(MKWalkingRouteResult result, int errorcode)
        {
            // Same flow as the driving callback, applied to the first walking route.
            enableMenu();
            if (result != null)
            {
                if (isResultWindowExist())
                {
                    clearResultWindow();
                } else
                {
                    showResultWindow();
                }
                MKRoute route = result.getPlan(0).getRoute(0);
                for (int i = 0; i < route.getNumSteps(); i++)
                {
                    addResultItem(route.getStep(i).getContent());
                }
                RouteOverlay ro = new RouteOverlay(MarkMapAddressActivity.this, getMapView());
                ro.setData(route);
                getMapView().getOverlays().clear();
                getMapView().getOverlays().add(ro);
                getMapView().refresh();
                getMapView().getController().animateTo(route.getStart());
            }
        }

        /**
         * Finds out whether the panel is currently attached by scanning MapParent's children for
         * this exact view instance.
         */
        private boolean isResultWindowExist()
        {
            for (int i = 0; i < MapParent.getChildCount(); i++)
            {
                if (ResultWindow.equals(MapParent.getChildAt(i)))
                {
                    return true;
                }
            }
            return false;
        }

        /**
         * Appends one row 40dp high, with padding on both sides, to the panel's vertical list.
         */
        private void addResultItem(String text)
        {
            TextView content = new TextView(MarkMapAddressActivity.this);
            content.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            content.setHeight(ResultItemHeight);
            content.setGravity(Gravity.CENTER_VERTICAL);
            content.setPadding(iTextPadding, 0, iTextPadding, 0);
            content.setTextColor(getResources().getColor(android.R.color.black));
            content.setTextSize(iTextSize);
            content.setText(text);
            ((LinearLayout) ResultWindow.findViewById(R.id.bdmap_navresult_ll_rescontent))
                    .addView(content);
        }

        /**
         * The exit listener is looked up through MapParent after the panel is attached, because
         * only then is the button a descendant of it.
         */
        private void showResultWindow()
        {
            MapParent.addView(ResultWindow);
            Animation anim = new TranslateAnimation(0f, 0f, ResultWinHeight, 0f);
            anim.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            ResultWindow.startAnimation(anim);
            MapParent.findViewById(R.id.bdmap_navresult_img_exit).setOnClickListener(this);
        }

        /**
         * Finds its views through MapParent, so it works only while the panel is attached; both of
         * its callers meet that condition. It scrolls back to the top and removes all rows.
         */
        private void clearResultWindow()
        {
            ((ScrollView) MapParent.findViewById(R.id.bdmap_navresult_sv)).scrollTo(0, 0);
            ((LinearLayout) MapParent.findViewById(R.id.bdmap_navresult_ll_rescontent))
                    .removeAllViews();
        }

        public MKSearch getMKSearch()
        {
            return mSearch;
        }
    }

    /**
     * The nav button toggles the menu; each of the three mode entries starts a search.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.bdmap_markmapaddress_img_nav:
                    if (findViewById(R.id.bdmap_markmapaddress_img_nav).isSelected())
                    {
                        closeMenu();
                    } else
                    {
                        openMenu();
                    }
                    break;
                case R.id.bdmap_markmapaddress_tv_bywalk:
                    searchNav(NAV_WALK);
                    break;
                case R.id.bdmap_markmapaddress_tv_bydrive:
                    searchNav(NAV_DRIVE);
                    break;
                case R.id.bdmap_markmapaddress_tv_bybus:
                    searchNav(NAV_BUS);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 将一个view设置到TitleBar中
     * 
     * @param content 需要设置的View
     */
    public void setTitleBar(View content)
    {
        // Makes the title bar visible and appends the view to it; each call adds another child.
        LinearLayout Tparent = (LinearLayout) findViewById(R.id.bdmap_markmapaddress_ll_titlebar);
        Tparent.setVisibility(View.VISIBLE);
        Tparent.addView(content);
    }

    /**
     * 获取导航菜单项
     * 
     * @return 返回View数组，内涵导航菜单中的所有子View
     */
    public View[] getNavMenuItems()
    {
        // The items come in the order walk, drive, bus.
        return new View[] {
                findViewById(R.id.bdmap_markmapaddress_tv_bywalk),
                findViewById(R.id.bdmap_markmapaddress_tv_bydrive),
                findViewById(R.id.bdmap_markmapaddress_tv_bybus)
        };
    }

    public MapView getMapView()
    {
        // Looks the map view up on every call; it returns null before setContentView.
        return (MapView) findViewById(R.id.bdmap_markmapaddress_mapview);
    }

    public BMapManager getMapManager()
    {
        return mManager;
    }
}
