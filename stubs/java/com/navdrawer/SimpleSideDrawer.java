// Stand-in for the SimpleSideDrawer library (com.navdrawer), which no registry serves.
// Only what ClickerMain calls: a right-hand drawer laid over the activity's content, closed at first.
package com.navdrawer;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SimpleSideDrawer {
	private final Activity activity;
	private View rightDrawer;

	public SimpleSideDrawer(Activity activity) {
		this.activity = activity;
	}

	// Inflates the layout as the right drawer inside the activity's window, so findViewById finds its views.
	public void setRightBehindContentView(int layout) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		rightDrawer = activity.getLayoutInflater().inflate(layout, content, false);
		content.addView(rightDrawer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		rightDrawer.setVisibility(View.GONE);
	}

	public void toggleRightDrawer() {
		// Shows or hides the drawer at once, without the library's sliding.
		rightDrawer.setVisibility(rightDrawer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
