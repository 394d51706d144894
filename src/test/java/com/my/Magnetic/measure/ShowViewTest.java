/*
 * Drives the measuring view without a device. Setup opens the view through the start button, swaps
 * its surface holder for one whose canvas records each drawn text, and starts its drawing thread.
 * Tests then send field readings and wait for the thread to post a frame with the matching value
 * text, or tap buttons at the places the view recorded while drawing.
 */
package com.my.Magnetic.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.waps.AppConnect;

import java.io.File;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The measuring screen, one-key clean, help and standards. */
@RunWith(RobolectricTestRunner.class)
public class ShowViewTest
{
	/** Each value text the view has drawn, with its state text, once the whole frame is posted. */
	private final Map<String, String> drawn = new ConcurrentHashMap<>();
	private Activity activity;
	private SensorManager sensors;
	private Sensor magnetic;
	private ShowView view;

	@Before
	public void openTheMeasuringScreen() throws Exception
	{
		// Deletes the one-key clean records, so a clean from an earlier test neither blocks nor
		// lowers the values in this one.
		new File("sdcard/fushe/jiance/one.txt").delete();
		new File("sdcard/fushe/jiance/one_value.txt").delete();
		activity = LaunchTest.launch();
		sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		magnetic = LaunchTest.addMagneticSensor(sensors);
		AppConnect.setPoints(60);
		activity.findViewById(R.id.start).performClick();
		view = surface();
	}

	@After
	public void destroySurface() throws InterruptedException
	{
		// Stops the view's drawing loop, so no thread keeps using the recording canvas into the
		// next test.
		view.surfaceDestroyed(null);
		Thread.sleep(100);// the view's thread ends its last frame
	}

	/** Does the device's part for the ShowView on screen: a surface whose canvas records the text. */
	private ShowView surface()
	{
		// Lets the start click's posted work run, so the ShowView is the content view's first
		// child.
		ShadowLooper.idleMainLooper();
		ShowView shown = (ShowView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		final String[] frame = new String[2];// the value text and the state text of the frame being drawn
		final Canvas canvas = new Canvas(
				Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888))
		{
			@Override
			public void drawText(String text, float x, float y, Paint paint)
			{
				// Only the value text ends in μT. Any other text overwrites the state slot, so the
				// last non-value text of a frame is the one kept.
				frame[text.endsWith("μT") ? 0 : 1] = text;
			}
		};
		// Replaces the private holder field, so the view's thread locks and posts this recording
		// canvas instead of a real surface.
		ReflectionHelpers.setField(shown, "holder", new ShadowSurfaceView.FakeSurfaceHolder()
		{
			@Override
			public Canvas lockCanvas()
			{
				return canvas;
			}

			@Override
			public void unlockCanvasAndPost(Canvas posted)
			{
				drawn.put(frame[0], frame[1]);// ondraw has ended the frame: the button places are recorded
			}
		});
		// Calls surfaceCreated by hand to start drawing, since Robolectric creates no surface.
		shown.surfaceCreated(shown.getHolder());
		return shown;
	}

	private void field(float strength)
	{
		LaunchTest.sendField(sensors, magnetic, 0, strength, 0);
	}

	/** The state drawn with the value text, once the view's thread has drawn it. */
	private String stateDrawnWith(String value) throws InterruptedException
	{
		// Polls up to 500 times at 10 ms, about five seconds in all, because the frame is drawn on
		// another thread.
		for (int i = 0; i < 500 && !drawn.containsKey(value); i++)
			Thread.sleep(10);
		assertTrue(value + " drawn", drawn.containsKey(value));
		return drawn.get(value);
	}

	/** A tap on the button whose place ondraw recorded as bt1, bt2 or bt3. */
	private void tap(String button)
	{
		// Adds 10 to the recorded place so the touch lands inside the button rather than on its
		// edge.
		float x = (Float) ReflectionHelpers.getField(view, button + "_x") + 10;
		float y = (Float) ReflectionHelpers.getField(view, button + "_y") + 10;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static String read(String name) throws Exception
	{
		return LaunchTest.read("sdcard/fushe/jiance/" + name);
	}

	@Test
	public void drawsTheFieldWithItsState() throws Exception
	{
		// The values reach from the lowest band to beyond the highest; 200 and 400 both map to the
		// top state.
		String[][] states = { { "20", "最佳状态" }, { "25", "状态很好" }, { "35", "状态良好" },
				{ "50", "状态一般" }, { "70", "辐射较强" }, { "100", "辐射特强" }, { "200", "辐射极强" },
				{ "400", "辐射极强" } };
		for (String[] state : states)
		{
			// The reading (0, s, 0) has magnitude s, so a reading of 20 is drawn as 20.00μT.
			field(Float.parseFloat(state[0]));
			assertEquals(state[0], state[1], stateDrawnWith(state[0] + ".00μT"));
		}
	}

	@Test
	public void oneKeyCleanLowersTheValueOnceInTwoHours() throws Exception
	{
		field(50);
		stateDrawnWith("50.00μT");
		tap("bt1");
		// The value drops from 50 to 34, so the clean subtracts 16, and that amount is saved to
		// one_value.txt.
		stateDrawnWith("34.00μT");
		Calendar now = Calendar.getInstance();
		// one.txt holds the time of the clean as minutes since midnight; for example, 14:30 gives
		// 870. The delta of 1 allows for the minute turning over.
		assertEquals(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE),
				Integer.parseInt(read("one.txt")), 1);
		assertEquals("16", read("one_value.txt"));
		assertNull(ShadowToast.getLatestToast());

		tap("bt1");
		assertEquals("亲！两小时内清理一次就够了！", ShadowToast.getTextOfLatestToast());

		int saved = Integer.parseInt(read("one_value.txt"));
		// Rebuilding the view through startview shows that the saved reduction is applied again:
		// 60 minus the stored amount.
		view.surfaceDestroyed(null);
		((MagneticMeasureActivity) activity).startview();
		view = surface();
		field(60);
		stateDrawnWith((60 - saved) + ".00μT");
	}

	@Test
	public void helpButtonOpensTheHelpText() throws Exception
	{
		field(30);
		stateDrawnWith("30.00μT");
		tap("bt2");

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Help.class.getName(), started.getComponent().getClassName());
		Help help = Robolectric.buildActivity(Help.class, started).setup().get();
		String text = ((TextView) help.findViewById(R.id.help)).getText().toString();
		assertTrue(text.contains("一键清理功能只能减低本手机产生的辐射"));
		assertTrue(text.contains("记得帮我点一下广告"));
	}

	@Test
	public void standardsButtonOpensTheStandards() throws Exception
	{
		field(30);
		stateDrawnWith("30.00μT");
		tap("bt3");

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SenorActivity.class.getName(), started.getComponent().getClassName());
		SenorActivity standards = Robolectric.buildActivity(SenorActivity.class, started).setup().get();
		assertTrue(((TextView) standards.findViewById(R.id.note)).getText().toString()
				.contains("正常辐射范围为：0~35μT"));
	}
}
