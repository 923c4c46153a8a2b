// Stand-in for the ResideMenu side-menu library (not served here): one entry, an icon and a title.
package com.special.ResideMenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ResideMenuItem extends LinearLayout
{
	private final TextView title;

	public ResideMenuItem(Context context, int icon, String title)
	{
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(32, 24, 32, 24);
		ImageView image = new ImageView(context);
		image.setImageResource(icon);
		addView(image, new LayoutParams(64, 64));
		this.title = new TextView(context);
		this.title.setText(title);
		this.title.setTextColor(Color.WHITE);
		this.title.setPadding(24, 0, 0, 0);
		addView(this.title);
	}

	public CharSequence getTitle()
	{
		return title.getText();
	}
}
