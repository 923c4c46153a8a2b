/*
 * Backs the support-us grid with a list of Support items. Each cell comes from support_grid_item
 * and gets the item's title, and its cover url is loaded through Universal Image Loader. Image
 * loading is skipped until the loader has been initialised.
 */
package com.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Model.Support;
import com.jc.english.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

// The support-us grid: each cell shows an item's cover image and title.
public class ResourceAdapter extends BaseAdapter
{
	private ArrayList<Support> list;

	public ResourceAdapter(ArrayList<Support> list)
	{
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// Inflating against the parent's context means no Context field is needed; false
			// leaves attaching the cell to the grid.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.support_grid_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.support_item_title)).setText(list.get(position).getTitle());
		ImageView cover = (ImageView) convertView.findViewById(R.id.support_item_cover);
		// displayImage is called only on an initialised loader; otherwise the cover view is left
		// untouched.
		if (ImageLoader.getInstance().isInited())
		{
			ImageLoader.getInstance().displayImage(list.get(position).getAlbum_cover(), cover);
		}
		return convertView;
	}
}
