package com.my.Magnetic.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.waps.AppConnect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The start button's points gate, more apps, the exit dialog, the points. */
@RunWith(RobolectricTestRunner.class)
public class MagneticMeasureActivityTest
{
	private Activity activity;

	@Before
	public void launchUnpaid() throws Exception
	{
		AppConnect.setPoints(0);
		AppConnect.lastShown = "";
		activity = LaunchTest.launch();
	}

	/** The dialog now showing, after its button is pressed. */
	private static AlertDialog press(int button)
	{
		// Takes the newest dialog Robolectric has seen and requires it to still be showing, so the
		// click below never lands on a stale dialog.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	private static String message(AlertDialog dialog)
	{
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void startWithoutPointsAsksToInstallAnApp()
	{
		activity.findViewById(R.id.start).performClick();

		AlertDialog dialog = press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(message(dialog).contains("您的使用权限不足"));
		assertEquals("offers", AppConnect.lastShown);
		assertFalse(dialog.isShowing());
		// The measuring view never replaced the layout, so a refusal does not start measuring.
		assertFalse(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof ShowView);
	}

	@Test
	public void startWithFiftyPointsMeasuresTheField()
	{
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor magnetic = LaunchTest.addMagneticSensor(sensors);
		// The points are set after launch and still take effect, so the start button reads them
		// when it is pressed.
		AppConnect.setPoints(60);

		View start = activity.findViewById(R.id.start);
		start.performClick();
		start.performClick();// a double tap starts one listener, not two
		// The magnitude of (3, 4, 12) is sqrt(9 + 16 + 144) = 13, which the activity stores as
		// "13.00" and 13f.
		LaunchTest.sendField(sensors, magnetic, 3, 4, 12);

		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof ShowView);
		assertEquals("13.00", MagneticMeasureActivity.fushe_string);
		assertEquals(13f, MagneticMeasureActivity.fushe_value, 0.001f);
		assertEquals(1, shadowOf(sensors).getListeners().size());

		// The activity's own Instrumentation drives pause and resume the way the system would.
		Instrumentation instrumentation = ReflectionHelpers.getField(activity, "mInstrumentation");
		instrumentation.callActivityOnPause(activity);// the user leaves: the sensor stops
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		instrumentation.callActivityOnResume(activity);// and comes back: it measures again
		LaunchTest.sendField(sensors, magnetic, 0, 0, 20);
		// The reading (0, 0, 20) has magnitude 20, so a new value after resume proves the listener
		// was registered again.
		assertEquals("20.00", MagneticMeasureActivity.fushe_string);
	}

	@Test
	public void moreAppsNeedFiftyPoints()
	{
		activity.findViewById(R.id.adbutton).performClick();
		AlertDialog dialog = press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(message(dialog).contains("安装一个应用"));
		assertEquals("offers", AppConnect.lastShown);

		AppConnect.setPoints(50);
		activity.findViewById(R.id.adbutton).performClick();
		assertEquals("more", AppConnect.lastShown);
		// The latest dialog is still the earlier one, so with 50 points no new refusal dialog was
		// shown.
		assertTrue(ShadowAlertDialog.getLatestDialog() == dialog);
	}

	@Test
	public void backKeyAsksBeforeExiting()
	{
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

		activity.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		AlertDialog dialog = press(DialogInterface.BUTTON_POSITIVE);// 取消
		assertEquals("确定退出？", message(dialog));
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		press(DialogInterface.BUTTON_NEUTRAL);// 我要建议
		assertEquals("feedback", AppConnect.lastShown);
		assertFalse(activity.isFinishing());

		activity.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		press(DialogInterface.BUTTON_NEGATIVE);// 确定
		// Only the negative button finishes the activity; the other two leave it running.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pointsAreSavedAndAFailedQueryStaysUnderTheGate() throws Exception
	{
		MagneticMeasureActivity app = (MagneticMeasureActivity) activity;
		app.getUpdatePoints("积分", 70);
		assertEquals("70", LaunchTest.read("sdcard/fushe/get/get.txt"));

		app.getUpdatePointsFailed("offline");
		// The failed query leaves money at 20 rather than the 70 just saved, so the earlier
		// success does not carry over.
		assertEquals(20, (int) ReflectionHelpers.getField(app, "money"));
	}
}
