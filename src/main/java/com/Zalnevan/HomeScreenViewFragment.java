/*
 * Renders one slide of the home slideshow and acts on taps. newInstance stores the slide index in
 * the arguments, and onCreate reads it back, so pages must be created through newInstance.
 * setUpViews loads the text and image for that index from MainActivity's home list, showing a
 * progress bar until the image loads or fails, and only then enables tapping. A tap routes by the
 * slide's category to a MainActivity section, a browser, or the phone dialer. A snowfall overlay
 * is shown during the same two date windows used by HomeFragment.
 */
package com.Zalnevan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Model.About;
import com.Model.Home;
import com.jc.english.MainActivity;
import com.jc.english.R;
import com.jetradarmobile.snowfall.SnowfallView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HomeScreenViewFragment extends Fragment implements View.OnClickListener {
    private TextView description, title;
    private ImageView splash;
	/**
	 * Index into MainActivity's home list, restored from the arguments in onCreate.
	 */
	private int mPos;
	private SnowfallView snowfall;
	private ProgressBar progress_bar;
	private static final String NUM = "num";
	private static ArrayList<About> imagesList;

	public ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
	Date todaysDate = null;
	Date startDate = dateformat.parse("06/12/2017");
	Date endDate = dateformat.parse("07/01/2018");
	Date startDate2 = dateformat.parse("06/12/2018");
	Date endDate2 = dateformat.parse("07/01/2019");


	public HomeScreenViewFragment() throws ParseException {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// No disk cache; the view is cleared before loading so a recycled page never shows an old
		// image, and images fade in over 300 ms.
		options = new DisplayImageOptions.Builder().cacheOnDisk(false)
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// Requires arguments set by newInstance; a page built with the plain constructor has none.
		mPos = getArguments().getInt(NUM);

		// Truncates now to midnight so it compares by whole day against the window bounds.
		String date = dateformat.format(new Date());
		try {
			todaysDate = dateformat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passing the index through arguments means the framework restores it when it recreates the
	 * fragment.
	 */
	public static HomeScreenViewFragment newInstance(int num) throws ParseException {
        HomeScreenViewFragment f = new HomeScreenViewFragment();
		// Supply num input as an argument.
        Bundle args = new Bundle();
		args.putInt(NUM, num);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slide_screen, container, false);
        setUpViews(view);
		// Same exclusive two-window test as HomeFragment's bell: visible only strictly between a
		// start and an end day.
		if (todaysDate.after(startDate) && todaysDate.before(endDate) ||
				todaysDate.after((startDate2)) && todaysDate.before(endDate2)){
			snowfall.setVisibility(View.VISIBLE);
		} else
		{
			snowfall.setVisibility(View.INVISIBLE);

		}
		return view;
    }

    private void setUpViews(final View view) {
        splash = (ImageView) view.findViewById(R.id.iv_slider);
		TextView swipe = (TextView)view.findViewById(R.id.textView3);
		progress_bar = (ProgressBar)view.findViewById(R.id.progress_definite);
		snowfall = (SnowfallView)view.findViewById(R.id.snowfall);

		// Assumes the activity's list already holds an entry at mPos, which HomeFragment ensures
		// by setting the list before the adapter.
		swipe.setText(((MainActivity)getActivity()).getHomeList().
				get(mPos).getName());

		// The click listener is attached only in the complete and failed callbacks, so taps while
		// the image is still loading do nothing.
		imageLoader.displayImage(((MainActivity)getActivity()).getHomeList().
				get(mPos).getImage(), splash, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
						progress_bar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						progress_bar.setVisibility(View.INVISIBLE);
						splash.setOnClickListener(HomeScreenViewFragment.this);
						// Every failure type is currently handled the same way, by hiding the
						// progress bar and enabling taps above.
						switch (failReason.getType()) {
						case IO_ERROR:
							break;
						case DECODING_ERROR:
							break;
						case NETWORK_DENIED:
							break;
						case OUT_OF_MEMORY:
							break;
						case UNKNOWN:
							break;
						default:
							break;
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						progress_bar.setVisibility(View.INVISIBLE);
						splash.setOnClickListener(HomeScreenViewFragment.this);
					}

				});

	}

	/**
	 * Paints a black rounded rectangle, then draws the source with SRC_IN so source pixels survive
	 * only where the rectangle was drawn; round is the corner radius in pixels, so a 100x100
	 * source with round 10 gets transparent corners of radius 10.
	 */
	public Bitmap roundCornerImage(Bitmap src, float round) {
        // Source image size
        int width = src.getWidth();
        int height = src.getHeight();
        // create result bitmap output
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // set canvas for painting
        Canvas canvas = new Canvas(result);
        // Clears the ARGB_8888 canvas to fully transparent so the cut-off corners stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);

        // configure paint
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);

        // configure rectangle for embedding
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);

        // draw Round rectangle to canvas
        canvas.drawRoundRect(rectF, round, round, paint);

        // create Xfer mode
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // draw source image to canvas
        canvas.drawBitmap(src, rect, rect, paint);

        // return final image
        return result;
    }

    @Override
    public void onClick(View v) {
        // Only the slide image is handled; clicks on any other view fall through.
        switch (v.getId()) {
        case R.id.iv_slider:
			try{
				// Branches are tested in order and the first match wins, each by case-insensitive
				// equality or case-sensitive contains; "Live Events" therefore opens Events, while
				// "support line" matches neither test and falls through to dialing.
				if (((MainActivity) getActivity()).getHomeList().get(mPos).
						getCategory().equalsIgnoreCase("Support") ||
						((MainActivity) getActivity()).getHomeList().get(mPos).
								getCategory().contains("Support")) {
					((MainActivity) getActivity()).setSupport();

				} else if (((MainActivity) getActivity()).getHomeList().get(mPos).
						getCategory().equalsIgnoreCase("Events") ||
						((MainActivity) getActivity()).getHomeList().get(mPos).
								getCategory().contains("Events")) {
					((MainActivity) getActivity()).setEvents();

				} else if (((MainActivity) getActivity()).getHomeList().get(mPos).
						getCategory().equalsIgnoreCase("Resource") ||
						((MainActivity) getActivity()).getHomeList().get(mPos).
								getCategory().contains("Resource")) {
					((MainActivity) getActivity()).setResources();

				} else if (((MainActivity) getActivity()).getHomeList().get(mPos).
						getCategory().equalsIgnoreCase("Live") ||
						((MainActivity) getActivity()).getHomeList().get(mPos).
								getCategory().contains("Live")) {
					((MainActivity) getActivity()).setLive();

				} else if (((MainActivity) getActivity()).getHomeList().get(mPos).
						getCategory().equalsIgnoreCase("About") ||
						((MainActivity) getActivity()).getHomeList().get(mPos).
								getCategory().contains("About")) {
					((MainActivity) getActivity()).setAbout();

				} else if (((MainActivity) getActivity()).getHomeList().get(mPos).
						getCategory().equalsIgnoreCase("Web") ||
						((MainActivity) getActivity()).getHomeList().get(mPos).
								getCategory().contains("Web"))
				{
					// Opens the slide's redirect URL with whatever app handles ACTION_VIEW.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((MainActivity) getActivity()).
							getHomeList().get(mPos).getUrl()));
					startActivity(intent);
				} else if (((MainActivity) getActivity()).getHomeList().get(mPos).
						getCategory().equalsIgnoreCase("None") ||
						((MainActivity) getActivity()).getHomeList().get(mPos).
								getCategory().contains("None")){

				} else if (((MainActivity) getActivity()).getHomeList().get(mPos).
						getCategory().equalsIgnoreCase("Prayer Request") ||
						((MainActivity) getActivity()).getHomeList().get(mPos).
								getCategory().contains("Prayer Request")) {
					((MainActivity) getActivity()).setPrayerRequest();
				}
				else {
					// any other category is treated as a phone number
					String s = ((MainActivity) getActivity()).getHomeList().get(mPos).
							getCategory();
					// Any unmatched category string is passed on as the number to dial.
					call(s);
				}
			} catch (Exception e){
					// Any failure here, such as a missing list entry or a null category, is logged
					// and the tap is ignored.
					e.printStackTrace();
				}
        }
    }

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in and does not place the call; a
	 * device with no dialer raises ActivityNotFoundException, which is ignored.
	 */
	private void call(String s) {
		Intent in = null;
		if(s != null){
			in = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", s, null));
			Log.v("Testing", "s: " + s);
		}
		try {
			startActivity(in);
		} catch (ActivityNotFoundException ex) {

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
