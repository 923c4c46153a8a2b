/*
 * Fetches a JSON list from a server URL chosen by the saved "LANGUAGE" preference, takes the first
 * entry's image_url and loads that image into the ImageView with Universal Image Loader, keeping
 * the bitmap in promiseBitmap. Tapping the image toggles between the activity's option bar (save
 * and share buttons) and the title bar's left menu, and imageClick records which of the two is
 * showing. Save writes the bitmap as a JPEG into a public Pictures folder and the media store,
 * share writes a PNG to the external cache and offers it through a chooser, and b1 passes the
 * bitmap to a GalleryDep1 fragment. image_url and promiseBitmap are filled by the background task
 * and read by the click handlers, so those handlers only have data once the fetch has finished.
 */
package com.Zalnevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jc.english.MainActivity;
import com.jc.english.MyApplication;
import com.jc.english.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentTodayImage extends Fragment {

    /**
     * Name of the private SharedPreferences file opened in onCreate; its "LANGUAGE" key decides
     * which URL fetchFromServer requests.
     */
    private static final String PREF_NAME = "JesusCallsUpdate";
    //button variable declaration
    private Button b1, share, save;
    ImageView image;
    /**
     * True while the option bar is hidden and the next image tap should show it, false while the
     * bar is showing; onCreateView, onResume, setUserVisibleHint and a finished share set it back
     * to true.
     */
    public boolean imageClick;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private ProgressBar progressBar;
    /**
     * Bitmap used by b1, save and share; null until setImage or onLoadingComplete assigns it.
     */
    private Bitmap promiseBitmap;
    /**
     * Set from the first JSON entry in setImage; save uses the text after its last slash as the
     * file name.
     */
    private String image_url;
    private String language;
    /**
     * top is the activity's left menu and view is the activity's option bar, both looked up in
     * onCreateView, so onDestroyView and onResume depend on that having run first.
     */
    private View top, view;
    private SharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // display options for the image loader
        options = new DisplayImageOptions.Builder().cacheInMemory(false)
                .cacheOnDisk(false).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Read here rather than in the constructor because it needs the attached activity.
        sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // If the option bar is still showing when the view goes away, the left menu is shown again
        // and the bar hidden, so the activity is not left with the bar open.
        if (!imageClick) {
            top.setVisibility(View.VISIBLE);
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setRetainInstance(boolean retain) {
        super.setRetainInstance(retain);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time this page becomes visible the tap state is reset to "bar hidden" and the left
        // menu is shown.
        if (isVisibleToUser) {
            imageClick = true;
            getActivity().findViewById(R.id.title_bar_left_menu).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // inflate and return the layout
        View rootView = inflater.inflate(R.layout.todayimagelayout, container,
                false);

        image = (ImageView) rootView.findViewById(R.id.image);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_definite);
        b1 = (Button) rootView.findViewById(R.id.b1);

        // Starts the download before the click handlers are set; the result arrives later in
        // onPostExecute, so promiseBitmap and image_url stay null until then.
        fetchFromServer();

        // The first tap on the image will take the branch that shows the option bar.
        imageClick = true;

        b1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Gets promiseBitmap as it stands at click time, which is null if the image has
                // not loaded yet.
                GalleryDep1 fragment = new GalleryDep1();
                try {

                    // This log call throws when promiseBitmap is null; the catch lets the fragment
                    // switch go ahead anyway.
                    Log.e("Loaded ", promiseBitmap.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                fragment.sendBitmap(promiseBitmap);
                FragmentManager fmanager = getActivity()
                        .getSupportFragmentManager();
                FragmentTransaction transaction = fmanager
                        .beginTransaction();
                // Replaces the main_fragment container and records the step on the back stack
                // under the class's simple name, so Back returns here.
                transaction.replace(R.id.main_fragment, fragment);
                transaction.addToBackStack(fragment.getClass()
                        .getSimpleName());
                transaction.commit();

            }
        });

        // These views belong to the activity layout, not to rootView, so the bar is shared with
        // whatever else the activity shows.
        view = getActivity().findViewById(R.id.option);
        save = (Button) view.findViewById(R.id.save1);
        share = (Button) view.findViewById(R.id.share1);
        top = getActivity().findViewById(R.id.title_bar_left_menu);

        if (image != null) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // First tap shows the bar and hides the left menu, then sets new save and
                    // share listeners; each showing tap replaces the listeners set by the previous
                    // one.
                    if (imageClick) {

                        view.setVisibility(View.VISIBLE);
                        save.setVisibility(View.VISIBLE);
                        share.setVisibility(View.VISIBLE);
                        top.setVisibility(View.INVISIBLE);
                        imageClick = false;

                        save.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // No image yet: the fetch has not ended, or it failed.
                                if (image_url == null) {
                                    Toast.makeText(getActivity(), R.string.tryAgain, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Target folder is "Promise Images" under the public Pictures
                                // directory; mkdirs also creates any missing parent folders.
                                String filepath = Environment
                                        .getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_PICTURES)
                                        .toString();
                                File dir = new File(filepath + "/Promise Images/");
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }

                                Log.e("posi===> ", "position");


                                Log.e("file path:   ", filepath);
                                // Example: for an image_url ending in "/img/p1.jpg", pst is the
                                // index of the last slash and imageName is "p1.jpg"; a URL with no
                                // slash gives pst -1 and uses the whole URL as the name.
                                int pst = image_url.lastIndexOf("/");
                                String imageName = image_url.substring(pst + 1);
                                File file = new File(dir, imageName);

                                Log.e("Image URL:", image_url+"  Position: "+pst+"Image Name: "+imageName);

                                try {
                                    OutputStream output = new FileOutputStream(file);
                                    // Written at JPEG quality 100; the file name keeps whatever
                                    // extension the URL had.
                                    promiseBitmap.compress(
                                            Bitmap.CompressFormat.JPEG, 100, output);
                                    output.close();

                                    // Stores a second copy through the media store so gallery apps
                                    // list it.
                                    MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), promiseBitmap, "", "yourDescription");

                                    Toast.makeText(getActivity(), "Image Saved.", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        });

                        share.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // The file name is fixed, so each share overwrites the previous
                                // toshare.png.
                                File cache = getActivity().getExternalCacheDir();
                                File sharefile = new File(cache, "toshare.png");

                                try {
                                    FileOutputStream out = new FileOutputStream(sharefile);
                                    promiseBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    out.flush();
                                    out.close();
                                } catch (Exception e) {
                                    // No bitmap yet, or the file could not be written: nothing to share.
                                    Toast.makeText(getActivity(), R.string.tryAgain, Toast.LENGTH_SHORT).show();
                                    return;
                                }


                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("image/*");
                                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + sharefile));
                                try {
                                    startActivity(Intent.createChooser(share, getActivity().getResources().getString(R.string.share_today_promise)));
                                } catch (Exception e) {
                                }
                                // Sets the state to "bar hidden" without hiding the bar, so the
                                // next image tap takes the showing branch again.
                                imageClick = true;
                            }
                        });

                    } else {
                        // Second tap hides the bar, shows the left menu again and switches the
                        // activity to back navigation.
                        top.setVisibility(View.VISIBLE);
                        view.setVisibility(View.INVISIBLE);
                        ((MainActivity) getActivity()).SetBackNavigation();
                        imageClick = true;

                    }

                }
            });
        }

        return rootView;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        // Only the image view gets entries; both use the view's id as their item id, so
        // onContextItemSelected has to tell them apart by title.
        switch (v.getId()) {
            case R.id.image:
                menu.setHeaderTitle(" Select Options");

                menu.add(0, v.getId(), 0, "Save").setIcon(R.drawable.ic_menu);
                menu.add(0, v.getId(), 0, "Share").setIcon(R.drawable.home_jc);

        }

    }

    /**
     * Inflates the given menu resource into the context menu and sets its header title.
     */
    private void createMenu(int menuID, ContextMenu menu, String title) {
        // get the menu layout
        getActivity().getMenuInflater().inflate(menuID, menu);
        // set the header title
        menu.setHeaderTitle(title);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.image:

                // Titles are compared as text, so they must match the strings added in
                // onCreateContextMenu.
                if (item.getTitle().equals("Save")) {
                    String filepath = Environment
                            .getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES).toString();
                    File dir = new File(filepath + "/Promise Images/");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    Log.e("posi===> ", "position");


                    Log.e("file path:   ", filepath);
                    int pst = image_url.lastIndexOf("/");
                    String imageName = image_url.substring(pst + 1);
                    File file = new File(dir, imageName);

                    Toast.makeText(getActivity(), "Image Saved.",
                            Toast.LENGTH_SHORT).show();
                    Log.e("Image URL:", image_url+"  Position: "+pst+"Image Name: "+imageName);

                    try {
                        OutputStream output = new FileOutputStream(file);
                        promiseBitmap.compress(
                                Bitmap.CompressFormat.JPEG, 100, output);
                        output.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                else if (item.getTitle().equals("Share")) {

                    // insertImage stores the bitmap in the media store and returns its content URI
                    // as a string, which is then shared.
                    String pathofBmp = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                            promiseBitmap, "title", null);

                    Log.e("Path ", pathofBmp);

                    Uri bmpUri = Uri.parse(pathofBmp);

                    Intent shareIntent = new Intent(
                            Intent.ACTION_SEND);

                    // Starts the chooser's target in a new task.
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.setType("image/jpeg");
                    startActivity(Intent.createChooser(shareIntent,
                            "Share via"));
                    Log.e("hi ", getActivity().getContentResolver()
                            .toString());
                }
                return true;

            default:
                // Returning false for other items lets other handlers process them.
                return false;
        }
    }

    private void fetchFromServer(){

        // The task only starts when some network is connected; otherwise the user gets a toast and
        // image_url stays null.
        if(isConnectingToInternet()) {
            FetchImage fetchimage = new FetchImage();

            // Defaults to "en" when unset; the final else handles "en" and any code not listed.
            language=sharedPreferences.getString("LANGUAGE","en");
            if(language.equals("te")) {
                fetchimage.execute("http://api.example/mobile/index.php/tables/details/jc_telugu_promise");
            }else if(language.equals("ta")){

                fetchimage.execute("http://api.example/mobile/index.php/tables/details/jc_tamil_promise");

            }else if(language.equals("ml")){

                fetchimage.execute("http://api.example/mobile/index.php/tables/details/jc_mal_promise");

            }else if(language.equals("hi")){

                fetchimage.execute("http://api.example/mobile/index.php/tables/details/jc_hindi_promise");

            }else {

                fetchimage.execute("http://api.example/mobile/index.php/tables/details/jc_eng_promise");
            }
        }else {

            Toast.makeText(getActivity().getApplicationContext(),"Enable Internet",Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Returns true as soon as any network reported by the ConnectivityManager is in the CONNECTED
     * state, and false if none is or the manager is missing.
     */
    public boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }

        }
        return false;
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the UI thread, which is why the
     * view updates happen only in setImage.
     */
    private  class FetchImage extends AsyncTask<String,Void,String>{



        @Override
        protected String doInBackground(String... params) {

        String output=null;

        try {
            // Any exception leaves output null, which onPostExecute then ignores.
            output = getOutputUrl(params[0]);
        }catch(Exception e){

            e.printStackTrace();
        }
        return output;
        }

        private String getOutputUrl(String url) {
        String output=null;

        try {

            DefaultHttpClient httpClient = new DefaultHttpClient();

            HttpGet httpGet =new HttpGet(url);

            HttpResponse httpResponse = httpClient.execute(httpGet);

            StatusLine statusLine = httpResponse.getStatusLine();
            int responseCode = statusLine.getStatusCode();

            Log.e("RSD","+http" + responseCode);

            // Only a status 200 body is returned; any other code yields null and a toast.
            if (responseCode == 200){

                HttpEntity httpEntity = httpResponse.getEntity();
                output = EntityUtils.toString(httpEntity);
            }else {

                // toasts must be shown on the UI thread
                final Activity activity = getActivity();
                // getActivity is null once the fragment is detached, so the toast is posted only
                // while attached; runOnUiThread is needed because this runs on the worker thread.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity,"Please wait till the server is up",Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
            // Releases the client's connections; an exception from execute skips this and goes to
            // the catch blocks.
            httpClient.getConnectionManager().shutdown();
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }catch(ClientProtocolException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }

        return output;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Null means a network error or a status other than 200; nothing is shown and
            // image_url stays null.
            if(s!=null){

                try {
                    setImage(s);
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        }

        void setImage(String s){

            try {
                // Expects a JSON array whose first object has an "image_url" field; an empty array
                // or a missing field throws and is caught below.
                JSONArray jsonArray=new JSONArray(s);
                Log.e("Length ",""+jsonArray.length());
                JSONObject jsonObject=jsonArray.getJSONObject(0);
                image_url=jsonObject.getString("image_url");
                Log.e("Image name",image_url);

                // Loads asynchronously; the listener shows the progress bar while loading and
                // swaps back to the image when done.
                imageLoader.displayImage(image_url,image,options,new SimpleImageLoadingListener(){

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        try{
                            image.setVisibility(View.INVISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                        }catch (Exception e){
                            e.getMessage();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        try{
                            image.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                            // Replaces the drawing-cache bitmap with the fully loaded image.
                            promiseBitmap = loadedImage;
                        }catch (Exception e){
                            e.getMessage();
                            e.printStackTrace();
                        }

                    }
                });


                // Runs right after the load starts, so promiseBitmap first holds whatever the view
                // shows at this moment until onLoadingComplete overwrites it.
                image.buildDrawingCache();
                promiseBitmap = image.getDrawingCache();

            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets the tap state and shows the left menu, since the bar may have been
        // left open by another screen.
        imageClick= true;
        MyApplication.getInstance().trackEvent("Today's Blessing","Today's Blessing","Page");

        ((MainActivity) getActivity()).setLinearOption2();
        ((MainActivity) getActivity()).setBlessingTop();
        MyApplication.getInstance().trackScreenView("Today's Promise Screen");
        ((MainActivity) getActivity()).SetBackNavigation();
        // Relies on top having been found in onCreateView, which runs before onResume.
        top.setVisibility(View.VISIBLE);
    }


}
