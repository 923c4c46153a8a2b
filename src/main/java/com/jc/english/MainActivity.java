package com.jc.english;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

// The app's one screen after login: a top bar, the fragment container main_fragment, the option
// bar that the image screens show, and the side menu that opens each top-level screen.
public class MainActivity extends FragmentActivity implements View.OnClickListener
{
	private ImageButton menuButton, backButton, changeBlessingFont;

	private TextView title;

	private LinearLayout option;

	private ResideMenu resideMenu;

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
		menuButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		resideMenu = new ResideMenu(this);
		addMenuItem(R.string.prayer_request, R.drawable.prayer_menu, this::setPrayerRequest);
	}

	// One entry of the side menu: it closes the menu and opens its screen.
	private void addMenuItem(int titleId, int icon, final Runnable screen)
	{
		ResideMenuItem item = new ResideMenuItem(this, icon, getString(titleId));
		item.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				resideMenu.closeMenu();
				screen.run();
			}
		});
		resideMenu.addMenuItem(item);
	}

	// Shows a screen in main_fragment; the back button returns to the one before.
	private void open(Fragment fragment)
	{
		String name = fragment.getClass().getName();
		getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment, name).addToBackStack(name).commit();
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.title_bar_left_menu)
		{
			resideMenu.openMenu();
		}
		else if (view.getId() == R.id.title_bar_left_menu_back)
		{
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed()
	{
		if (resideMenu.isOpened())
		{
			resideMenu.closeMenu();
		}
		else
		{
			super.onBackPressed();
		}
	}

	// A sub-screen: the top bar shows back instead of the menu button.
	public void SetTopNavigation()
	{
		menuButton.setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);
	}

	// A top-level screen: the top bar shows the menu button.
	public void SetBackNavigation()
	{
		menuButton.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.GONE);
	}

	// The screens that the home slides open by their category.
	public void setSupport()
	{
	}

	public void setEvents()
	{
	}

	public void setResources()
	{
	}

	public void setLive()
	{
	}

	public void setAbout()
	{
	}

	public void setPrayerRequest()
	{
		open(new com.Zalnevan.PrayerRequestFragment());
	}

	// The online prayers' speaker list.
	public void setPrayers()
	{
		title.setText(R.string.online_prayers);
	}

	// The audio screens show no save/share bar.
	public void goneEventShare()
	{
		option.setVisibility(View.GONE);
	}
}
