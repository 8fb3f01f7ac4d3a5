/*
 * Builds the flashlight screen from the main_activity layout, sizing and placing its widgets by
 * scaling bitmap dimensions and fixed margins with Values.ratioW. User input flows outward: the
 * light switch, the screen switch and the strobe seek bar each publish a RoboLightMessage through
 * notifyAll, and handleLifecycle forwards lifecycle events the same way. State flows back in
 * through onResponse, which swaps in the on/off drawables loaded at construction. The constructor
 * loads sounds and drawables before any layout step, because layoutScreenSwitch installs screenOff
 * and the show methods reuse the loaded pairs.
 */
package com.evmetia.android.robolight.app.view;

import static com.evmetia.android.robolight.service.Values.ID_VIEW_FLASHLIGHT;
import static com.evmetia.android.robolight.service.Values.TEXT_FLASHLIGHT_NOT_FOUND;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evmetia.android.bundle.BundleAndroid;
import com.evmetia.android.patterns.mvc.ActivityView;
import com.evmetia.android.robolight.R;
import com.evmetia.android.robolight.app.bundle.BundleCommon;
import com.evmetia.android.robolight.app.bundle.RoboLightMessage;
import com.evmetia.android.robolight.service.Values;
import com.evmetia.android.service.AndroidService;
import com.evmetia.bundle.BundleJava;
import com.evmetia.patterns.observer.BaseBundle;
import com.evmetia.patterns.observer.Message;
import com.evmetia.patterns.observer.Observer;

import java.io.InputStream;

public class FlashLightView extends ActivityView{
	/*
	 * Views 
	 */
	private View contentView;
	private ImageView switchB;
	private ImageView gear;
	private ImageView led;
	private ImageView robot;
	private ImageView screenSwitch;
	private TextView indicator;
	private SeekBar strobeBar;
	private Drawable strobeKnob;
	private Drawable strobeBarBackground;
	/**
	 * Paired on/off images, loaded once in loadDrawables and swapped by the show methods; any of
	 * them stays null if an earlier load in that method threw.
	 */
	private Drawable roboOn,roboOff,ledOn,ledOff,indicatorOn,indicatorOff,btnOn,btnOff,screenOn,screenOff;
	/**
	 * Players built by loadSounds; each releases itself on completion, and the click and slider
	 * handlers create fresh players instead of reusing these.
	 */
	private MediaPlayer switchSound,screenSound,sliderSound;
	
	private final String logTag = FlashLightView.class.getName();
	
	
	/**
	 * initStrobe runs after loadDrawables and overwrites its strobeKnob and strobeBarBackground
	 * with copies scaled by ratioW.
	 */
	public FlashLightView(Context context) {
		super(ID_VIEW_FLASHLIGHT, context);

		contentView = LayoutInflater.from(context).inflate(R.layout.main_activity,null);
		loadSounds();
		loadDrawables();
		layoutLed();
		layoutGear();		
		layoutRobot();
		initStrobe();
		layoutIndicator();
		layoutLightSwitch();
		layoutScreenSwitch();
		
	}

	@Override
	public View getContentView() {
		return contentView;
	}
	
	
	
	/**
	 * All loads share one try block, so an exception only logs its trace and leaves that drawable
	 * and every later one in the list null. The knob is read from an asset stream, which is closed
	 * once the BitmapDrawable constructor has decoded it.
	 */
	private void loadDrawables(){
		 try {
			ledOn=AndroidService.getResource().getDrawable(getContext(), R.drawable.led_on);
			ledOff=AndroidService.getResource().getDrawable(getContext(), R.drawable.led_off);
			 indicatorOn=AndroidService.getResource().getDrawable(getContext(), R.drawable.indicator_on);
			 indicatorOff=AndroidService.getResource().getDrawable(getContext(), R.drawable.indicator_off);
			 roboOn=AndroidService.getResource().getDrawable(getContext(), R.drawable.robo_on);
			 roboOff=AndroidService.getResource().getDrawable(getContext(), R.drawable.robo_off);
			 screenOn=AndroidService.getResource().getDrawable(getContext(), R.drawable.screen_on);
			 screenOff=AndroidService.getResource().getDrawable(getContext(), R.drawable.screen_off);
			 btnOn=AndroidService.getResource().getDrawable(getContext(), R.drawable.btn_on);
			 btnOff=AndroidService.getResource().getDrawable(getContext(), R.drawable.btn_off);
			 InputStream knob=getContext().getAssets().open("drawable/bar_knob_strobe.png");
			 strobeKnob=new BitmapDrawable(knob);
			 knob.close();
			 strobeBarBackground=AndroidService.getResource().getDrawable(getContext(), R.drawable.bar_strobe);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Pins the image at prefW by prefH by making its minimum and maximum sizes equal.
	 */
	private void setFixedSize(ImageView icon,int prefW,int prefH)
	{
		
		icon.setMinimumWidth(prefW);
		icon.setMinimumHeight(prefH);
		icon.setMaxWidth(prefW);
		icon.setMaxHeight(prefH);
		
	}
	
	/**
	 * Width and height arrive already scaled; the four margins are scaled here, all by ratioW, so
	 * vertical offsets follow the width ratio too. With ratioW 1.5, a top of 324 becomes a
	 * 486-pixel margin, and the int cast truncates, so 75.5 becomes 113. These are FrameLayout
	 * params, so they apply when the view's parent is a FrameLayout.
	 */
	public void setLayoutParams(View icon,float left,float top,float right ,float bottom,int nativeW,int nativeH,int GRAVITY){
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(nativeW, nativeH,GRAVITY);
		params.setMargins((int)(left*Values.ratioW),(int)(top*Values.ratioW),(int)(right*Values.ratioW),(int)(bottom*Values.ratioW));
		icon.setLayoutParams(params);
		
	}
	
	/**
	 * Sizes the robot from robo_off's bitmap, looked up by asset path rather than by resource id;
	 * roboOn, shown later, gets the same fixed box.
	 */
	private void layoutRobot(){
		robot=(ImageView) contentView.findViewById(R.id.robot);
		
		int[] dimensions=AndroidService.getResource().getBitmapDimensions(getContext(), "drawable/robo_off.png");
		int prefW=(int) (dimensions[0]*Values.ratioW);
		int prefH=(int) (dimensions[1]*Values.ratioW);
		
		setLayoutParams(robot,0,324,0,0,prefW,prefH,Gravity.CENTER_HORIZONTAL);
		
		setFixedSize(robot,prefW,prefH);
	}
	
	private void layoutLed(){
		led=(ImageView) contentView.findViewById(R.id.led);
		
		int[] dimensions=AndroidService.getResource().getBitmapDimensions(getContext(), R.drawable.led_off);
		int prefW=(int) (dimensions[0]*Values.ratioW);
		int prefH=(int) (dimensions[1]*Values.ratioW);
		
		setLayoutParams(led,0,265,299,0,prefW,prefH,Gravity.RIGHT);
		
		setFixedSize(led,prefW,prefH);
		
	}
	
	private void layoutGear(){
		gear=(ImageView) contentView.findViewById(R.id.gear);
		// gear, indicator and screenSwitch are null-checked, so a layout without them skips their
		// setup; robot, led, switchB and strobeBar are not checked.
		if(gear!=null){
			int[] dimensions=AndroidService.getResource().getBitmapDimensions(getContext(), R.drawable.gear);				
			int prefW=(int) (dimensions[0]*Values.ratioW);
			int prefH=(int) (dimensions[1]*Values.ratioW);
			setLayoutParams(gear,0,75.5f,138.5f,0,prefW,prefH,Gravity.RIGHT);
			setFixedSize(gear,prefW,prefH);
		}
		
	}
	
	private void layoutLightSwitch(){
		switchB = (ImageView) contentView.findViewById(R.id.light_switch);
		switchB.setOnClickListener(new View.OnClickListener(
				) {
			// Publishes PRESSED_SWITCH with the context and plays the click; the button image
			// changes later, through showFlashLightOn or showFlashLightOff.
			public void onClick(View arg0) {
				// FlashLightView.super reaches the enclosing view's inherited notifyAll(Message)
				// from inside the anonymous listener.
				FlashLightView.super.notifyAll(new Message(FlashLightView.this, RoboLightMessage.PRESSED_SWITCH,BundleAndroid.BundleContext.pack(getContext())));
				playSwitchSound();
			}
		});
		int[] dimensions=AndroidService.getResource().getBitmapDimensions(getContext(), R.drawable.btn_off);
		int prefW=(int) (dimensions[0]*Values.ratioW);
		int prefH=(int) (dimensions[1]*Values.ratioW);
		setLayoutParams(switchB,4,511,0,0,prefW,prefH,Gravity.CENTER_HORIZONTAL);
		setFixedSize(switchB,prefW,prefH);
		
	}
	
	private void layoutScreenSwitch(){
		screenSwitch = (ImageView) contentView.findViewById(R.id.screen_switch);
		if(screenSwitch!=null){
			
			screenSwitch.setImageDrawable(screenOff);
			screenSwitch.setOnClickListener(new View.OnClickListener(
					) {
				// Unlike the light switch, this shows screenOn at once, before any response. Sound
				// failures are caught, so the message is still sent, and each click assigns a new
				// self-releasing player to the screenSound field.
				public void onClick(View arg0) {
					
					try {		
						
						screenSound=MediaPlayer.create(getContext(), R.raw.sfx_screen);
					    screenSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {			
								mp.release();		
							}
						});				
					    screenSound.start();				 	
					} catch (Exception e) {
					  e.printStackTrace();
					}
					screenSwitch.setImageDrawable(screenOn);
					FlashLightView.super.notifyAll(new Message(FlashLightView.this, RoboLightMessage.PRESSED_SWITCH_SCREEN,BundleAndroid.BundleContext.pack(getContext())));					
				}
			});
			int[] dimensions=AndroidService.getResource().getBitmapDimensions(getContext(), R.drawable.screen_off);
			int prefW=(int)( dimensions[0]*Values.ratioW);
			int prefH=(int) (dimensions[1]*Values.ratioW);
			setLayoutParams(screenSwitch,0,417,170.5f,0,prefW,prefH,Gravity.RIGHT);
			setFixedSize(screenSwitch,prefW,prefH);
		}		
	}
	
	private void layoutIndicator(){
		// Sized from indicator_off's bitmap because the on/off indicator images become its
		// background in the show methods; its text is the strobe frequency, set to 0 at first, in
		// the asset font at 25 sp.
		indicator=(TextView) contentView.findViewById(R.id.indicator);
		if(indicator!=null)
		{
			
			int[] dimensions=AndroidService.getResource().getBitmapDimensions(getContext(), R.drawable.indicator_off);					
			int prefW=(int) (dimensions[0]*Values.ratioW);
			int prefH=(int) (dimensions[1]*Values.ratioW);
			
			setLayoutParams(indicator,372,241,0,0,prefW,prefH,Gravity.LEFT);
			indicator.setMinimumWidth(prefW);
			indicator.setMinimumHeight(prefH);
			indicator.setMaxWidth(prefW);
			indicator.setMaxHeight(prefH);
			Typeface font = Typeface.createFromAsset(getContext().getAssets(),"fonts/BebasNeue.otf");
			indicator.setText("0");
			indicator.setTextSize(25);
	        indicator.setTypeface(font);
		}
	}
	
	public void initStrobe(){
		strobeBar = (SeekBar) contentView.findViewById(R.id.strobe_bar);
		strobeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar arg0) {
				
			}
			public void onStartTrackingTouch(SeekBar arg0) {
				
			}
			// Only every third progress step counts: the frequency is progress/3, so progress 9
			// shows 3, plays the slider sound and publishes STROBE_FREQ_CHANGED with 3, while
			// progress 7 publishes nothing. The gear turns on every step either way.
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if(progress%3==0){
					indicator.setText(Integer.toString(progress/3));
					playSliderSound();
					FlashLightView.super.notifyAll(new Message(FlashLightView.this, RoboLightMessage.STROBE_FREQ_CHANGED, BundleJava.Num.pack(progress/3)));					
				}
				rotateGear(progress);
			}
		});
		layoutStrobeKnob();
		layoutStrobeBar();
	}
	
	private void layoutStrobeKnob(){
		
		int[] dimensions=AndroidService.getResource().getBitmapDimensions(getContext(), R.drawable.bar_knob_strobe);
		int prefW=(int)(dimensions[0]*Values.ratioW);
		int prefH=(int)(dimensions[1]*Values.ratioW);
		Log.i(logTag,"asd knob currH:"+prefH);
		Log.i(logTag,"asd knob currW:"+prefW);
		// Replaces the knob from loadDrawables with one scaled to prefW by prefH.
		strobeKnob=AndroidService.getResource().getDrawable(getContext(), R.drawable.bar_knob_strobe,prefW,prefH);
		strobeBar.setThumb(strobeKnob);
		// Horizontal padding is a scaled 16.8 plus half the knob's intrinsic width (integer
		// division), so the thumb, drawn centred on the track ends, stays inset by the scaled
		// amount; the top padding is a scaled 1.5.
		strobeBar.setPadding((int)(Values.ratioW*16.8f+strobeKnob.getIntrinsicWidth()/2),(int)(Values.ratioW*1.5f),(int)(Values.ratioW*16.8f+strobeKnob.getIntrinsicWidth()/2),0);
	}
	
	
	private void layoutStrobeBar(){
		int[] dimensions=AndroidService.getResource().getBitmapDimensions(getContext(), "drawable/bar_strobe.png");
		int prefW=(int)(dimensions[0]*Values.ratioW);
		int prefH=(int)(dimensions[1]*Values.ratioW);
		// Loaded by asset path at the scaled size and set as the background; the bar's own box
		// then gets that same size, centred horizontally under a scaled top margin of 45.
		strobeBarBackground=AndroidService.getResource().getDrawable(getContext(), "drawable/bar_strobe.png",prefW,prefH);
		strobeBar.setBackgroundDrawable(strobeBarBackground);
		Log.i(logTag, "asd bar currW:"+prefW);
		Log.i(logTag,"asd bar currH:"+prefH);
		setLayoutParams(strobeBar,0,45,0,0,prefW,prefH,Gravity.CENTER_HORIZONTAL);
	}
	
	
	@Override
	public boolean handleLifecycle(Lifecycle event, BaseBundle... args) {
		switch(event)
		{
		case ON_CREATE:
			notifyAll(new Message(this, RoboLightMessage.INIT, BundleAndroid.BundleContext.pack(getContext())));			
			break;
		case ON_START:
			
			break;
		case ON_RESUME:
			notifyAll(new Message(this, RoboLightMessage.ON_RESUME, BundleAndroid.BundleContext.pack(getContext())));				
			break;
		case ON_PAUSE:
			notifyAll(new Message(this, RoboLightMessage.ON_PAUSE, BundleAndroid.BundleContext.pack(getContext())));				
			break;
		case ON_DESTROY:
			
			break;
		case ON_BACK_PRESSED:
			notifyAll(new Message(this, RoboLightMessage.ON_BACK_PRESSED,BundleAndroid.BundleContext.pack(getContext())));
			break;
			
		case ON_ACTIVITY_RESULT:
			Log.i(logTag, "on result");
			// After an activity result, both the screen switch and the flashlight visuals are
			// reset to off.
			screenSwitch.setImageDrawable(screenOff);
			showFlashLightOff();
			break;
		case ON_DISPATCH_KEY_EVENT:
			// The controller sets the bundle true when it used the key.
			BundleCommon.BundleBoolean used = BundleCommon.BundleBoolean.pack(false);
			notifyAll(new Message(this, RoboLightMessage.PRESSED_VOLUME_BTN, used));
			// Returns whatever observers left in the shared bundle during notifyAll; if none set
			// it, the initial false is returned.
			return used.value;
		default:
			return false;
		}
		
		return true;
	}
	
	
	
	/**
	 * Creates the three field players, each releasing itself once playback completes; none is
	 * started here.
	 */
	private void loadSounds(){
		
		switchSound=MediaPlayer.create(getContext(), R.raw.sfx_switch);
		sliderSound=MediaPlayer.create(getContext(),R.raw.sfx_slider);
		screenSound=MediaPlayer.create(getContext(), R.raw.sfx_screen);
		
		switchSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {		
				 mp.release();		
			}
		});
		
		sliderSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {		
				 mp.release();		
			}
		});
		
		screenSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {		
				 mp.release();		
			}
		});
		
	}
	
	/**
	 * Builds a fresh player on each call, shadowing the field, so each slider step plays its own
	 * sound and releases it when done; start failures are only logged.
	 */
	private void playSliderSound(){
		MediaPlayer sliderSound=MediaPlayer.create(getContext(),R.raw.sfx_slider);
		sliderSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {		
				 mp.release();		
			}
		});
		try {		 	
		    sliderSound.start();    
		} catch (Exception e) {
		  e.printStackTrace();
		}
	}
	
	/**
	 * Rotation is 11 degrees per progress step, so progress 9 gives 99; a new rotated drawable is
	 * fetched on each change.
	 */
	private void rotateGear(int progress){
		int rotDegree=progress*11;	
		gear.setImageDrawable(AndroidService.getResource().rotateDrawable(getContext(), R.drawable.gear,rotDegree));	
	}
	
	@Override
	public void onResponse(Observer sender, Message message) {
		super.onResponse(sender,message);
		switch ((RoboLightMessage) message.getCode()) {
			case FLASHLIGHT_SWITCH_ON:
				showFlashLightOn();
				break;
			case FLASHLIGHT_SWITCH_OFF:
				showFlashLightOff();
				break;
			case SCREEN_SWITCH_ON:
				showScreenOn();
				break;
			case SCREEN_SWITCH_OFF:
				showScreenOff();				
				break;
			case FLASHLIGHT_NOT_FOUND:
				showFlashLightNotFound();				
				break;
			case CANNOT_USE_FLASHLIGHT:
				showCameraBusyDialog();
				break;
		    case SET_BANNER_LAYOUT_PARAMS:
		    	setBannerLayoutParams(message);
				break;
			default: break;
		}
	}
	
	private void showFlashLightOn(){
		// Posting to a Handler on the main looper runs these view changes on the UI thread,
		// whichever thread delivered the message; the flash-off and screen on/off methods do the
		// same.
		new Handler(Looper.getMainLooper()).post(new Runnable() {	
			@Override
			public void run() {
				led.setImageDrawable(ledOn);
				robot.setImageDrawable(roboOn);
				if(indicator!=null)
				indicator.setBackgroundDrawable(indicatorOn);
				switchB.setImageDrawable(btnOn);	
			}
		});	
		
		
	}
	
	private void showFlashLightOff(){
		
		new Handler(Looper.getMainLooper()).post(new Runnable() {	
			@Override
			public void run() {
				led.setImageDrawable(ledOff);
				robot.setImageDrawable(roboOff);	
				if(indicator!=null)
				indicator.setBackgroundDrawable(indicatorOff);
				switchB.setImageDrawable(btnOff);
				
			}
		});
	}
	
	private void showScreenOn(){
		new Handler(Looper.getMainLooper()).post(new Runnable() {	
			@Override
			public void run() {
				screenSwitch.setImageDrawable(screenOn);
			}
		});	
	}
	
	private void showScreenOff(){		
		new Handler(Looper.getMainLooper()).post(new Runnable() {	
			@Override
			public void run() {
				screenSwitch.setImageDrawable(screenOff);
			}
		});
	}

	
	/**
	 * Same fresh, self-releasing player pattern as playSliderSound, used for the switch click.
	 */
	private void playSwitchSound(){

		
		MediaPlayer switchSound =  MediaPlayer.create(getContext(), R.raw.sfx_switch);
		 switchSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {		
					 mp.release();		
				}
			});
		try {		 	
			   switchSound.start();
			} catch (Exception e) {
			  e.printStackTrace();
			}
		
	}
	
	private void showFlashLightNotFound(){

		// Runs directly rather than posted; after the toast it detaches the gear, strobe bar,
		// indicator and screen switch, leaving the light switch, LED and robot.
		Toast.makeText(getContext(), TEXT_FLASHLIGHT_NOT_FOUND, Toast.LENGTH_LONG).show();
	    ((ViewGroup)gear.getParent()).removeView(gear);
	    ((ViewGroup)strobeBar.getParent()).removeView(strobeBar);
	    ((ViewGroup)indicator.getParent()).removeView(indicator);
	    ((ViewGroup)screenSwitch.getParent()).removeView(screenSwitch);
	    
	}
	private void showCameraBusyDialog(){
		
			// The OK button only dismisses; this method shows the dialog and changes no state.
			new AlertDialog.Builder(getContext())
			.setTitle("Camera LED is busy")
			.setMessage("Cannot use camera LED since one of your apps is using it. Screen Light will be used for now...")		        
			.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) { 
		                dialog.dismiss();           
		            }
		     })	
		     .setIcon(android.R.drawable.ic_dialog_alert)
		     .show();

	}
	
	private void setBannerLayoutParams(Message message){		
		// The bundle's value is the id of a view in contentView. That view is stretched to full
		// width, wraps its height and is pinned to its parent's bottom, which takes effect when
		// that parent is a RelativeLayout.
		BundleJava.Num bundle =(BundleJava.Num)message.getBundle();
		View contentItem =contentView.findViewById((Integer)bundle.value);
		RelativeLayout.LayoutParams contentItemParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentItemParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		contentItem.setLayoutParams(contentItemParams);	
	}

	
	
	
}
