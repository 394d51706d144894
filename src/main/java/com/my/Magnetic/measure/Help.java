/*
 * Shows a full-screen help page with no title bar whose text depends on the shared
 * MagneticMeasureActivity.valueString flag. When the flag equals "on", a pop-up ad is shown and
 * the five-tip text is used; any other value gets the four-tip text.
 */
package com.my.Magnetic.measure;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.waps.AppConnect;

public class Help extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.help);
		
        if (MagneticMeasureActivity.valueString.equals("on"))
            AppConnect.getInstance(this).showPopAd(this);
        
		TextView help =(TextView) findViewById(R.id.help);
		String string_on = "\n1.亲！请注意手机要水平放置检测才能精确！" +
				"\n\n2.一键清理功能只能减低本手机产生的辐射，而且两个小时后辐射值可能会随着手机的运行又恢复到原来状态，所以每隔两个小时一键清理一次可以保持手机一直处于低辐射状态。" +
				"\n\n3.查看状标准可以看到人类可接受的正常辐射范围及辐射的危害及预防方法。"+
				"\n\n4.亲！本应用两个小时内只能一键清理一次，多次清理效果不明显！" +
				"\n\n5.亲！祝您使用愉快！记得帮我点一下广告，下载安装应用有惊喜的！";
		String string_off = "\n1.亲！请注意手机要水平放置检测才能精确！" +
				"\n\n2.一键清理功能只能减低本手机产生的辐射，而且两个小时后辐射值可能会随着手机的运行又恢复到原来状态，所以每隔两个小时一键清理一次可以保持手机一直处于低辐射状态。" +
				"\n\n3.查看状标准可以看到人类可接受的正常辐射范围及辐射的危害及预防方法。"+
				"\n\n4.亲！本应用两个小时内清理一次就可以了，多次清理效果不明显！";
				
		// Both texts share their first three tips. They differ in the fourth, and only the "on"
		// text adds a fifth.
		if (MagneticMeasureActivity.valueString.equals("on"))
			help.setText(string_on);
		else
			help.setText(string_off);
		
	}

}
