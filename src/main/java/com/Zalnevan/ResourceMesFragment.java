/*
 * Shows one support entry's title, description and cover image from its arguments and sends its
 * action button to a donation profile. onCreateView builds the image options first. getValues then
 * binds the views, reads the Bundle and starts the image load, and only after that is the button
 * listener attached, because the button is looked up inside getValues. The button matches the
 * lowercased title against keywords in several scripts: two keyword groups open a radio dialog
 * whose choice becomes the position, and all other titles go straight to DonateProfile with
 * position 2 or 3. A font button owned by the activity toggles text size and is shown only while
 * this view exists.
 */
package com.Zalnevan;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jc.english.MainActivity;
import com.jc.english.MyApplication;
import com.jc.english.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ResourceMesFragment extends Fragment implements View.OnClickListener{

	private TextView txtTitle;
	private TextView txtDescription;
	String WebUrl;

	/**
	 * Description text size in pixels, captured when the view is bound; changeFont compares the
	 * current size against it.
	 */
	private float size;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageView imgAlbum_Cover;
	private ProgressBar progressBar;

	private ImageButton changeBlessingFont;
	/**
	 * The cast requires the host activity to be MainActivity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		((MainActivity) activity).SetTopNavigation();

	}


	private void buildImageOptions() {
		// Images are not cached on disk, and RGB_565 stores two bytes per pixel instead of the
		// four used by ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheOnDisk(false)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.resource_msg_layout,
				container, false);
		// Must come before getValues, which passes these options to displayImage.
		buildImageOptions();
		getValues(rootView);
		// b1 is assigned only inside getValues, so its listener can be attached only after that
		// call.
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (txtTitle.getText().toString() != null) {
					// Lowercasing changes only scripts that have letter case, so the English
					// keywords match in any casing while the other keywords are compared as
					// written.
					String title = txtTitle.getText().toString().toLowerCase();

					// for  young couples button
					if (title.contains("young")|| title.contains("युवा") || title.contains("ബാലജന")
							|| title.contains("இளம்") || title.contains("యౌవన")) {


						callAlert();

					}

					// for family button
					else if (title.contains("family") || title.contains("परिवार") || title.contains("குடும்ப")
							|| title.contains("കുടുംബ") || title.contains("కుటుంబ")) {

						callAlert();
						}

					// for others button

					else if (title.contains("others") || title.contains("दूसरों")
							|| title.contains("\u0d2e\u0d31\u0d4d\u0d31\u0d41\u0d33\u0d4d\u0d33\u0d35\u0d7c\u0d15\u0d4d\u0d15\u0d3e\u0d2f\u0d3f")
							|| title.contains("ఇతరుల")) {
						// The "others" keywords skip the dialog and always open the profile with
						// position 2; any title that matches no group gets position 3.
						openDonateProfile(2);
					}

					else {
						openDonateProfile(3);
					}
				}
			}
		});
		return rootView;
	}

	private Button b1;
	private void callAlert(){
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),R.style.MyAlertDialogStyle1);
		View customTitle = View.inflate(getActivity(), R.layout.custom_title, null);
		alertDialog.setCustomTitle(customTitle);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		final View v1 = inflater.inflate(R.layout.young_radio_selection,null);
		alertDialog.setView(v1);
		alertDialog.setPositiveButton(getResources().getString(R.string.continue_1), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				RadioGroup radioGroup = (RadioGroup)v1.findViewById(R.id.radioGroup);
				RadioButton radioButton = (RadioButton)v1.findViewById(R.id.new_user);
				// pos is the checked button's index inside the group. When nothing is checked, the
				// id is -1, no child is found and pos is -1, so the dialog closes without opening
				// a profile.
				int pos = radioGroup.indexOfChild(v1.findViewById(radioGroup.getCheckedRadioButtonId()));
				if (pos == 1 || pos == 0) {
					openChosenProfile(pos);
				}
				alertDialog.setView(v1);
			}
		});
		alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.create().show();
	}

		/**
		 * The title goes both to setTitle and into the arguments, together with the position; the
		 * transaction is tagged and stacked under the class name, so Back returns here.
		 */
		private void openDonateProfile(int pos) {
			MyApplication.getInstance().trackEvent("Support", txtTitle.getText().toString(),
					"User Clicked");
			DonateProfile donateProfile = new DonateProfile();
			donateProfile.setTitle(txtTitle.getText().toString());
			Bundle bundle = new Bundle();
			bundle.putString("Title",txtTitle.getText().toString());
			bundle.putInt("Position", pos);
			donateProfile.setArguments(bundle);
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment,
					donateProfile, donateProfile.getClass().getName()).addToBackStack(donateProfile.getClass().getName()).commit();
		}
	private void openChosenProfile(int pos){

		openDonateProfile(pos);
	}
	@Override
	public void onClick(View v) {
		changeFont();
	}

	private void changeFont() {
		// Example: if the layout gives the description 14sp on a screen with density 2.0, size is
		// 28px. The first tap finds 28px and enlarges the text to 20sp (40px); the next tap finds
		// 40px and sets 14sp again.
		if (size==txtDescription.getTextSize()) {
			txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		}else {
			txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
	}

	private void getValues(View parentView) {
		txtTitle = (TextView) parentView.findViewById(R.id.title);
		txtDescription = (TextView) parentView.findViewById(R.id.desc);
		// Looked up in the activity, not in this layout, so the button belongs to the activity and
		// this fragment registers itself as its listener.
		changeBlessingFont = (ImageButton) getActivity().findViewById(R.id.changeBlessingFont);
		changeBlessingFont.setOnClickListener(this);
		b1 = (Button)parentView.findViewById(com.facebook.R.id.button);
		size=txtDescription.getTextSize();
		// Arguments must be set before the view is created; Resource puts all four keys read here.
		Bundle bundle = getArguments();
		String title = bundle.getString("Title");
		String description = bundle.getString("Description");
		String album = bundle.getString("Album_cover");
		WebUrl = bundle.getString("WebUrl");
		Log.e("Title" , "" + title);
		Log.e("Description", "" + description);
		Log.e("Album" ,album);
		txtDescription.setText(description);
		txtTitle.setText(title);
		imgAlbum_Cover = (ImageView) parentView.findViewById(R.id.album_cover);
		progressBar = (ProgressBar) parentView.findViewById(R.id.progress_definite);
		// The listener hides the image and shows the progress bar while the image loads, then
		// swaps them back when loading completes.
		imageLoader.displayImage(album, imgAlbum_Cover, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
						try {
							imgAlbum_Cover.setVisibility(View.INVISIBLE);
							progressBar.setVisibility(View.VISIBLE);
						}catch (Exception e){
							e.getMessage();
							e.printStackTrace();
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						try {
							imgAlbum_Cover.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.INVISIBLE);
						}catch (Exception e){
							e.getMessage();
							e.printStackTrace();
						}
					}
				});

	}
	@Override
	public void onResume() {
		super.onResume();
		((MainActivity)getActivity()).setSupportTop();
		// The button is shown while this screen is active and hidden again in onDestroyView,
		// because it belongs to the activity and outlives this view.
		changeBlessingFont.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		changeBlessingFont.setVisibility(View.GONE);
	}
}
