/*
 * Draws an animated bar gauge for MagneticMeasureActivity.fushe_value on a SurfaceView, using its
 * own drawing thread. surfaceCreated reads the view size and a saved offset from two files under
 * sdcard/fushe/jiance, then starts a loop that calls logic() and then ondraw() until
 * surfaceDestroyed clears thread_flag. logic() turns the reading, minus clear_value, into
 * draw_fushe_value and its label, and ondraw() paints the tube, the bar, the state text and three
 * buttons. onTouchEvent runs on the UI thread and changes the same fields the drawing thread
 * reads. Button 1 starts a stepped drop of the shown value and saves the time and offset, button 2
 * opens Help, and button 3 opens SenorActivity.
 */
package com.my.Magnetic.measure;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import cn.waps.AppConnect;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Calendar;

public class ShowView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	private SurfaceHolder holder;
	private Canvas canvas;
	private boolean thread_flag = true;
	private Paint paint;
	private int screen_h = 0, screen_w = 0;
	private float startX = 0, startY = 0, stopX = 0, stopY = 0;
	private float[] Y_value=new float[4];
	private int rise_value=0;
	/**
	 * Offset subtracted from the live reading in logic(). It is loaded from one_value.txt when the
	 * saved time is within 110 minutes, is 0 otherwise, and is replaced on each new button-1
	 * cleanup.
	 */
	private int clear_value = 0;
	/**
	 * Value that the bar height, the color, the state label and the text all come from.
	 */
	private float draw_fushe_value = 0;
	private String draw_fushe_value_string = "";
	/**
	 * Target at which the stepped drop in logic() stops.
	 */
	private float one_clear_value=0;
	/**
	 * Mode flag: 0 means the live reading minus clear_value is shown, and 1 means the shown value
	 * drops by 1 each frame toward one_clear_value.
	 */
	private int one_flag=0;
	/**
	 * Counter raised on every button-1 tap. It starts at 15, so the first cleanup uses 16, and
	 * once it reaches 20 it is reset to a random value from 15 to 19.
	 */
	private int clear = 15;
	/**
	 * Counts button-1 taps starting from 1, so the every-third-count ad fires on the 2nd, 5th and
	 * 8th taps.
	 */
	private int ad_flag=1;
	private Bitmap bt1 ;
	private Bitmap bt2 ;
	private Bitmap bt3 ;
	/**
	 * Button alphas are set to 100 on ACTION_DOWN over a button and back to 255 when it is
	 * released.
	 */
	private int alph_one=255;
	private int alph_help=255;
	private int alph_look=255;
	/**
	 * Pixels per unit of draw_fushe_value, chosen again each frame in ondraw().
	 */
	private float VALUE_FUSHE=1.1f;
	/**
	 * Hit-test positions for the three buttons, refreshed by every ondraw(); they stay 0 until the
	 * first frame is drawn.
	 */
	private float bt1_x=0,bt1_y=0,bt2_x=0,bt2_y=0,bt3_x=0,bt3_y=0;
	/**
	 * back_flag indexes these five entries and cycles from 0 to 4 on each touch release.
	 */
	private int back_pic[] = { R.drawable.back, R.drawable.back,
			R.drawable.back, R.drawable.back, R.drawable.back };
    private int back_flag=0;
	/**
	 * Registers this view as its holder's callback, so that surfaceCreated starts the drawing
	 * thread, and decodes the three button bitmaps.
	 */
	public ShowView(Context context) {
		super(context);
		holder = this.getHolder();
		holder.addCallback(this);
		paint = new Paint();
		paint.setColor(Color.GREEN);
		paint.setAntiAlias(true);
		bt1 = BitmapFactory.decodeResource(getResources(), R.drawable.button1);
		bt2 = BitmapFactory.decodeResource(getResources(), R.drawable.button2);
		bt3 = BitmapFactory.decodeResource(getResources(), R.drawable.button3);
	}

	/**
	 * Same setup as the one-argument constructor, used when the view is inflated from a layout.
	 */
	public ShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		holder = this.getHolder();
		holder.addCallback(this);
		paint = new Paint();
		paint.setColor(Color.GREEN);
		paint.setAntiAlias(true);
        bt1 = BitmapFactory.decodeResource(getResources(), R.drawable.button1);
        bt2 = BitmapFactory.decodeResource(getResources(), R.drawable.button2);
    	bt3 = BitmapFactory.decodeResource(getResources(), R.drawable.button3);
	}

	public ShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Locks the canvas, draws one frame, and posts it in the finally block; when lockCanvas
	 * returns null because the surface is not ready, the frame is skipped.
	 */
	public void ondraw() {
		try {
			canvas = holder.lockCanvas();
			if (canvas != null) {
				canvas.drawColor(Color.WHITE);
				// 设置背景图
				Bitmap back = BitmapFactory.decodeResource(getResources(),
						back_pic[back_flag]);
				// The background is decoded and scaled to the full view size on every frame.
				back = Bitmap.createScaledBitmap(back, screen_w, screen_h,
						false);
				paint.setAlpha(150);
				canvas.drawBitmap(back, 0, 0, paint);
				paint.setAlpha(255);
				
				canvas.save();
				
				Bitmap left = BitmapFactory.decodeResource(getResources(),
						R.drawable.left);

				// The tube is two 5px-wide strips at w/2-20 and w/2+18, running from y=50 down to
				// h-100, with a cap above y=50 and a 3px base at h-100.
				left = Bitmap.createScaledBitmap(left, 5, screen_h - 150, false);
				Bitmap top = BitmapFactory.decodeResource(getResources(),
						R.drawable.top);
                top = Bitmap.createScaledBitmap(top, 44, top.getHeight()+2, false);
				Bitmap buttom = BitmapFactory.decodeResource(getResources(),
						R.drawable.button);
				buttom=Bitmap.createScaledBitmap(buttom, 43, 3, false);
				canvas.drawBitmap(top, (screen_w / 2-21), 50 - top.getHeight(),
						paint);
				canvas.drawBitmap(left, (screen_w / 2 - 20), 50, paint);
				canvas.drawBitmap(left, (screen_w / 2 + 18), 50, paint);
				canvas.drawBitmap(buttom, (screen_w / 2 - 20), (screen_h - 100),
						paint);
				paint.setColor(Color.GREEN);
				// rx offsets the marker and text. It is 0 for an even width (480: 480-220-260) and
				// 1 for an odd width (481: 481-220-260) because of integer division.
				float rx=(screen_w-(screen_w / 2 - 20)-(screen_w / 2 + 20));
				paint.setColor(Color.RED);
				paint.setTextSize(25);
				String state = "良好";
				// These checks run in order and a later match overwrites an earlier one, so each
				// shared boundary goes to the later check: 60 gets orange, 40 yellow, 20 green and
				// 90 purple. A value below 0 keeps red and the default label.
				if (draw_fushe_value >= 60 && draw_fushe_value <= 90) {
					 paint.setColor(Color.RED);
					 state = "辐射较强";
				}
				if (draw_fushe_value >= 40 && draw_fushe_value <= 60) {
					 paint.setColor(Color.argb(0xff, 0xff, 0xa5, 0x00));
					 state = "状态一般";
				}
				if (draw_fushe_value >= 30 && draw_fushe_value <= 40) {
					 paint.setColor(Color.YELLOW);
					 state = "状态良好";
				}
				if (draw_fushe_value >=20 && draw_fushe_value <= 30) {
					 paint.setColor(Color.YELLOW);
					 state = "状态很好";
				}
				if (draw_fushe_value >=0 && draw_fushe_value <= 20) {
					 paint.setColor(Color.GREEN);
					 state = "最佳状态";
				}
				if (draw_fushe_value >=90 && draw_fushe_value <= 150) {
					 paint.setColor(Color.argb(0xff, 0x94, 0x00, 0xd3));
					 state = "辐射特强";
				}
				if (draw_fushe_value >=150 && draw_fushe_value <= 350) {
					 paint.setColor(Color.argb(0xff, 0x94, 0x00, 0xd3));
					 state = "辐射极强";
				}
				if (draw_fushe_value>350) {
					 paint.setColor(Color.argb(0xff, 0x94, 0x00, 0xd3));
					 state = "辐射极强";
				}
				// The scale is picked in this order: 0.8 from 130, 0.6 from 180, 0.55 from 350,
				// 1.1 up to 129 and 1.3 up to 50. A value strictly between 129 and 130 keeps the
				// previous frame's scale.
				if(draw_fushe_value>=130){
					VALUE_FUSHE=0.8f;
				}
				if(draw_fushe_value>=180){
					VALUE_FUSHE=0.6f;
				}
				if(draw_fushe_value>=350){
					VALUE_FUSHE=0.55f;
				}
				if(draw_fushe_value<=129){
					VALUE_FUSHE=1.1f;
				}
				if(draw_fushe_value<=50){
					VALUE_FUSHE=1.3f;
				}
				// The bar spans from h-scale*value-106 down to h-100, so its height is
				// scale*value+6. For example, a value of 40 at scale 1.3 gives 58px, and 200 at
				// scale 0.6 gives 126px.
				canvas.drawRect((screen_w / 2 -17), (screen_h-VALUE_FUSHE*draw_fushe_value-106), (screen_w / 2 + 20),
						(screen_h-100), paint);
				 canvas.drawText(draw_fushe_value_string, (screen_w / 2 + 30+rx),
						  (screen_h-VALUE_FUSHE*draw_fushe_value-106), paint);
				 // ry-6 equals the bar's top y, so the value text, the state label and the two
				 // 30px lines drawn to either side of w/2+rx all line up with the top of the bar.
				 float ry=(screen_h-VALUE_FUSHE*draw_fushe_value-100);
				 canvas.drawLine( (screen_w / 2+rx),ry-6, (screen_w / 2+rx+30), 
						  ry-6 , paint);
				 canvas.drawLine(screen_w / 2+rx,ry-6, (screen_w / 2+rx-30), 
						 ry-6 , paint);
				// 写入转台信息
				 canvas.drawText(state, (screen_w / 2 - 140+rx),
						  (screen_h-VALUE_FUSHE*draw_fushe_value-106), paint);
				 //调节三个按钮的大小
				 bt1=Bitmap.createScaledBitmap(bt1, 70, 70, false);
				 // Each button is rescaled to 70x70 on every frame; after the first frame this
				 // keeps the same size.
				 bt2=Bitmap.createScaledBitmap(bt2, 70, 70, false);
				 bt3=Bitmap.createScaledBitmap(bt3, 70, 70, false);
				 
				//画上按钮3个
				 paint.setAlpha(alph_help);
				 // The help button sits at x=0, button 1 at 2w/5 and button 3 at 4w/5, all at
				 // h-80; the positions are stored below for onTouchEvent to test against.
				 canvas.drawBitmap(bt2, 0, (screen_h-80), paint);
				 paint.setAlpha(alph_one);
				 canvas.drawBitmap(bt1, screen_w/5+screen_w/5, screen_h-80, paint);
				 paint.setAlpha(alph_look);
				 canvas.drawBitmap(bt3, screen_w*3/5+screen_w/5, screen_h-80, paint);
				 bt1_x=screen_w/5+screen_w/5;
				 bt1_y=screen_h-80;
				 bt2_x=0;
				 bt2_y=screen_h-80;
				 bt3_x=screen_w*3/5+screen_w/5;
				 bt3_y=screen_h-80;
                 paint.setAlpha(255);
				canvas.restore();
			}

		} catch (Exception e) {
			// Any exception drops the rest of the frame, and the finally block still posts the
			// canvas.
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
		
	}

	/**
	 * Runs once per frame before ondraw() and updates draw_fushe_value and draw_fushe_value_string
	 * according to one_flag.
	 */
	public void logic() {
		if(one_flag==0){
			// In live mode, a non-positive difference falls back to half the reading; for example,
			// a reading of 10 with an offset of 15 gives -5, so 5 is shown.
			draw_fushe_value=MagneticMeasureActivity.fushe_value-clear_value;
		   if(draw_fushe_value<=0){
		     draw_fushe_value=MagneticMeasureActivity.fushe_value/2;
		   }
		}else if(one_flag==1){
			// In drop mode the value loses 1 per frame; for example, 40 with a target of 24 takes
			// 16 frames, after which live mode resumes.
			draw_fushe_value=draw_fushe_value-1;
			   if(draw_fushe_value<=one_clear_value){
			     draw_fushe_value=one_clear_value;
			     one_flag=0;
			   }
		}
		// A value at or below 0 in either mode is replaced by the target and live mode resumes, so
		// a negative target can show for one frame.
		if(draw_fushe_value<=0){
		     draw_fushe_value=one_clear_value;
		     one_flag=0;
		}
		//格式化
		DecimalFormat dFormat = new DecimalFormat("##0.00");
		// The "##0.00" pattern keeps two decimals and at least one integer digit, so 5 becomes
		// "5.00μT".
		draw_fushe_value_string=dFormat.format(draw_fushe_value)+"μT";
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width,
			int height) {

	}

	/**
	 * The size is read here because the view has been measured once its surface exists.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		screen_w = this.getWidth();
		screen_h = this.getHeight();
		//读取 清理 数据
		try {
            String string_time="";
            String string_value="";
    		Calendar calendar = Calendar.getInstance();
    		int minute = calendar.get(Calendar.MINUTE);
    		int hour=calendar.get(Calendar.HOUR_OF_DAY);
    		// The time is counted in minutes since midnight; for example, 14:30 gives 870.
    		int time=minute+hour*60;
			    try {
				FileInputStream file;
				file = new FileInputStream("sdcard/fushe/jiance/one.txt");
				InputStreamReader in = new InputStreamReader(file, "UTF-8");   
		          BufferedReader bf = new BufferedReader(in); 
		          String line;
		          // Only the last line of the file is kept.
		          while((line= bf.readLine()) != null) {
		             string_time=line;
		          }  
				file.close();
				bf.close();
				in.close();
		        try {
		                finalize();
		        } catch (Throwable t) {
		                t.printStackTrace();
		        }
			} catch (Exception e) {
				e.printStackTrace();
			}
			//得到现在到来最近的时间差
			int time_duration=Math.abs(Integer.parseInt(string_time)-time);
			//读取
			  try {
					FileInputStream file;
					file = new FileInputStream("sdcard/fushe/jiance/one_value.txt");
					InputStreamReader in = new InputStreamReader(file, "UTF-8");   
			          BufferedReader bf = new BufferedReader(in); 
			          String line;
			          while((line= bf.readLine()) != null) {
			             string_value=line;
			          }  
					file.close();
					bf.close();
					in.close();
			        try {
			                finalize();
			        } catch (Throwable t) {
			                t.printStackTrace();
			        }
				} catch (Exception e) {
					e.printStackTrace();
				}
			 // A saved offset less than 110 minutes old is reapplied, so the lowered reading
			 // survives a restart of the view.
			 if(time_duration<=110){
				 clear_value=Integer.parseInt(string_value);
			 }else{
				 clear_value=0;
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
			// The flag is reset before the new thread starts, so a recreated surface restarts the
			// loop.
			thread_flag = true;
			new Thread(this).start();
	}
    
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// The loop ends after the frame it is currently drawing; the thread is not joined.
		thread_flag = false;
	}

	@Override
	public void run() {
		while (thread_flag) {
			long start = System.currentTimeMillis();
			logic();
			ondraw();
			long stop = System.currentTimeMillis();
			long duration = stop - start;
			try {
				// Sleeps as long as the frame took, so a frame that took 0 ms gives no pause
				// before the next one.
				Thread.sleep(duration);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Every release advances the background index, wrapping from 4 to 0.
			back_flag=back_flag+1;
			if(back_flag>=5){
				back_flag=0;
			}
        	 //把手指离开屏幕的坐标记下来
        	//点屏弹出广告
           	 AppConnect.getInstance(getContext()).showPopAd(getContext());
        	 // The pop-up ad above is shown on every release, whatever valueString is. The release
        	 // point is then tested against the button positions stored by the last ondraw().
        	 float x = event.getX();
        	 float y = event.getY();
        	 
             // A hit covers 70px to the right of bt1_x and anything at or below bt1_y.
             if(x>=bt1_x && x-bt1_x<=70 && y>=bt1_y){//点中第一个按钮
                 alph_one=255;
                 clear++;
                 // A new cleanup starts only in live mode and when the value is at least 12. The
                 // target is the shown value minus the new offset; for example, 40-16 gives 24.
                 if(one_flag==0 && draw_fushe_value>=12){//不是处于清理的状态，就开始清理
	                 if(clear>=20){
	                	 clear=15+(int)(Math.random()*5);
	                 }
	                 clear_value=clear;
	                 one_clear_value=draw_fushe_value-clear_value;
                 }
                 // The mode is set even when no new cleanup started, so the value then steps down
                 // toward the last target, which is 0 before any cleanup.
                 one_flag=1;
                 //判断是否为两小时内
                 Calendar calendar = Calendar.getInstance();
 						int minute = calendar.get(Calendar.MINUTE);
 						int hour=calendar.get(Calendar.HOUR_OF_DAY);
 						int time=minute+hour*60;
 						  try {
 							String string_time="";
 							FileInputStream file;
 							file = new FileInputStream("sdcard/fushe/jiance/one.txt");
 							InputStreamReader in = new InputStreamReader(file, "UTF-8");   
 					          BufferedReader bf = new BufferedReader(in); 
 					          String line;
 					          while((line= bf.readLine()) != null) {
 					             string_time=line;
 					          }  
 							file.close();
 							bf.close();
 							in.close();
 					        try {
 					                finalize();
 					        } catch (Throwable t) {
 					                t.printStackTrace();
 					        }
 						  // The toast shows when the last save is less than 110 minutes old and
 						  // the offset is at least 15, which is true of every offset a cleanup
 						  // sets.
 						  int time_duration=Math.abs(Integer.parseInt(string_time)-time);
 						  if(time_duration<=110  && clear_value>=15){
 							 Toast.makeText(this.getContext(),"亲！两小时内清理一次就够了！" , 4).show();
 						  }
 						} catch (Exception e) {
 							e.printStackTrace();
 						}
                 //文件的操作
 				try {
 					// The folder and both files are created before writing, so that the later
 					// reads in surfaceCreated and here can find them.
 					File folder=new File("sdcard/fushe/jiance");
 				    String storageState=Environment.getExternalStorageState();
 					if(storageState!=null){
 						folder.mkdirs();
 					    String filename="one.txt";
 					    File file=new File("sdcard/fushe/jiance/",filename);
 					    File file2=new File("sdcard/fushe/jiance/","one_value.txt");
 					    file.createNewFile();
 					    file2.createNewFile();
 					    try {
 			                finalize();
 					    } catch (Throwable t) {
 			                t.printStackTrace();
 					    }
 					}
 				} catch (Exception e) {
 					e.printStackTrace();
 				}
 						//写入值
 						try {
 							// Overwrites one.txt with the current minute of the day and
 							// one_value.txt with the offset; surfaceCreated reads both of them
 							// back.
 							FileOutputStream outstream = new FileOutputStream("sdcard/fushe/jiance/one.txt");
 						    outstream.write((time+"").getBytes("UTF-8"));
 						    outstream.close();
 						    try {
 				                finalize();
 						    } catch (Throwable t) {
 				                t.printStackTrace();
 						    }
 						} catch (Exception e) {
 							e.printStackTrace();
 						}
 						try {
 							FileOutputStream outstream = new FileOutputStream("sdcard/fushe/jiance/one_value.txt");
 						    outstream.write((clear_value+"").getBytes("UTF-8"));
 						    outstream.close();
 						    try {
 				                finalize();
 						    } catch (Throwable t) {
 				                t.printStackTrace();
 						    }
 						} catch (Exception e) {
 							e.printStackTrace();
 						}
                 ad_flag=ad_flag+1;
                 //显示广告
         		if(MagneticMeasureActivity.valueString.equals("on") && ad_flag%3==0){
         		 	 AppConnect.getInstance(getContext()).showPopAd(getContext());
         		 }
             }
             // Because bt2_x is 0, this test covers x from 0 to 70 at or below bt2_y.
             if(x>=0 && x-bt2_x<=70 && y>=bt2_y){
 				Intent intent=new Intent();
        	    intent.setClass(getContext(), Help.class);
        	    getContext().startActivity(intent);
        	    alph_help=255;
             }
		
             // Button 3's hit area runs from bt3_x to the right edge of the view.
             if(x>=bt3_x && x<=screen_w && y>=bt3_y){//点中第三个按钮
            	 Intent intent=new Intent();
            	  intent.setClass(getContext(),SenorActivity.class);
            	  getContext().startActivity(intent);
                  alph_look=255;
             }
          
		}
		
		// A press dims whichever button lies under the finger; its release restores the alpha.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			 float x = event.getX();
        	 float y = event.getY();
        	 if(x>=bt1_x && x-bt1_x<=70 && y>=bt1_y){//点中第一个按钮
                alph_one=100;
             }
        	 if(x>=0 && x-bt2_x<=70 && y>=bt2_y){
        		 alph_help=100;
             }
        	 if(x>=bt3_x && x<=screen_w && y>=bt3_y){//点中第三个按钮
 				alph_look=100;
             }
		}
		
		// Returning true keeps the ACTION_UP events coming after ACTION_DOWN.
		return true;
	}
	
}
