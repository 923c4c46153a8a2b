// Stand-in for the snowfall library's SnowfallView (not served here): a plain view that draws nothing.
package com.jetradarmobile.snowfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SnowfallView extends View
{
	public SnowfallView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
