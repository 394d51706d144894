/*
 * Starts the app through its launcher intent in Robolectric and checks the first screen it shows.
 * Its static helpers are shared with the other tests, which launch the app the same way, read the
 * files the app writes under a relative sdcard folder and feed magnetic readings to the shadow
 * sensor manager.
 */
package com.my.Magnetic.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ViewFlipper;

import cn.waps.AppConnect;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The app starts as its launcher icon starts it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	/** Starts the activity that the manifest names as MAIN/LAUNCHER. */
	static Activity launch() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// Asks the package manager for the intent the home screen would use, so the test follows
		// the manifest instead of naming a fixed class.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup drives create, start and resume, so the returned activity is already fully shown.
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	static String read(String path) throws Exception
	{
		// The path is resolved against the test's working directory, so sdcard/... names a folder
		// beside the project.
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}

	/** Gives Robolectric's sensor manager the magnetic-field sensor that a phone has. */
	static Sensor addMagneticSensor(SensorManager sensors)
	{
		Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		shadowOf(sensors).addSensor(magnetic);
		return magnetic;
	}

	/** A magnetic-field event (x, y, z in μT) to the sensor's listeners. */
	static void sendField(SensorManager sensors, Sensor magnetic, float... values)
	{
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(magnetic).setValues(values).build());
	}

	@Test
	public void launcherShowsTheAnimatedStartButtonAndSavesTheUnpaidPoints() throws Exception
	{
		AppConnect.setPoints(0);
		Activity activity = launch();

		assertTrue(activity instanceof MagneticMeasureActivity);
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.main_content);
		// Child 1 of the flipper is the page that holds the start button.
		assertEquals(1, flipper.getDisplayedChild());
		assertNotNull(flipper.getCurrentView().findViewById(R.id.start));
		AnimationDrawable animation = (AnimationDrawable) activity.findViewById(R.id.start).getBackground();
		assertEquals(6, animation.getNumberOfFrames());
		// The points from the offer wall, here 0, have been written as text to this file by the
		// time launch returns.
		assertEquals("0", read("sdcard/fushe/get/get.txt"));
	}
}
