/*
 * Backs a grid or list widget with Galley items, showing each item's thumbnail in the
 * item_gallery_image layout. Display options are built once in the constructor and reused for
 * every load. While loading or for an empty URI they show ic_empty, on failure ic_error, and they
 * cache images on disk. Recycled views keep their holder in the view tag.
 */
package com.Adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.Model.Galley;
import com.jc.english.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<Galley> galleryArrayList;
    DisplayImageOptions options;

    public ImageAdapter(ArrayList<Galley> list) {
        galleryArrayList = list;
        // Options must exist before the first getView call, because every load passes them in.
        buildImageOptions();
    }
    private  void buildImageOptions() {
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .showImageOnLoading(R.drawable.ic_empty)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
    }

    @Override
    public int getCount() {
        return galleryArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return galleryArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        View ConvertView = view;
        ViewHolder holder;
        if (ConvertView == null) {
            ConvertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_image, parent, false);
            holder = new ViewHolder();
            holder.thumbnail = (ImageView) ConvertView.findViewById(R.id.image);
            holder.progress = (ProgressBar) ConvertView.findViewById(R.id.progress_definite);
            ConvertView.setTag(holder);
        } else {
            holder = (ViewHolder) ConvertView.getTag();
        }
        // FIT_XY stretches the image to fill the view, so the aspect ratio is not kept.
        holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);

        // The loader cancels or replaces any earlier load bound to the same ImageView, so a
        // recycled cell shows the image for its new position.
        imageLoader.displayImage(galleryArrayList.get(i).getThumbNailImage(),holder.thumbnail, options);
        return ConvertView;
    }

    private class ViewHolder {
        public ImageView thumbnail;
        public ProgressBar progress;
    }
}
