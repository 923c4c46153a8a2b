package com.Zalnevan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.jc.english.R;

/**
 * Plays a video resource: hands the link of the "Details" bundle (link, title, description) to an
 * app that can play it, and closes.
 */
public class YouTubeTesting extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry the "Details" bundle, or this line throws.
        String link = getIntent().getBundleExtra("Details").getString("link");
        try {
            // With no link, an empty Uri is used. If no app can handle it, the toast is shown.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link == null ? "" : link)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.resource_no_player, Toast.LENGTH_LONG).show();
        }
        // The activity closes whether or not a player was found.
        finish();
    }
}
