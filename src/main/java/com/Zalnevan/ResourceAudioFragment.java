/*
 * Creates a MediaPlayer for the link in its arguments when the view is created, prepares it
 * asynchronously and starts it as soon as it is ready. The single button switches between pause
 * and start and relabels itself after each tap. Destroying the view releases the player.
 */
package com.Zalnevan;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jc.english.R;

import java.io.IOException;

/**
 * Plays the audio resource given in the arguments (link, title, description); the button pauses
 * and resumes it, and leaving the screen stops it.
 */
public class ResourceAudioFragment extends Fragment implements View.OnClickListener {

    private MediaPlayer mediaPlayer;
    private Button play;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resource_audio_layout, container, false);
        ((TextView) view.findViewById(R.id.audio_title)).setText(getArguments().getString("title"));
        ((TextView) view.findViewById(R.id.audio_description)).setText(getArguments().getString("description"));
        play = (Button) view.findViewById(R.id.audio_play);
        play.setOnClickListener(this);
        mediaPlayer = new MediaPlayer();
        // The stream type is set before the data source and before preparing.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(getArguments().getString("link"));
            // prepareAsync returns at once; buffering happens in the background and ends in
            // onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // After a pause the label shows resource_play, and after a start it shows
            // resource_pause.
            play.setText(R.string.resource_play);
        } else {
            mediaPlayer.start();
            play.setText(R.string.resource_pause);
        }
    }

    @Override
    public void onDestroyView() {
        // Released before super, so the stream stops and its resources are freed when the view
        // goes; the view's button goes with it, so nothing can reach the released player.
        mediaPlayer.release();
        super.onDestroyView();
    }
}
