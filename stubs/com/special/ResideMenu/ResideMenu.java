// Stand-in for the ResideMenu side-menu library (not served here): a plain list of entries laid
// over the activity's content, shown by openMenu and hidden by closeMenu.
package com.special.ResideMenu;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ResideMenu extends ScrollView
{
	private final LinearLayout items;

	/**
	 * Attaches itself to the content view; the library needs attachToActivity.
	 */
	public ResideMenu(Activity activity)
	{
		super(activity);
		items = new LinearLayout(activity);
		items.setOrientation(LinearLayout.VERTICAL);
		addView(items);
		setBackgroundColor(Color.parseColor("#EE311B92"));
		setVisibility(View.GONE);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void addMenuItem(ResideMenuItem item)
	{
		items.addView(item);
	}

	public void openMenu()
	{
		bringToFront();
		setVisibility(View.VISIBLE);
	}

	public void closeMenu()
	{
		setVisibility(View.GONE);
	}

	public boolean isOpened()
	{
		return getVisibility() == View.VISIBLE;
	}
}
