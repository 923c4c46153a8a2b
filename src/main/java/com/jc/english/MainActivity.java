package com.jc.english;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zalnevan.BlessingFragment;
import com.Zalnevan.PromiseFragment;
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
		addMenuItem(R.string.todays_blessing, R.drawable.menu_promise, () -> open(new PromiseFragment()));
		addMenuItem(R.string.blessings, R.drawable.menu_blessing, () -> open(new BlessingFragment()));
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
	}

	// Today's blessing and promise: the option bar (save, share) starts hidden on both tabs.
	public void setLinearOption()
	{
		option.setVisibility(View.GONE);
	}

	public void setLinearOption2()
	{
		option.setVisibility(View.GONE);
	}

	public void setBlessingTop()
	{
		title.setText(R.string.todays_blessing);
	}

	public void setBlessingTop1()
	{
		title.setText(R.string.blessings);
	}

	public String getDeepLinkUrl()
	{
		return getString(R.string.blessing_deep_link);
	}

	// A link on Constants.FIREBASE_APP that carries the deep link and the app's package.
	public String buildDeepLink(Uri deepLink, int minVersion, boolean isAd)
	{
		Uri.Builder builder = Uri.parse(Constants.FIREBASE_APP).buildUpon()
				.appendQueryParameter("link", deepLink.toString()).appendQueryParameter("apn", getPackageName());
		if (minVersion > 0)
		{
			builder.appendQueryParameter("amv", Integer.toString(minVersion));
		}
		if (isAd)
		{
			builder.appendQueryParameter("ad", "1");
		}
		return builder.build().toString();
	}

	public void shareDeepLink(String deepLink, String text, String subject)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + deepLink);
		startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
	}
}
