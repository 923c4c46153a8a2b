/*
 * Feeds a ListView from a fixed array of label strings and pairs each row with an icon chosen by
 * its position and by listType. getCount follows the array length. getItem and getItemId return
 * placeholder values, so callers must read labels from their own array. getView inflates
 * setting_layout against the parent without attaching it, caches the text and image views in a
 * ViewHolder tag, sets the label and then picks the icon.
 */
package com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jc.english.R;

/**
 *  * <p>This is an adapter for show the settings items.<p/>
 */

public class SettingsAdapter extends BaseAdapter{


    /**
     * Row labels, indexed by position; a null array yields zero rows.
     */
    private String[] list_items;
    private Context context;
    /**
     * Picks the icon table: 0 covers positions 0 to 7, 1 covers positions 0 to 3, and any other
     * value sets no icon.
     */
    private int listType;

    public SettingsAdapter(Context context,String[] list_items,int listType){
        this.context=context;
        this.list_items=list_items;
        this.listType=listType;
    }

    @Override
    public int getCount() {
        return list_items != null ? list_items.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if (convertView == null){
            convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.setting_layout, parent,false);

            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView)convertView.findViewById(R.id.textView);
            viewHolder.image=(ImageView)convertView.findViewById(R.id.image);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textView.setText(list_items[position]);
        // Icons are matched by index, so list_items must be ordered to fit these cases. A position
        // outside the cases sets no image, so a recycled row keeps its old icon: with listType 0,
        // position 8 would show whatever image that view had before. Positions 1 and 4 share the
        // same drawable.
        if(listType==0){

            switch (position){

                case 0:
                    viewHolder.image.setImageResource(R.drawable.profile);
                    break;
                case 1:
                    viewHolder.image.setImageResource(R.drawable.emagzine);
                    break;
                case 2:
                    viewHolder.image.setImageResource(R.drawable.terms);
                    break;
                case 3:
                    viewHolder.image.setImageResource(R.drawable.privacy);
                    break;
                case 4:
                    viewHolder.image.setImageResource(R.drawable.emagzine);
                    break;
                case 5:
                    viewHolder.image.setImageResource(R.drawable.invite);
                    break;
                case 6:
                    viewHolder.image.setImageResource(R.drawable.feeback);
                    break;
                case 7:
                    viewHolder.image.setImageResource(R.drawable.language);
                    break;

            }

        }else if(listType==1){

            // The same index rule applies here: positions 4 and beyond keep the image already on
            // the view.
            switch (position){

                case 0:
                    viewHolder.image.setImageResource(R.drawable.facebook);
                    break;
                case 1:
                    viewHolder.image.setImageResource(R.drawable.twitter);
                    break;
                case 2:
                    viewHolder.image.setImageResource(R.drawable.youtube);
                    break;
                case 3:
                    viewHolder.image.setImageResource(R.drawable.web);
                    break;

            }

        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView image;
        private TextView textView;
    }
}
