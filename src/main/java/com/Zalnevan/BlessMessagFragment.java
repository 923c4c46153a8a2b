/*
 * Shows one blessing message whose title, speaker, date, month, prayer, verse, message and gist
 * all come from the fragment's arguments. It controls a font button that lives in the activity's
 * layout: the button is shown in onResume, hidden in onDestroyView, and clicking it toggles the
 * text size of the verse, message and prayer views. The share icon asks MainActivity to build a
 * deep link and share it with a text assembled from string resources, the gist and the speaker.
 */
package com.Zalnevan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jc.english.MainActivity;
import com.jc.english.R;

public class BlessMessagFragment extends Fragment implements View.OnClickListener{
	
	private TextView tit,  date_t, month_t, verse, mess;
	private TextView speak, prayer_t;
	private ImageView ivShare;
	/**
	 * Verse text size in pixels as laid out, captured once in getValues; changeFont compares the
	 * current size against it.
	 */
	private float size;
	/**
	 * Found in the activity's view rather than this fragment's, so its visibility has to be
	 * managed through this fragment's lifecycle.
	 */
	private ImageButton changeBlessingFont;
	/**
	 * Used only in the shared message text.
	 */
	private String gist;
	
	public BlessMessagFragment(){
		
	}
	
	@Override
	public void onAttach(Activity activity){
		// Sets up the activity's top bar as soon as the fragment attaches, before its view exists.
		super.onAttach(activity);
		((MainActivity) activity).SetTopNavigation();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		View parentView = inflater.inflate(R.layout.fragment_in_blessing, container, false);
		getValues(parentView);
		return parentView;
	}
	
	private void getValues(View parentView) {
		
		tit = (TextView) parentView.findViewById(R.id.title);
		speak = (TextView) parentView.findViewById(R.id.speaker);
		mess = (TextView) parentView.findViewById(R.id.prayer_message);
		date_t = (TextView) parentView.findViewById(R.id.date);
		month_t = (TextView) parentView.findViewById(R.id.month);
		prayer_t = (TextView) parentView.findViewById(R.id.prayer);
		verse = (TextView) parentView.findViewById(R.id.verse);
		ivShare = (ImageView) parentView.findViewById(R.id.share);
		// The activity's layout must already contain this id, or the next line fails; the listener
		// is set again each time the view is created.
		changeBlessingFont = (ImageButton) getActivity().findViewById(R.id.changeBlessingFont);
		changeBlessingFont.setOnClickListener(this);
		ivShare.setOnClickListener(this);
		
		// Read before any size change, so it holds the layout's original size.
		size = verse.getTextSize();
		
		// Arguments are required here, since every getString below is called on this bundle.
		Bundle bundle = getArguments();
		
		String title = bundle.getString("Title");
		String month = bundle.getString("Month");
		String speaker = bundle.getString("Speaker");
		String date = bundle.getString("Date");
		String name = bundle.getString("Name");
		String message = bundle.getString("Message");
		String prayer = bundle.getString("Prayer");
		// Kept in a field because it is not displayed and is needed later in onClick.
		gist = bundle.getString("Gist");
		
		Log.v("Prayer", ""+prayer);
		Log.v("Name", ""+name);
		
		tit.setText(title);
		mess.setText(message);
		speak.setText(speaker);
		date_t.setText(date);
		month_t.setText(month);
		prayer_t.setText(prayer);
		verse.setText(name);		
	}
	
	@Override
	public void onResume() {
		super.onResume();		
		((MainActivity)getActivity()).setBlessingTop1();
		changeBlessingFont.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		changeBlessingFont.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View view) {
	  switch (view.getId()) {
	  case R.id.title_bar_left_menu_back:
		  getActivity().onBackPressed();
	  	  break;
		  
	  case R.id.share:
		  
			String data_url = ((MainActivity) getActivity()).getDeepLinkUrl();
			//Construct deepLink
			String deepLink = ((MainActivity) getActivity()).buildDeepLink(Uri.parse(data_url), 0, false);

			if(deepLink != null)
			{
				// The text is the god_word_for_you_today string, a newline, the gist, a newline,
				// "-" plus the speaker, a newline, then the click_to_read_more string.
				String text = getActivity().getResources().getString(R.string.god_word_for_you_today) +"\n"+	gist + "\n-"+ speak.getText().toString() + "\n" + getActivity().getResources().getString(R.string.click_to_read_more);
					
				Log.v("BlessMessag", "deepLink: "+deepLink);
				Log.v("BlessMessag", "text: " + " " + text);
				
				((MainActivity) getActivity()).shareDeepLink(deepLink,text, tit.getText().toString());
			}		  
			
		  break;
	  	  
	  case R.id.changeBlessingFont:
		  changeFont();
		  break;
		  
	  default:
		  break;
	  }
	  
	}

	private void changeFont() {
				
		System.out.println("Verse.getTextSize: "+ verse.getTextSize());
		System.out.println("mess.getTextSize: "+ mess.getTextSize());
		System.out.println("prayer.getTextSize: "+ prayer_t.getTextSize());
		
		// Pixel sizes compared against an sp value. For example, at density 2 with a 16sp layout
		// size: size is 32, so the first click sets 20sp (40px); the next click sees 40 ≠ 32 and
		// sets 14sp (28px); later clicks see 28 ≠ 32 and keep 14sp.
		if(size == verse.getTextSize()){
			
			verse.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			mess.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			prayer_t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
						
		}else{
			
			verse.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			mess.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			prayer_t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			
		}
		
	}
	
	/**
	 * Sends the verse text, preceded by two newlines, with the title as subject through a chooser;
	 * any failure to start the chooser is only logged.
	 */
	private void share(){

		try {

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, "\n\n" + verse.getText().toString());
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, tit.getText().toString());

			startActivity(Intent.createChooser(shareIntent, getActivity().getResources().getString(R.string.share_verse_via)));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
