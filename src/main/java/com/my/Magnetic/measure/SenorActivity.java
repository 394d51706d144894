/*
 * Shows a full-screen, title-less screen built from the main layout, fills its note view with
 * fixed text, and shows an AppConnect pop-up ad when MagneticMeasureActivity.valueString is "on".
 */
package com.my.Magnetic.measure;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.waps.AppConnect;

   public class SenorActivity extends Activity {
	    static float X,Y,Z;
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
	     //去除标题
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        //全屏
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        // The window feature and fullscreen flag are set before setContentView, because
	        // Android rejects requestWindowFeature once content has been set.
	        setContentView(R.layout.main);
	        
	        //加入广告平台
	        TextView text=(TextView)findViewById(R.id.note);
	        // The fixed note text (in Chinese) tells the user to keep the phone flat and gives 0
	        // to 35 μT as the normal range, followed by lists of health effects and precautions.
	        text.setText("\n（注：保持手机水平放置）\n正常辐射范围为：0~35μT。\n电磁辐射的危害有：\n1.扰乱人体生理节律，造成失眠、健忘及头晕。\n2.造成人体热调节平衡失调。\n3.诱发儿童白血病。\n4.致癌性。\n5.视力下降，引起白内障。\n6.损害睾丸，导致不孕不育。\n7.导致儿童智力残缺。\n\n电磁辐射预防措施：\n1.避免家电集中摆放。\n2.手机接通前辐射最大，避免靠近头部。\n3.家电使用时尽量保持1米以上的距离。\n4.有条件时可使用防辐射服、防辐射玻璃等。");
	        if(MagneticMeasureActivity.valueString.equals("on")){
		       	 AppConnect.getInstance(this).showPopAd(this);
		       	 }
	        
	}
	


	
	/**
	 * Only delegates to the default key handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	
	
}
