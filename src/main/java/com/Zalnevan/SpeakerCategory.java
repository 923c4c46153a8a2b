/*
 * Plays one audio item picked from a JSON document passed in the arguments, with a play/pause
 * image, a seek bar and two time labels. onCreate copies the language, category, json and speaker
 * arguments. onCreateView binds the views, lets setJson pull the link and description out of the
 * JSON, and wires the tap handler on the frame layout. The isFirst flag decides what a tap on a
 * stopped player does: at 0 the player is reset and prepared asynchronously, at 1 it simply
 * resumes. mUpdateTimeTask, posted through mHandler, reads the shared player every 100 ms to move
 * the seek bar and labels, and the seek bar's tracking callbacks stop and restart that loop around
 * a user seek.
 */
package com.Zalnevan;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jc.english.MainActivity;
import com.jc.english.R;

import org.json.JSONObject;

public class SpeakerCategory extends Fragment implements MediaPlayer.OnCompletionListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * Audio source address, set by setJson from the "link" field; it stays null when any lookup in
     * setJson fails.
     */
    private String link;
    private ImageView play;
    private FrameLayout frame_layout;
    /**
     * Created in onCreate, created again in onCreateView when onDestroyView has released and
     * nulled it; the same instance is shared by the tap handler, the update task and the seek bar
     * callbacks.
     */
    private MediaPlayer mp;

    /**
     * Built while the fragment is constructed, so its posts run on the main thread, which is what
     * lets mUpdateTimeTask touch the views.
     */
    private Handler mHandler = new Handler();
    private SeekBar seekBar;
    private Utilities utils;
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
    /**
     * Whole server response handed on by the list fragment; setJson parses it again to reach this
     * item.
     */
    private String json;
    private TextView title;
    private TextView desc;
    private String language;
    private String category;
    private String speaker;

    /**
     * Each argument is copied only when it is non-null, so a missing key leaves its field null;
     * any exception is printed and the fragment carries on with whatever fields were already set.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mp = new MediaPlayer();
            utils = new Utilities();
            if (getArguments().getString("language") != null) {
                language = getArguments().getString("language");
            }
            if (getArguments().getString("category") != null) {
                category = getArguments().getString("category");
            }
            if (getArguments().getString("json") != null) {
                json = getArguments().getString("json");
            }
            if (getArguments().getString("Speaker") != null) {
                speaker = getArguments().getString("Speaker");
            }
            System.out.println("speaker1: "+speaker);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.audio_layout, container, false);
        setUpUI(view);
        // setUpUI must run first, because setJson writes into the title and desc views it finds.
        setJson();
        seekBar.setOnSeekBarChangeListener(this);
        if (mp == null) {
            mp = new MediaPlayer();
        }
        // Registered on every player this view uses, including one created just above after a view
        // teardown.
        mp.setOnCompletionListener(this);

        // Picks the idle play image for each of the six known speaker strings; any other speaker
        // keeps the image from the layout.
        switch (speaker) {
            case "Bro. A.B.C. MERCER":
                play.setImageResource(R.drawable.dgs_play);
                break;
            case "DR. ALAN MERCER":
                play.setImageResource(R.drawable.paul_play);
                break;
            case "Sis. NORA MERCER":
                play.setImageResource(R.drawable.stella_play);
                break;
            case "Sis. IRIS ALAN MERCER":
                play.setImageResource(R.drawable.eva_play);
                break;
            case "OWEN ALAN MERCER":
                play.setImageResource(R.drawable.sam_play);
                break;
            case "LILY MERCER":
                play.setImageResource(R.drawable.shar_play);
                break;
        }
        desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // A tap has three outcomes: a playing track pauses and shows its play image; a stopped
        // track with isFirst 0 is loaded from scratch; a paused track with isFirst 1 resumes with
        // start().
        frame_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mp.isPlaying()) {
                        if (mp != null) {
                            mp.pause();
                            switch (speaker) {
                                case "Bro. A.B.C. MERCER":
                                    play.setImageResource(R.drawable.dgs_play);
                                    break;
                                case "DR. ALAN MERCER":
                                    play.setImageResource(R.drawable.paul_play);
                                    break;
                                case "Sis. NORA MERCER":
                                    play.setImageResource(R.drawable.stella_play);
                                    break;
                                case "Sis. IRIS ALAN MERCER":
                                    play.setImageResource(R.drawable.eva_play);
                                    break;
                                case "OWEN ALAN MERCER":
                                    play.setImageResource(R.drawable.sam_play);
                                    break;
                                case "LILY MERCER":
                                    play.setImageResource(R.drawable.shar_play);
                                    break;
                            }
                        }
                    } else {
                       // 0 means no prepared source since the view was built, the last completion
                       // or the last error.
                       if(isFirst == 0){

                            // prepareAsync() below loads the source off the main thread; playback
                            // starts in onPrepared, which also closes the dialog.
                            final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please wait......", "Loading Message");
                            // Taken before the image below switches to pause, so the error
                            // listener can put the idle image back.
                            final Drawable idle = play.getDrawable();
                            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    if(progressDialog != null && progressDialog.isShowing())
                                    {
                                        progressDialog.dismiss();
                                    }
                                    mp.start();
                                    // Progress is kept on a 0 to 100 scale, the range the update
                                    // task writes into the bar.
                                    seekBar.setProgress(0);
                                    seekBar.setMax(100);
                                    // From now on a tap on the paused player resumes with start()
                                    // instead of loading the source again.
                                    isFirst = 1;
                                    // Starts the label and seek bar loop; its first run is 100 ms
                                    // later.
                                    updateProgressBar();

                                }
                            });
                            // A source that cannot be loaded or played closes the dialog and puts
                            // the play image back; true keeps onCompletion from seeking the failed
                            // player.
                            mp.setOnErrorListener(new MediaPlayer.OnErrorListener(){
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    progressDialog.dismiss();
                                    play.setImageDrawable(idle);
                                    isFirst = 0;
                                    return true;
                                }
                            });
                            try {
                                // Returns the player to its idle state so a data source can be set
                                // again after an earlier play, completion or error.
                                mp.reset();
                                // The stream type only takes effect when set before preparing, so
                                // it comes ahead of prepareAsync.
                                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                // With a null link no data source is set, prepareAsync() throws
                                // IllegalStateException, and isFirst stays 0. A failure here closes
                                // the dialog and leaves the play image.
                                if(link != null)
                                mp.setDataSource(link);
                                mp.prepareAsync();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                return;
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                return;
                            }
                        }else{
                            if (mp != null) {
                                mp.start();
                            }
                        }

                        // Runs right after prepareAsync is queued or start is called, so the pause
                        // image appears while the source is still loading.
                        switch (speaker) {
                                case "Bro. A.B.C. MERCER":
                                    play.setImageResource(R.drawable.dgs_pause);
                                    break;
                                case "DR. ALAN MERCER":
                                    play.setImageResource(R.drawable.paul_pause);
                                    break;
                                case "Sis. NORA MERCER":
                                    play.setImageResource(R.drawable.stella_pause);
                                    break;
                                case "Sis. IRIS ALAN MERCER":
                                    play.setImageResource(R.drawable.eva_pause);
                                    break;
                                case "OWEN ALAN MERCER":
                                    play.setImageResource(R.drawable.sam_pause);
                                    break;
                                case "LILY MERCER":
                                    play.setImageResource(R.drawable.shar_pause);
                                    break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        return view;
    }

    /**
     * Refreshes both time labels and the seek bar, then reposts itself every 100 ms. Only
     * removeCallbacks in the tracking handlers and in onDestroyView stops the loop. An exception
     * also ends it, because the repost is skipped.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Both values are in milliseconds; they are read afresh on every run, so a seek or
                // a new source shows up within 100 ms.
                long totalDuration = mp.getDuration();
                long currentDuration = mp.getCurrentPosition();

                // Displaying Total Duration time
                songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(totalDuration));
                // Displaying time completed playing
                songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));

                // Updating progress bar
                int progress = utils.getProgressPercentage(currentDuration, totalDuration);
                // The value is on the bar's 0 to 100 scale set in onPrepared.
                seekBar.setProgress(progress);

                // Run again after 100 milliseconds
                mHandler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Each call starts another chain of posts; onStopTrackingTouch removes the pending post first
     * so a single chain keeps running.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != null) {
            switch (speaker) {
                case "Bro. A.B.C. MERCER":
                    play.setImageResource(R.drawable.dgs_play);
                    break;
                case "DR. ALAN MERCER":
                    play.setImageResource(R.drawable.paul_play);
                    break;
                case "Sis. NORA MERCER":
                    play.setImageResource(R.drawable.stella_play);
                    break;
                case "Sis. IRIS ALAN MERCER":
                    play.setImageResource(R.drawable.eva_play);
                    break;
                case "OWEN ALAN MERCER":
                    play.setImageResource(R.drawable.sam_play);
                    break;
                case "LILY MERCER":
                    play.setImageResource(R.drawable.shar_play);
                    break;

            }
            // Bar, position and flag go back to the start, and isFirst 0 makes the next tap reset
            // the player and load the source again.
            seekBar.setProgress(0);
            mp.seekTo(0);
            isFirst = 0;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the loop while the thumb is dragged, so the task does not pull the bar back to the
        // playing position.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mp.getDuration();
        // The bar's 0 to 100 value is turned back into a position in milliseconds using the track
        // length.
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        mp.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    /**
     * Walks four levels: "onlineprayers", then the language key, then the category key, then
     * "link" and "description". Each level is stored as a string that holds JSON, hence a new
     * JSONObject per level. Any missing key throws, the exception is printed, link stays null and
     * both text views keep their layout text.
     */
    private void setJson() {
        try {
            String onlineprayer = new JSONObject(json).getString("onlineprayers");
            JSONObject jsonObject1 = new JSONObject(onlineprayer);
            // The local name hides the field; this.language is the key used for the lookup.
            String language = jsonObject1.getString(this.language);
            JSONObject jsonObject2 = new JSONObject(language);
            String category = jsonObject2.getString(this.category);
            JSONObject jsonObject3 = new JSONObject(category);
            link = jsonObject3.getString("link");
            String description = jsonObject3.getString("description");
            System.out.println("SpeakerCategory desc: " + description + " tite: " + this.category.toString());

            desc.setText(description.toString());
            title.setText(this.category.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every later method reads these views, so this must run before setJson and before any
     * listener is wired.
     */
    private void setUpUI(View view) {
        title = (TextView) view.findViewById(R.id.title);
        desc = (TextView) view.findViewById(R.id.desc);
        play = (ImageView) view.findViewById(R.id.play);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        frame_layout = (FrameLayout) view.findViewById(R.id.frame_layout);
        songCurrentDurationLabel = (TextView) view.findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = (TextView) view.findViewById(R.id.songTotalDurationLabel);

    }


    /**
     * Releases the player and stops the timer updates when the view goes away. The view is rebuilt
     * on return from the back stack, and onCreateView then makes a new player, which loads the
     * source again and restarts the updates.
     */
    public void onDestroyView() {
        super.onDestroyView();

        // The null check makes a second call do nothing beyond the super call.
        if (mp != null) {
            // Removed before release, so no queued run reads a released player.
            mHandler.removeCallbacks(mUpdateTimeTask);
            mp.release();
            mp = null;
            isFirst = 0;
        }
    }

    /**
     * The cast assumes the host activity is MainActivity; any other host throws ClassCastException
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).goneEventShare();
    }

    /**
     * Set to 1 only in onPrepared; set back to 0 on completion, on error and when the view is
     * destroyed.
     */
    private int isFirst = 0;
}
