// Stands in for the ads SDK's banner view, which is not rebuilt here: an empty view that shows no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * The real AdView is a ViewGroup that loads ads; this is a plain View.
 */
public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	/** No ad to show, so the banner takes no room. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	/** Frees the banner; the stand-in holds nothing. */
	public void destroy() {
	}
}
