package com.lorlerex.animalsmemorymatch;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;

/**
 * First half of a card flip: when the face has turned edge-on, SwapViews runs the second half.
 */
public final class DisplayNextView implements AnimationListener {
	private boolean mIsFirstView;

	FrameLayout image1, image2;

	public DisplayNextView(boolean isFirstView, FrameLayout image1, FrameLayout image2) {
		mIsFirstView = isFirstView;

		this.image1 = image1;
		this.image2 = image2;
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		// Taps are ignored from the start of the flip; SwapViews lets them in again when it ends.
		GameActivity.canClickImage = false;
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		image1.post(new SwapViews(mIsFirstView, image1, image2));
	}
}
