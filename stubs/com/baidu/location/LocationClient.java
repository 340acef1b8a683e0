// Stand-in for the Baidu location SDK class LocationClient, written for this project.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Reports the device position from Android's LocationManager: the newest last known location of
 * the enabled providers. It reports once when started and once on each request, to its listeners
 * on the main thread, while it is started. Without any location it reports type 62 with both
 * coordinates Double.MIN_VALUE.
 */
public class LocationClient
{
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started = false;

	public LocationClient(Context context)
	{
		this.context = context;
	}

	/** The stand-in needs no key. */
	public void setAK(String key)
	{
	}

	public void setLocOption(LocationClientOption option)
	{
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener)
	{
		listeners.add(listener);
	}

	public boolean isStarted()
	{
		return started;
	}

	/**
	 * Reports just once per call; the option's scan span is never read, so no periodic reports
	 * follow as they do in the real client.
	 */
	public void start()
	{
		started = true;
		handler.post(report);
	}

	public void stop()
	{
		started = false;
	}

	/** Returns 0 when a report is on its way, 1 when the client is not started. */
	public int requestLocation()
	{
		if (!started)
			return 1;
		handler.post(report);
		return 0;
	}

	private final Runnable report = new Runnable()
	{
		@Override
		public void run()
		{
			if (!started)
				return;
			BDLocation location = locate();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
				l.onReceiveLocation(location);
		}
	};

	/**
	 * Reads only cached last known fixes and starts no new positioning, whereas the real client
	 * actively locates by GPS, cell and Wi-Fi.
	 */
	private BDLocation locate()
	{
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : lm.getProviders(true))
		{
			Location l = lm.getLastKnownLocation(provider);
			if (l != null && (best == null || l.getTime() > best.getTime()))
				best = l;
		}
		if (best == null)
			return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, BDLocation.TypeCriteriaException);
		return new BDLocation(best.getLatitude(), best.getLongitude(),
				LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? BDLocation.TypeGpsLocation
						: BDLocation.TypeNetWorkLocation);
	}
}
