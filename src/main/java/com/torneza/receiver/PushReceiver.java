package com.torneza.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.torneza.base.plugins.BaseParams;
import com.torneza.homefolio.MainActivity;
import com.torneza.homefolio.R;
import com.torneza.structure.BaseResult;
import com.torneza.structure.PushResult;
import com.torneza.util.DataUtil;
import com.torneza.util.DateUtil;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;
import com.igexin.sdk.PushManager;

/**
 * Dispatches on the integer "action" extra. Intents without extras, or with any action other than
 * 10001 or 10002, do nothing.
 */
public class PushReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		 if (bundle != null) {  
	           switch (bundle.getInt("action")) {  
	           
	           case 10001:  
	                // 获取透传数据
	                byte[] payload = bundle.getByteArray("payload");
	                
	                String taskId = bundle.getString("taskid"); 
	              	String messageId = bundle.getString("messageid");
	              	
	              	// 第三方回执调用接口
	              	boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
	              	System.out.println("pushFeedbackMessage" + (result ? "succeed" : "fail"));
	              
	                if (payload != null) {  
	                    // The String constructor decodes the bytes with the platform default
	                    // charset.
	                    String data = new String(payload);  
	                    Log.d("pushMsg", "Got Payload:" + data);
	                    showNotification(context,data);
	                }  
	                break;  
	                
	           case 10002: 
	        	   String cid = bundle.getString("clientid");
	        	   System.out.println("pushClientID="+cid);
	        	   bindPush(context,cid);
	        	   break;
	           }  
	           
			}
	}
	
	private void bindPush(Context context,String cid){
		// An empty client ID sends no bind request.
		if(!Tools.isEmpty(cid)){
			BindTask bindTask = new BindTask();
			bindTask.execute(cid);
		}
	}
	
	
	
	private class BindTask extends AsyncTask<String, Integer, BaseResult>{
		
		
		@Override
		protected BaseResult doInBackground(String... params) {
			// params[0] is the client ID passed to execute; the bind URL is built from it and
			// requested together with the shared base parameters.
			String url = UriUtil.getUriBindPush(params[0]);
			return new DataUtil().getJsonResult(url, BaseParams.getInstance().getBaseParams(), BaseResult.class);
		}
		
		@Override
		protected void onPostExecute(BaseResult result) {
		}
		
	}

	
	//显示通知
	@SuppressWarnings("deprecation")
	private void showNotification(Context context, String data){
		PushResult pushResult = new DataUtil().getData(data, PushResult.class);
		// A notification is posted only when parsing produced a PushResult with a non-null aps
		// section.
		if(pushResult != null && pushResult.aps != null){
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification();
			notification.defaults = Notification.DEFAULT_ALL;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.icon = R.drawable.ic_launcher;
	    	notification.tickerText = Tools.trim(pushResult.aps.alert);
	    	notification.when = System.currentTimeMillis();
	    	// OR-ed in rather than assigned, so FLAG_AUTO_CANCEL set above is kept.
	    	notification.flags |= Notification.FLAG_SHOW_LIGHTS; 
	    	
	    	// A custom layout shows the launcher icon, a fixed title string, the trimmed alert
	    	// text and the current time from DateUtil.
	    	RemoteViews customBuilder = new RemoteViews(context.getPackageName(), R.layout.notification_custom_builder); 
	    	customBuilder.setImageViewResource(R.id.notification_icon, R.drawable.ic_launcher); 
	    	customBuilder.setTextViewText(R.id.notification_title, context.getString(R.string.dynamic_msg)); 
	    	customBuilder.setTextViewText(R.id.notification_text, Tools.trim(pushResult.aps.alert)); 
	    	customBuilder.setTextViewText(R.id.notification_time, DateUtil.getDate_HH_mm()); 
	    	notification.contentView = customBuilder;
	    	
	    	Intent notificationIntent = new Intent(context, MainActivity.class);
	    	// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's context;
	    	// CLEAR_TOP brings an existing MainActivity forward instead of stacking a new one.
	    	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	// Because every notification uses request code 0 with FLAG_UPDATE_CURRENT, they all
	    	// share one PendingIntent to MainActivity.
	    	PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	    	notification.contentIntent = contentIntent;
	    	
			// The tag is the trimmed alert text and the ID is fixed. A later push with the same
			// alert replaces the earlier notification, while different alerts appear as separate
			// notifications.
			mNotificationManager.notify(Tools.trim(pushResult.aps.alert), R.drawable.ic_launcher, notification);

		}
		
		
	}
	
	
	
}
