/*
 * Shows the agreement layout and starts ZdLockService when created; the activity does nothing
 * else.
 */
package com.syvovan.sp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvovan.zqxh.R;

public class testactivity extends Activity{
	 @Override  
	    protected void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
		    setContentView(R.layout.activity_agreement);
	        startService(new Intent(this, ZdLockService.class)); 
	 } 

 
}
