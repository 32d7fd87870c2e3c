package com.cat.simulation;

import android.app.Activity;
import android.view.View;

/**
 * Status bar helper of the app's screens.
 */
public class SystemBarTintManager {

	/** Dark mode shows dark status bar icons on a light background. */
	public void setStatusBarDarkMode(boolean darkmode, Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// Starting from the current flags keeps the other system UI flags. Only the light status
		// bar bit is changed.
		int flags = decor.getSystemUiVisibility();
		if (darkmode) {
			flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else {
			flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		decor.setSystemUiVisibility(flags);
	}
}
