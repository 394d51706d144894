/*
 * Shows a full-screen notice without a title bar, and writes into the note view a warning that the
 * field around the phone is strong.
 */
package com.my.Magnetic.measure;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/*
 * TellOwner打开的提醒界面：告诉机主手机周围的磁场辐射现在很强
 */
public class AppDetail extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// This must come before setContentView, because Android only accepts window feature
		// requests before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main);

		TextView note = (TextView) findViewById(R.id.note);
		note.setText("\n亲！您手机周围的磁场辐射现在很强！" +
				"\n\n请打开磁场辐射检测，一键清理可以降低辐射。");
	}

}
