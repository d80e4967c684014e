/*
 * Finishes a flip between two stacked FrameLayouts: when run, it hides one, shows and focuses the
 * other, and turns the shown view from edge-on back to flat with a Flip3dAnimation. The boolean
 * chosen at construction fixes which view is hidden and the sign of the start angle. While the
 * turn runs, GameActivity.canClickImage is false.
 */
package com.lorlerex.animalsmemorymatch;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public final class SwapViews implements Runnable {
	private boolean mIsFirstView;
	
	FrameLayout image1, image2;

	public SwapViews(boolean isFirstView, FrameLayout image1, FrameLayout image2) {
		mIsFirstView = isFirstView;
		
		this.image1 = image1;
		this.image2 = image2;
	}

	public void run() {
		// The pivot is the centre of image1, read before its visibility changes, and is used for
		// either view.
		final float centerX = image1.getWidth() / 2.0f;
		final float centerY = image1.getHeight() / 2.0f;
		Flip3dAnimation rotation;

		if (mIsFirstView) {
			image1.setVisibility(View.GONE);
			image2.setVisibility(View.VISIBLE);
			image2.requestFocus();

			// -90 to 0 turns the view from edge-on to flat; the other branch mirrors it from 90.
			rotation = new Flip3dAnimation(-90, 0, centerX, centerY);
		} else {
			image2.setVisibility(View.GONE);
			image1.setVisibility(View.VISIBLE);
			image1.requestFocus();

			rotation = new Flip3dAnimation(90, 0, centerX, centerY);
		}

		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		
		rotation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				GameActivity.canClickImage = false;				
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				// Clicks come back only here, so an animation that never ends leaves them off.
				GameActivity.canClickImage = true;
				
			}
		});
		
		if (mIsFirstView) {
			image2.startAnimation(rotation);
		} else {
			image1.startAnimation(rotation);
		}
	}
}
