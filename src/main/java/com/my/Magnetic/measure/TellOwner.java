/*
 * Runs as a started service that registers a magnetic field listener in onCreate and removes it in
 * onDestroy. Each sensor event stores the magnitude of the field vector. When that magnitude is at
 * least 20 during hour 18 and the static start_flag is still 0, the listener opens AppDetail in a
 * new task and sets the flag, so this happens at most once per process in the shown code. ToExit
 * builds a two-button dialog in which both buttons only dismiss it.
 */
package com.my.Magnetic.measure;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.Vibrator;

import cn.waps.AppConnect;

import java.util.Calendar;

public class TellOwner extends Service {
	
	private SensorManager magneticSensorManager;
	private Vibrator vb;
	private SensorEventListener sensorEventListener;
	private float x, y, z, fushe_value;
	/**
	 * Static, so it is shared by every instance of the service; nothing in this file resets it to
	 * 0.
	 */
	public static int start_flag=0;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		
		super.onCreate();
		// Sets up AppConnect pop-up ads for this context when the service starts.
		AppConnect.getInstance(this).initPopAd(this);
		// 获得传感器管理器，需要服务支持
		magneticSensorManager = (SensorManager) this
				.getSystemService(SENSOR_SERVICE);
		 
		Sensor magneticsensor = magneticSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);// 获得磁场传感器
		// 准备事件监听器,用来获得磁场传感器的参数
		sensorEventListener =
		new SensorEventListener()
		{
		public void onSensorChanged(SensorEvent event)
		{
	        x = event.values[SensorManager.DATA_X];
	        y = event.values[SensorManager.DATA_Y];
	        z = event.values[SensorManager.DATA_Z];
	        // Magnitude of the field vector; for example, (30, 40, 0) gives 50.
	        float totalE=(float) Math.sqrt(x*x+y*y+z*z);
			fushe_value=totalE;
			 vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			 //判断提醒
			 if(totalE>=20){
			    Calendar calendar = Calendar.getInstance();
				int hour=calendar.get(Calendar.HOUR_OF_DAY);
			    if(hour==18&&start_flag==0){
				   Intent intent1=new Intent();
				   intent1.setClass(TellOwner.this, AppDetail.class);
			       // FLAG_ACTIVITY_NEW_TASK is needed because a Service has no task of its own to
			       // start an activity in.
			       intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				   startActivity(intent1);
				   start_flag=1;
			    }
			 }
			
		}

		
		public void onAccuracyChanged(Sensor sensor, int accuracy)
		{
		}
		};
	   //注册传感器，注册监听器
		magneticSensorManager.registerListener(
		sensorEventListener,magneticsensor,SensorManager.SENSOR_DELAY_NORMAL 
		);	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 服务停止时注销监听器
		magneticSensorManager.unregisterListener(sensorEventListener);
	}
	
	
	
	/**
	 * The positive button carries the cancel text and the negative button the confirm text, and
	 * both handlers only dismiss the dialog.
	 */
	public void ToExit() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("确定退出？");
		dialog.setPositiveButton("取消",
		new DialogInterface.OnClickListener() {
		public void onClick(
		DialogInterface dialog, int which) {
		dialog.dismiss();
		}
		});
		dialog.setNegativeButton("确定",
		new DialogInterface.OnClickListener() {
		public void onClick(
		DialogInterface dialog, int which) {
		dialog.dismiss();
		}
		});

		dialog.create().show();
		}
	
}
