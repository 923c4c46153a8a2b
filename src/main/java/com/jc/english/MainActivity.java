package com.jc.english;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

// The app's one screen after login: a top bar, the fragment container main_fragment and the
// option bar that the image screens show.
public class MainActivity extends FragmentActivity implements View.OnClickListener
{
	private ImageButton menuButton, backButton, changeBlessingFont;

	private TextView title;

	private LinearLayout option;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		menuButton = (ImageButton) findViewById(R.id.title_bar_left_menu);
		backButton = (ImageButton) findViewById(R.id.title_bar_left_menu_back);
		changeBlessingFont = (ImageButton) findViewById(R.id.changeBlessingFont);
		title = (TextView) findViewById(R.id.title_bar_title);
		option = (LinearLayout) findViewById(R.id.option);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.title_bar_left_menu_back)
		{
			onBackPressed();
		}
	}
}
