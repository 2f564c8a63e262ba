/*
 * Builds a layout animation in which each child fades in over 300 ms, starting 0.2 of that
 * duration, 60 ms, after the previous child.
 */
package com.evrelin.client.common.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;

public class LayoutAnimationTool {

	/** 列表逐行淡入 */
	public static LayoutAnimationController getLayoutAnimationController2Alpha() {
		AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
		alpha.setDuration(300);
		return new LayoutAnimationController(alpha, 0.2f);
	}
}
