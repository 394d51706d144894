/*
 * Main activity of a magnetic-field meter that gates its measurement screen behind an ad SDK
 * points balance. onCreate initialises the AppConnect SDK, starts the TellOwner service, sets
 * valueString to "on", asks for points and shows the welcome layout with an animated start button.
 * Points arrive through getUpdatePoints, are cached in a text file on external storage, and are
 * read back into money by onCreate and click2. startview swaps in ShowView and registers a
 * magnetic-field listener whose readings land in public static fields. onPause and onResume remove
 * and re-add that same listener.
 */
package com.my.Magnetic.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.waps.AppConnect;
import cn.waps.UpdatePointsNotifier;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

public class MagneticMeasureActivity extends Activity
		implements
			UpdatePointsNotifier
{

	/**
	 * Raw field components from the latest sensor event. They are public and static, so they can
	 * be read without an instance.
	 */
	public static float x = 0.0f, y = 0.0f, z = 0.0f;

	/**
	 * Magnitude sqrt(x²+y²+z²) of the latest reading. For example, (30, 40, 0) gives 50.0.
	 */
	public static float fushe_value = 0;

	       /**
	        * fushe_value formatted with "##0.00": 50 becomes "50.00" and 3.14159 becomes "3.14".
	        */
	       public static String fushe_string = "";
	       /**
	        * Mode flag compared with "on" by Help and click2. onCreate sets it to "on", and
	        * welcomethread overwrites it with the online config value.
	        */
	       public static String valueString = "";
	public static Bitmap adpic;

	/**
	 * Config key passed to getConfig_Sync in welcomethread.
	 */
	public static String ONLINE_VALUE = "fu_yd45";

	static SensorManager magneticSensorManager;
	static EditText magneticvalue;
	static ProgressBar adview;
	static TextView value;
	static TextView note;

	private View slidingDrawerView;
	private ViewFlipper viewFlipper;
	private ImageButton adButton;
	private int ad_flag = 0;
	/**
	 * Points balance. It is compared against 50 in click and click2, and set by getUpdatePoints,
	 * by the cached file, or to 20 on a failed query.
	 */
	private int money = 0;
	private long start_time = 0;
	private long end_time = 0;
	private String isWhiteUser = "";
	/**
	 * Kept as a field so startview, onPause and onResume all unregister and register the same
	 * listener object. It stays null until startview runs.
	 */
	private SensorEventListener sensorEventListener;
	
	public static String valueonline;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		new ShowView(this, null);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 实例化sdk
		AppConnect.getInstance("YOUR_APP_ID_MMW", "mmw", this);
		AppConnect.getInstance(this).initPopAd(this);// 初始化弹窗
		startService(new Intent(this, TellOwner.class));// 启动辐射提醒服务

		// currentThreadTimeMillis measures the time this thread has been running, not wall-clock
		// time.
		start_time = SystemClock.currentThreadTimeMillis();
        
        valueString="on";
		// 查询积分，为屏蔽广告或显示广告提供参考
		AppConnect.getInstance(this).getPoints(this);

		setContentView(R.layout.welcome);
		viewFlipper = (ViewFlipper) findViewById(R.id.main_content);
		AppConnect.getInstance(this).getPoints(this);
		
		// Reads the config file written by welcomethread line by line without keeping the lines. A
		// missing file or read error is caught and printed, so startup goes on.
		try
		{
			FileInputStream inputstream = new FileInputStream(
					"sdcard/myfushe/get/value.txt");
			InputStreamReader inputreader = new InputStreamReader(inputstream,
					"UTF-8");
			BufferedReader buffreader = new BufferedReader(inputreader);
			String line = "";
			while ((line = buffreader.readLine()) != null)
			{
			}				
			inputstream.close();
			buffreader.close();
			inputreader.close();
			try
			{
				finalize();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Moves the ViewFlipper to its next child before the start button is looked up.
		viewFlipper.showNext();

		ImageButton start = (ImageButton) findViewById(R.id.start);
		BitmapDrawable drawable1 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.start_back_1);
		BitmapDrawable drawable2 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.start_back_2);
		BitmapDrawable drawable3 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.start_back_3);
		BitmapDrawable drawable4 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.start_back_4);
		BitmapDrawable drawable5 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.start_back_5);
		BitmapDrawable drawable6 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.start_back_6);

		// Six frames of 350 ms each, so one pass of the start-button animation lasts 2100 ms.
		final AnimationDrawable animation = new AnimationDrawable();
		animation.addFrame(drawable1, 350);
		animation.addFrame(drawable2, 350);
		animation.addFrame(drawable3, 350);
		animation.addFrame(drawable4, 350);
		animation.addFrame(drawable5, 350);
		animation.addFrame(drawable6, 350);
		start.setBackgroundDrawable(animation);
		// The start call is posted to the button's queue so it runs after onCreate returns and the
		// view is attached. Calling start directly here can leave the animation stuck on its first
		// frame.
		start.post(new Runnable()
		{

			@Override
			public void run()
			{
				animation.start();

			}
		});
		AppConnect.getInstance(this).getPoints(this);// 查询积分

		// Reads the cached points file and keeps only its last line. A file holding "75" sets
		// money to 75, while an empty file leaves "" and parseInt throws. That exception is
		// caught, so money keeps its previous value.
		try
		{
			FileInputStream inputstream = new FileInputStream(
					"sdcard/fushe/get/get.txt");
			InputStreamReader inputreader = new InputStreamReader(inputstream,
					"UTF-8");
			BufferedReader buffreader = new BufferedReader(inputreader);
			String line = "";
			String savedPoints = "";
			while ((line = buffreader.readLine()) != null)
			{
				savedPoints = line;
			}
			inputstream.close();
			buffreader.close();
			inputreader.close();
			money = Integer.parseInt(savedPoints);
			try
			{
				finalize();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Handler for the start button. The result of the points request comes back through
	 * getUpdatePoints, and the check below uses money as loaded from the cached file.
	 */
	public void click2(View v)
	{
		AppConnect.getInstance(this).getPoints(this);// 查询积分

		try
		{
			FileInputStream inputstream = new FileInputStream(
					"sdcard/fushe/get/get.txt");
			InputStreamReader inputreader = new InputStreamReader(inputstream,
					"UTF-8");
			BufferedReader buffreader = new BufferedReader(inputreader);
			String line = "";
			String savedPoints = "";
			while ((line = buffreader.readLine()) != null)
			{
				savedPoints = line;
			}
			inputstream.close();
			buffreader.close();
			inputreader.close();
			money = Integer.parseInt(savedPoints);
			try
			{
				finalize();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
        // When the flag is "on", money 49 leads to the install dialog and money 50 or more opens
        // the meter. Any other flag value opens the meter regardless of points.
        if (valueString.equals("on"))
        {
            if (money >= 50)
            {
                startview();
            }
            else
            {
                Todownload();
            }
        }
        else
        {
            startview();
        }
        
        AppConnect.getInstance(this).showPopAd(this);
	}

	/**
	 * Replaces the whole content view with ShowView, re-initialises the SDK under a second app id
	 * and starts listening to the magnetic-field sensor.
	 */
	public void startview()
	{
		setContentView(new ShowView(this));

		AppConnect.getInstance("YOUR_APP_ID_GOAPK", "goapk", this);
		AppConnect.getInstance(this).initPopAd(this);

		magneticSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor magneticsensor = magneticSensorManager
				.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD); // 磁场传感器
		// Unregistering the previous listener first keeps repeated starts from stacking several
		// listeners on the sensor.
		magneticSensorManager.unregisterListener(sensorEventListener);// 停止上一次开始的监听
		sensorEventListener = new SensorEventListener()
		{
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy)
			{
			}

			@Override
			public void onSensorChanged(SensorEvent event)
			{
				// DATA_X, DATA_Y and DATA_Z are indices 0, 1 and 2 of the event's values array.
				// Magnetic-field sensors report in microtesla.
				x = event.values[SensorManager.DATA_X];
				y = event.values[SensorManager.DATA_Y];
				z = event.values[SensorManager.DATA_Z];
				// Euclidean length of the field vector, independent of how the phone is oriented.
				float value = (float) Math.sqrt(x * x + y * y + z * z);
				DecimalFormat df = new DecimalFormat("##0.00");

				fushe_value = value;
				fushe_string = df.format(value);
			}
		};
		magneticSensorManager.registerListener(sensorEventListener,
				magneticsensor, SensorManager.SENSOR_DELAY_NORMAL);
		
		valueString.equals("on");

		AppConnect.getInstance(this).showPopAd(this);
	}

	/**
	 * Stops sensor updates while the activity is not in the foreground.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		// 离开时停止磁场传感器
		((SensorManager) getSystemService(Context.SENSOR_SERVICE))
				.unregisterListener(sensorEventListener);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Only re-registers after startview has created a listener. Before the meter is opened,
		// sensorEventListener is null and nothing is registered.
		if (sensorEventListener != null)
		{
			SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			sensorManager.registerListener(sensorEventListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	/**
	 * Uses the same 50-point threshold as click2. At or above it, the SDK's more-apps list opens;
	 * below it, the install prompt is shown.
	 */
	public void click(View v)
	{
		AppConnect.getInstance(this).getPoints(this);// 查询积分

		if (money >= 50)
		{
			AppConnect.getInstance(this).showMore(this,
					"YOUR_MORE_APP_ID");
		}
		else
		{
			dialoggetmoney();
		}
	}



	/**
	 * The back key is handled here without calling super.onKeyUp, so leaving the activity goes
	 * through ToExit's confirmation dialog.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg)
	{
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
            valueString.equals("on");

			AppConnect.getInstance(this).showPopAd(this);
			ToExit();
		}
		return false;
	}

	/*
	 *选择退出
	 */
	public void ToExit()
	{

		// Three buttons: the positive one ("取消", cancel) only dismisses, the neutral one opens the
		// SDK feedback screen, and the negative one ("确定", confirm) finishes the activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MagneticMeasureActivity.this);
		builder.setMessage("确定退出？");
		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
		builder.setNeutralButton("我要建议",
				new android.content.DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						AppConnect.getInstance(MagneticMeasureActivity.this)
								.showFeedback();
					}
				});
		builder.setNegativeButton("确定",
				new android.content.DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface dialog, int which)
					{
                        valueString.equals("on");

						dialog.dismiss();
						MagneticMeasureActivity.this.finish();
					}
				});
		builder.create().show();
	}

	public void Todownload()
	{

		// Single-button dialog shown when the points gate fails. Its button opens the SDK offer
		// wall and then a pop-up ad.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MagneticMeasureActivity.this);
		builder.setMessage("亲爱的用户您好！\n       您的使用权限不足，请安装一个应用即可永久使用！\n      感谢您对我们的支持！");
		builder.setPositiveButton("去安装应用",
				new android.content.DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface dialog, int which)
					{
						AppConnect
								.getInstance(MagneticMeasureActivity.this)
								.showOffers(MagneticMeasureActivity.this);
						AppConnect.getInstance(MagneticMeasureActivity.this)
								.showPopAd(MagneticMeasureActivity.this);
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	public void dialoggetmoney()
	{

		// Prompt from click when points are below 50. Its button opens the SDK offer wall.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MagneticMeasureActivity.this);
		builder.setMessage("安装一个应用即可无限下载~性感清纯~丝袜美腿等你来~");
		builder.setPositiveButton("去安装应用",
				new android.content.DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface dialog, int which)
					{
						AppConnect
								.getInstance(MagneticMeasureActivity.this)
								.showOffers(MagneticMeasureActivity.this);
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Callback from getPoints that stores the balance in memory and persists it. FileOutputStream
	 * truncates the file, so it holds just the latest number, for example "120", which the readers
	 * then take as the last line.
	 */
	@Override
	public void getUpdatePoints(String currencyName, int points)
	{
		money = points;

		// 保存积分，不做任何操作
		try
		{
			File file = new File("sdcard/fushe/get");
			String storageState = Environment.getExternalStorageState();
			if (storageState != null)
			{
				// mkdirs creates sdcard/fushe/get and any missing parent directories before the
				// write below opens a file there.
				file.mkdirs();
				file = new File("sdcard/fushe/get/get.txt", "get.txt");
				file.createNewFile();
				try
				{
					finalize();
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			FileOutputStream outstream = new FileOutputStream(
					"sdcard/fushe/get/get.txt");
			outstream.write((money + "").getBytes("UTF-8"));
			outstream.close();
			try
			{
				finalize();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * A failed query sets money to 20, which is below the 50 threshold. Both gates then show
	 * install prompts until a later success or file read raises it.
	 */
	@Override
	public void getUpdatePointsFailed(String error)
	{
		money = 20;

	}

	/**
	 * Fetches the online config value off the UI thread, then on the UI thread advances the
	 * flipper, starts the start-button animation and caches the value to a file.
	 */
	class welcomethread extends AsyncTask<String, String, String>
	{

		@Override
		protected String doInBackground(String... params)
		{
			// getConfig_Sync blocks, which is why it runs in doInBackground. The static
			// valueString is replaced by whatever it returns.
			valueString = AppConnect.getInstance(MagneticMeasureActivity.this)
					.getConfig_Sync(ONLINE_VALUE);
			return valueString;
		}

		protected void onPreExecute()
		{
			super.onPreExecute();
			Toast.makeText(MagneticMeasureActivity.this, "正在加载.....", 4).show();
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, so the view changes below are allowed here.
			viewFlipper.showNext();

			ImageButton start = (ImageButton) findViewById(R.id.start);
			BitmapDrawable drawable1 = (BitmapDrawable) getResources()
					.getDrawable(R.drawable.start_back_1);
			BitmapDrawable drawable2 = (BitmapDrawable) getResources()
					.getDrawable(R.drawable.start_back_2);
			BitmapDrawable drawable3 = (BitmapDrawable) getResources()
					.getDrawable(R.drawable.start_back_3);
			BitmapDrawable drawable4 = (BitmapDrawable) getResources()
					.getDrawable(R.drawable.start_back_4);
			BitmapDrawable drawable5 = (BitmapDrawable) getResources()
					.getDrawable(R.drawable.start_back_5);
			BitmapDrawable drawable6 = (BitmapDrawable) getResources()
					.getDrawable(R.drawable.start_back_6);

			final AnimationDrawable animation = new AnimationDrawable();
			animation.addFrame(drawable1, 350);
			animation.addFrame(drawable2, 350);
			animation.addFrame(drawable3, 350);
			animation.addFrame(drawable4, 350);
			animation.addFrame(drawable5, 350);
			animation.addFrame(drawable6, 350);
			start.setBackgroundDrawable(animation);
			start.post(new Runnable()
			{

				@Override
				public void run()
				{
					animation.start();

				}
			});

			// 保存价值，不做任何操作

			try
			{
				File file = new File("sdcard/myfushe/get");
				String storageState = Environment.getExternalStorageState();
				if (storageState != null)
				{
					file.mkdirs();
					file = new File("sdcard/myfushe/get/value.txt", "get.txt");
					file.createNewFile();
					try
					{
						finalize();
					}
					catch (Throwable e)
					{
						e.printStackTrace();
					}
					
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				FileOutputStream outstream = new FileOutputStream(
						"sdcard/myfushe/get/value.txt");
				// A null result is written as the text "null" because of the string concatenation.
				outstream.write((result + "").getBytes("UTF-8"));
				outstream.close();
				try
				{
					finalize();
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

}
