/*
 * Shuts the app down: it broadcasts a launcher stop action, stops LocationService, finishes the
 * tracked activities and then ends the process.
 */
package com.weldaro.rider.manager;

import android.content.Context;
import android.content.Intent;

import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.service.LocationService;

public class AppOperation {
	public static void exitApplication(Context ctx){
		Intent intent = new Intent();  
		intent.setAction("com.weldaro.rider.stop.laucher.action");
		ctx.sendBroadcast(intent);		
		ctx.stopService(new Intent(ctx, LocationService.class));
		try {
			DwdRiderApplication.getInstance().destroyActivitys();
		} catch (Exception e) {
			//do nothing
		}finally{
			// Placed in finally so that the process exits even if destroying the activities
			// throws.
			System.exit(0);
		}
	}
}
