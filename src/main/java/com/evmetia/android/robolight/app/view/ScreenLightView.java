package com.evmetia.android.robolight.app.view;

import static com.evmetia.android.robolight.app.bundle.RoboLightMessage.PRESSED_BACK;
import static com.evmetia.android.robolight.service.Values.ID_OBSERVER_SCREENLIGHT_MANAGER;
import static com.evmetia.android.robolight.service.Values.ID_VIEW_SCREENLIGHT;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.evmetia.android.patterns.mvc.ActivityView;
import com.evmetia.android.robolight.R;
import com.evmetia.android.robolight.app.bundle.RoboLightMessage;
import com.evmetia.android.robolight.service.Values;
import com.evmetia.android.service.AndroidService;
import com.evmetia.patterns.observer.BaseBundle;
import com.evmetia.patterns.observer.Message;
import com.evmetia.patterns.observer.Observer;

public class ScreenLightView extends ActivityView {

	private final String tag = ScreenLightView.class.getName();

	private View rootView;

	private ImageView screenSwitch;

	private SeekBar brightnessBar;

	private Drawable thumbDrawable;

	private Drawable brightnessDrawable;

	/**
	 * rootView must be inflated first, because every setup call below looks up its widgets through
	 * it.
	 */
	public ScreenLightView(Context context) {

		super(ID_VIEW_SCREENLIGHT, context);

		rootView = LayoutInflater.from(context).inflate(R.layout.screen_light_activity, null);

		setupBackgroundClick();

		initBrightness();

		setupScreenSwitch();

	}

	/**
	 * Setting both the minimum and maximum to the same values pins the image to one size.
	 */
	private void setFixedSize(final ImageView imageView, int width,
							  int height) {

		imageView.setMinimumWidth(width);
		imageView.setMinimumHeight(height);
		imageView.setMaxWidth(width);
		imageView.setMaxHeight(height);

	}

	/**
	 * All four margins scale by ratioW, vertical ones too, so spacing tracks screen width. With
	 * ratioW 0.5, a top of 508.5 becomes 254 px.
	 */
	private void applyLayoutParams(final View view, float left, float top,
								   float right, float bottom, int width, int height, int gravity) {

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,
				height, gravity);

		lp.setMargins((int) (Values.ratioW * left), (int) (Values.ratioW * top),
				(int) (Values.ratioW * right), (int) (Values.ratioW * bottom));
		view.setLayoutParams(lp);

	}

	private void setupBackgroundClick() {

		rootView.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				toggleScreenSwitch();

			}

		});

	}

	/**
	 * Loads the drawables at their natural size. setupBackground and setupThumb replace both
	 * fields with scaled versions. On an exception the fields keep their old values.
	 */
	public void initDrawables() {

		try {

			brightnessDrawable = AndroidService.getResource()
					.getDrawable(getContext(), R.drawable.bar_brightness);
			thumbDrawable = AndroidService.getResource().getDrawable(getContext(),
					R.drawable.bar_thumb_brightness);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	public void initBrightness() {

		brightnessBar = (SeekBar) rootView.findViewById(R.id.brightness_bar);
		brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {

				// The +10 offset keeps the bar from reaching zero brightness. Progress 0 gives 0.1
				// and progress 90 gives 1.0.
				AndroidService.getManager().adjustScreenBrightness(
						(Activity) getContext(), (progress + 10) / 100f);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

				// Touching the bar brings it to full opacity and also toggles the switch button's
				// visibility.
				seekBar.animate().alpha(1).setDuration(500);
				toggleScreenSwitch();

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				seekBar.animate().alpha(0.2f).setDuration(500);

			}

		});

		// The listener is already attached, so a changed progress here fires onProgressChanged
		// with fromUser false and writes brightness back. Its inverse: brightness 1.0 gives 90.
		brightnessBar.setProgress(Math.round(AndroidService.getManager().getScreenBrightness(
				(Activity) getContext()) * 100) - 10);

		setupBackground();
		setupThumb();

	}

	private void setupThumb() {

		int[] dimensions = AndroidService.getResource().getBitmapDimensions(
				getContext(), R.drawable.bar_thumb_brightness);
		int dimW = (int) (dimensions[0] * Values.ratioW);
		int dimH = (int) (dimensions[1] * Values.ratioW);
		thumbDrawable = AndroidService.getResource().getDrawable(getContext(),
				R.drawable.bar_thumb_brightness, dimW, dimH);
		brightnessBar.setThumb(thumbDrawable);
		// Horizontal padding is a scaled 16.8 plus half the thumb width, so the thumb's center
		// stays on the track. With ratioW 1 and a 40 px thumb: 16.8 + 20 = 36.8, cast to 36.
		brightnessBar.setPadding(
				(int) ((16.8f * Values.ratioW + thumbDrawable.getIntrinsicWidth() / 2)),
				(int) (1.5f * Values.ratioW), (int) ((16.8f * Values.ratioW + thumbDrawable
						.getIntrinsicWidth() / 2)), 0);

	}

	private void setupBackground() {

		int[] dimensions = AndroidService.getResource().getBitmapDimensions(
				getContext(), R.drawable.bar_brightness);
		int dimW = (int) (dimensions[0] * Values.ratioW);
		int dimH = (int) (dimensions[1] * Values.ratioW);
		brightnessDrawable = AndroidService.getResource().getDrawable(getContext(),
				R.drawable.bar_brightness, dimW, dimH);
		brightnessBar.setBackgroundDrawable(brightnessDrawable);
		// Sized to the scaled bitmap and placed 45 design units from the top.
		applyLayoutParams(brightnessBar, 0, 45, 0, 0, dimW, dimH, Gravity.CENTER_HORIZONTAL);

	}

	private void setupScreenSwitch() {

		screenSwitch = (ImageView) rootView.findViewById(R.id.screen_switch);
		screenSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The button's alpha is its state. While visible, a tap plays the sound and goes
				// back; while hidden, a tap only reveals it.
				if(screenSwitch.getAlpha() > 0){

					playSwitchSound();
					((Activity) getContext()).onBackPressed();

				} else {

					toggleScreenSwitch();

				}

			}

		});

		int[] dimensions = AndroidService.getResource().getBitmapDimensions(
				getContext(), R.drawable.btn_off);
		int dimW = (int) (dimensions[0] * Values.ratioW);
		int dimH = (int) (dimensions[1] * Values.ratioW);
		setFixedSize(screenSwitch, dimW, dimH);
		applyLayoutParams(screenSwitch, 0, 508.5f, 0, 0, dimW, dimH, Gravity.CENTER_HORIZONTAL);

	}

	/**
	 * A visible switch fades out. A hidden one fades to 0.2, stays 2 s, then fades out again.
	 */
	private void toggleScreenSwitch(){

		if (screenSwitch.getAlpha() > 0)
			fadeScreenSwitch(0f);
		else {

			// Sleeping on a separate thread keeps the 2 s wait off the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {

					fadeScreenSwitch(.2f);
					try {

						Thread.sleep(2000);

					} catch (Exception e) {

						e.printStackTrace();

					}
					fadeScreenSwitch(0f);

				}

			}).start();

		}

	}


	/**
	 * The player is released in its completion listener, so each call makes its own player.
	 */
	private void playSwitchSound() {

		MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.sfx_screen);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

				mp.release();

			}

		});
		try {

			mp.start();

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	private void fadeScreenSwitch(final float alpha) {

		// Views may only be animated on the main thread. Posting makes this callable from the
		// sleeping worker thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {

				screenSwitch.animate().alpha(alpha).setDuration(500);

			}

		});

	}

	@Override
	public boolean handleLifecycle(Lifecycle lifecycle, BaseBundle... bundle) {

		boolean handled = false;
		switch (lifecycle) {
			// Deliberate fall-through: after notifying the manager, a back press is also reported
			// as handled.
			case ON_BACK_PRESSED:

				notify(ID_OBSERVER_SCREENLIGHT_MANAGER, new Message(this, PRESSED_BACK));

			case ON_DISPATCH_KEY_EVENT:
			case ON_DESTROY:

				handled = true;
				break;

		}
		return handled;

	}

	@Override
	public View getContentView() {
		return rootView;
	}

	@Override
	public void onResponse(Observer sender, Message message) {
		// SCREENLIGHT_SWITCH_OFF cancels the activity with an empty result intent and closes it.
		// Other codes are ignored.
		switch (((RoboLightMessage) message.getCode())) {
			case SCREENLIGHT_SWITCH_OFF:
				((Activity) getContext()).setResult(Activity.RESULT_CANCELED, new Intent());
				((Activity) getContext()).finish();
		}
	}
}
