/*
 * Fetches the live table for the stored language in the background, takes liveurl from its first
 * row and gives it to a VideoView. Playback follows the pager's visibility hint: once a url is
 * known, setUserVisibleHint starts or pauses the video. The task itself starts the video only if
 * the tab is visible when the url arrives. If the VideoView reports an error, the url is opened
 * with ACTION_VIEW in another app.
 */
package com.Zalnevan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.VideoView;

import com.Model.Live;
import com.jc.english.R;
import com.jc.english.ServerCalls;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The live tab of the TV screen: plays the stream whose address the live table of the stored
 * language holds (liveurl) while the tab is shown; a stream the app cannot play is handed to an
 * app that can.
 */
public class PageFragment extends Fragment {

    private VideoView video;
    /**
     * liveurl stays null until the task succeeds, and setUserVisibleHint uses that null to leave
     * the video alone.
     */
    private Live live = new Live();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tv_live_page, container, false);
        video = (VideoView) v.findViewById(R.id.tv_live_video);
        new LiveTask().execute(TVProgramsFragment.url(getActivity(), "live"));
        return v;
    }

    // The pager keeps the other tabs alive: the stream plays only while its tab is shown.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView or before the url is set, so both are checked;
        // swiping away before the reply comes, for example, leaves the video untouched.
        if (video != null && live.getLiveurl() != null) {
            if (isVisibleToUser) {
                video.start();
            } else {
                video.pause();
            }
        }
    }

    private class LiveTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            return ServerCalls.get(urls[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            // The fragment may have been detached while the request ran; without an activity, no
            // toast or intent can be made.
            if (getActivity() == null) {
                return;
            }
            if (s == null) {
                Toast.makeText(getActivity(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // Only the first row is used; an empty array, or a row without liveurl, throws
                // here and the video is never set up.
                live.setLiveurl(new JSONArray(s).getJSONObject(0).getString("liveurl"));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            final Uri uri = Uri.parse(live.getLiveurl());
            video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "No app can play the live stream", Toast.LENGTH_LONG).show();
                    }
                    // Returning true marks the error as handled, so VideoView does not go on to
                    // its own error handling.
                    return true;
                }
            });
            video.setVideoURI(uri);
            // Covers a reply that arrives while the tab is already shown, when no later hint call
            // would start the video.
            if (getUserVisibleHint()) {
                video.start();
            }
        }
    }
}
