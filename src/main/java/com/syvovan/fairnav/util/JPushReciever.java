/*
 * Reacts to a tapped push notification by opening MainActivity with the notification's extras;
 * other broadcast actions are ignored.
 */
package com.syvovan.fairnav.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.syvovan.fairnav.activitys.MainActivity;

public class JPushReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Bundle data = intent.getExtras();
            
            System.out.println(data.getString(JPushInterface.EXTRA_EXTRA));
            
            Intent in = new Intent();
            // NEW_TASK is needed because a receiver's context is not an Activity; CLEAR_TOP closes
            // any screens stacked above an existing MainActivity.
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            in.putExtras(data);
            in.setClass(context, MainActivity.class);
            context.startActivity(in);
        }
    }

}
