/*
 * Binds a list of Galley items to a RecyclerView, with one gallery_image layout per item. Each
 * bound row loads two URLs through the shared ImageLoader singleton: the preview into one image
 * view and the thumbnail into another. The thumbnail carries its Galley item as a tag and uses the
 * listener given to the constructor. One click handler can therefore tell which item was tapped by
 * reading the tag back from the clicked view.
 */
package com.Adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Model.Galley;
import com.jc.english.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<Galley> galleryList;
    private View.OnClickListener listener;
    DisplayImageOptions options;



    public GalleryAdapter(ArrayList<Galley> list,View.OnClickListener listener) {
      galleryList=list;
      this.listener=listener;
        Log.e("?CLOG",""+galleryList);
    }

    private  void buildImageOptions() {
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("Inflating","layout");
       // Passing the parent with attachToRoot false applies the parent's layout params, while
       // RecyclerView itself attaches the view.
       View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_image,parent,false);
        ViewHolder vh=new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Galley items = galleryList.get(position);

        Log.e("Setting","Set Images");

        // With null options the loader's default display options are used, so no placeholder or
        // error image is set here.
        imageLoader.displayImage(galleryList.get(position).getPreview(), holder.preview, null, null);
        imageLoader.displayImage(galleryList.get(position).getThumbNailImage(), holder.gallery_thumbnail, null, null);


        // The tag is reset on every bind, so a recycled holder always points at its current item.
        holder.gallery_thumbnail.setTag(items);
        holder.gallery_thumbnail.setOnClickListener(listener);


    }

    @Override
    public int getItemCount() {
        return galleryList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView gallery_thumbnail,preview;


        public ViewHolder(View itemView) {

            super(itemView);
            gallery_thumbnail = (ImageView)itemView.findViewById(R.id.image_i);
            preview =(ImageView)itemView.findViewById(R.id.preview);

        }
    }


}
