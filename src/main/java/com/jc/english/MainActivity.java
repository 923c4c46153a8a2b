package com.jc.english;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.util.ArrayList;

import com.Model.About;
import com.Model.Home;
import com.Zalnevan.AboutFragment;
import com.Zalnevan.BlessingFragment;
import com.Zalnevan.BroadCastFragment;
import com.Zalnevan.EventMapFragment;
import com.Zalnevan.HomeFragment;
import com.Zalnevan.PrayerRequestFragment;
import com.Zalnevan.PrayerTowersFragment;
import com.Zalnevan.PromiseFragment;
import com.Zalnevan.RefundFragment;
import com.Zalnevan.ResourceNewFragment;
import com.Zalnevan.ResourceNewFragment1;
import com.Zalnevan.SettingsFragment;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import org.json.JSONObject;

// The app's one screen after login: a top bar, the fragment container main_fragment, the option
// bar that the image screens show, and the side menu that opens each top-level screen.
public class MainActivity extends FragmentActivity implements View.OnClickListener
{
	private Button menuButton, backButton;

	private TextView title;

	private LinearLayout option;

	private ResideMenu resideMenu;

	private ArrayList<Home> homeList;

	private ArrayList<About> aboutList = new ArrayList<About>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
		{
			// the home slides that the restored pages show
			homeList = (ArrayList<Home>) savedInstanceState.getSerializable("homeList");
		}
		setContentView(R.layout.activity_main);
		menuButton = (Button) findViewById(R.id.title_bar_left_menu);
		backButton = (Button) findViewById(R.id.title_bar_left_menu_back);
		title = (TextView) findViewById(R.id.title_bar_title);
		option = (LinearLayout) findViewById(R.id.option);
		menuButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		resideMenu = new ResideMenu(this);
		addMenuItem(R.string.menu_home, R.drawable.home_menu_icon, this::setHome);
		addMenuItem(R.string.todays_blessing, R.drawable.menu_promise, () -> open(new PromiseFragment()));
		addMenuItem(R.string.blessings, R.drawable.menu_blessing, () -> open(new BlessingFragment()));
		addMenuItem(R.string.prayer_request, R.drawable.prayer_menu, this::setPrayerRequest);
		addMenuItem(R.string.towers_title, R.drawable.ic_prayer_towers, () -> open(new PrayerTowersFragment()));
		addMenuItem(R.string.tv_menu, R.drawable.tv_menu_icon, this::setLive);
		addMenuItem(R.string.resources_by_speaker, R.drawable.ic_resources_speaker, this::setResources);
		addMenuItem(R.string.resources_by_category, R.drawable.ic_resources_category, () -> open(new ResourceNewFragment1()));
		addMenuItem(R.string.support_us, R.drawable.support_menu_icon, this::setSupport);
		addMenuItem(R.string.about, R.drawable.settings_menu_about, this::setAbout);
		addMenuItem(R.string.settings, R.drawable.settings_menu_settings, () -> open(new SettingsFragment()));
		addMenuItem(R.string.refund_policy, R.drawable.settings_menu_refund, () -> open(new RefundFragment()));

		// Back to the home slides: the top bar shows the app's name again.
		getSupportFragmentManager().addOnBackStackChangedListener(() ->
		{
			// A count of 0 means every opened screen has been popped.
			if (getSupportFragmentManager().getBackStackEntryCount() == 0)
			{
				title.setText(R.string.app_name);
			}
		});

		// Only on the first creation: after a restore the fragment manager brings back its
		// fragments, and another replace would lay a new home over them.
		if (savedInstanceState == null)
		{
			// HomeFragment's constructor can throw ParseException. If it does, no home screen is
			// added.
			try
			{
				getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new HomeFragment()).commit();
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		// Opened from a notification: the TV screen on its live tab.
		if (getIntent().hasExtra(Constants.NOTIFICATION))
		{
			open(new BroadCastFragment("Notification"));
		}
	}

	// One entry of the side menu: it closes the menu and opens its screen under the entry's title.
	private void addMenuItem(final int titleId, int icon, final Runnable screen)
	{
		ResideMenuItem item = new ResideMenuItem(this, icon, getString(titleId));
		item.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The menu is closed first, then the screen opens.
				resideMenu.closeMenu();
				screen.run();
				// This is set after screen.run, so it replaces any title the opening code set at
				// once.
				title.setText(titleId);
			}
		});
		resideMenu.addMenuItem(item);
	}

	// Shows a screen in main_fragment; the back button returns to the one before.
	private void open(Fragment fragment)
	{
		// The class name is both the tag and the back-stack name. Opening the same screen twice
		// adds two entries.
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
		// Back first closes an open side menu. Only when the menu is closed does it pop a screen
		// or leave.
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
		open(new com.Zalnevan.Resource());
	}

	// The Events slide: the event the server gives, on the map with its address and contact.
	public void setEvents()
	{
		// The fetch runs off the main thread, and the fragment is shown only in onPostExecute. A
		// missing answer, bad JSON or a missing key gives null.
		new AsyncTask<Void, Void, EventMapFragment>()
		{
			@Override
			protected EventMapFragment doInBackground(Void... params)
			{
				try
				{
					// The answer must be one object with latitude, longitude, address and contact.
					JSONObject event = new JSONObject(ServerCalls.get("http://api.example/mobileapi/index.php/update_1/events"));
					EventMapFragment fragment = new EventMapFragment();
					fragment.setLocation(event.getDouble("latitude"), event.getDouble("longitude"), event.getString("address"), event.getString("contact"));
					return fragment;
				}
				catch (Exception e)
				{
					return null;
				}
			}

			@Override
			protected void onPostExecute(EventMapFragment fragment)
			{
				if (fragment == null)
				{
					Toast.makeText(MainActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// open() puts the map on the back stack like any other screen.
					open(fragment);
				}
			}
		}.execute();
	}

	public void setResources()
	{
		open(new ResourceNewFragment());
	}

	public void setLive()
	{
		open(new BroadCastFragment(""));
	}

	public void setAbout()
	{
		open(new AboutFragment());
		title.setText(R.string.about);
	}

	public void setPrayerRequest()
	{
		open(new PrayerRequestFragment());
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

	// The home slides: the menu's Home entry, and the rows that HomeFragment fetched for its pages.
	public void setHome()
	{
		try
		{
			open(new HomeFragment());
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// This is null when no slides were fetched, and then it is restored as null too.
		outState.putSerializable("homeList", homeList);
	}

	public ArrayList<Home> getHomeList()
	{
		return homeList;
	}

	public void setHomeList(ArrayList<Home> homeList)
	{
		this.homeList = homeList;
	}

	// Titles of the prayer towers and events screens.
	public void setPrayer_towersTop()
	{
		title.setText(R.string.towers_title);
	}

	public void SetTextEvents()
	{
		title.setText(R.string.towers_events);
	}

	// The resource screens' title.
	public void setResourceTop()
	{
		title.setText(R.string.resources);
	}

	// About, settings and refund policy: the about pages' list, and the titles of their screens.
	public void setList(ArrayList<About> list)
	{
		aboutList = list;
	}

	public ArrayList<About> getList()
	{
		return aboutList;
	}

	public void setSettingImage()
	{
		title.setText(R.string.settings);
	}

	public void setTermsTop()
	{
		title.setText(R.string.terms_and_Conditions);
	}

	public void setPrivacyTop()
	{
		title.setText(R.string.privacy_and_policy);
	}

	public void setRefundTop()
	{
		title.setText(R.string.refund_policy);
	}

	// The support-us screens' title.
	public void setSupportTop()
	{
		title.setText(R.string.support_us);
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
		// appendQueryParameter encodes the deep link, so its own "?" and "&" stay inside the link
		// parameter.
		Uri.Builder builder = Uri.parse(Constants.FIREBASE_APP).buildUpon()
				.appendQueryParameter("link", deepLink.toString()).appendQueryParameter("apn", getPackageName());
		// amv is added only for a positive minVersion; 0 or less leaves it out.
		if (minVersion > 0)
		{
			builder.appendQueryParameter("amv", Integer.toString(minVersion));
		}
		if (isAd)
		{
			// ad=1 is added only when isAd is true; otherwise there is no ad parameter.
			builder.appendQueryParameter("ad", "1");
		}
		return builder.build().toString();
	}

	public void shareDeepLink(String deepLink, String text, String subject)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		// The text and the link go in one body, with the link on its own line.
		intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + deepLink);
		// A chooser is shown each time, even if the user has a default app.
		startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
	}
}
