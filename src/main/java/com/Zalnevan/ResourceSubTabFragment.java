/*
 * Shows one tab's list of resource items and opens the item the user taps. onCreate reads the full
 * server response, the tab name ("type") and the tab index from the fragment arguments. It then
 * parses the array stored under that tab name into resourceArrayList. onCreateView binds that same
 * list to the ListView through ResourceAdapter, which shows each item's title. A tap is routed by
 * tab name: "Audio" tabs push a ResourceAudioFragment, "Video" tabs start YouTubeTesting, and any
 * other tab routes by the tapped item's own type.
 */
package com.Zalnevan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Model.ResourceCategory;
import com.jc.english.MainActivity;
import com.jc.english.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceSubTabFragment extends Fragment {
    private String json;
    /**
     * Index of this tab in the pager; setJson requires a key with this number in the "resource"
     * object.
     */
    private int position;
    private String[] string = new String[]{"ABc", "BCD", "CEF"};
    /**
     * Tab name; it is both the key of this tab's item array and the value that decides how a tap
     * is handled.
     */
    private String type;
    private ArrayList<String> stringArrayList;
    /**
     * Parsed items in server order; the adapter holds this same instance, and the click listener
     * reads it by row index.
     */
    private ArrayList<ResourceCategory> resourceArrayList;
    private ListView listView;
    private String speaker,language;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stringArrayList=new ArrayList<String>();
        resourceArrayList=new ArrayList<ResourceCategory>();
        // Any exception here, such as getArguments() returning null, is only printed, so the tab
        // shows an empty list instead of crashing.
        try {

            // Each string argument is copied only when present, so a missing key leaves its field
            // null.
            if(getArguments().getString("json")!=null){
                json=getArguments().getString("json");
            }
            if(getArguments().getString("speaker")!=null){
                speaker=getArguments().getString("speaker");
            }
            if(getArguments().getString("language")!=null){
                language=getArguments().getString("language");
            }
            if(getArguments().getString("type")!=null){
                type=getArguments().getString("type");
            }
            // Bundle.getInt returns 0 when "position" is absent, so such a tab checks for key "0".
            position=getArguments().getInt("position");
            Log.v("ResourceSubTab","onCreate");
            // Runs last because it needs json, type and position already set from the arguments.
            setJson();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.v("ResourceSubTab","onActivity");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View parentView = inflater.inflate(R.layout.resource_new_layout, container, false);
        setUpUI(parentView);
        if (savedInstanceState == null) {
            Log.v("ResourceSubTab","NULL");
        }else {
            Log.v("ResourceSubTab","NOT NULL");
        }
        // listView must already be assigned by setUpUI, and the list was filled in onCreate, which
        // the lifecycle runs before onCreateView.
        setAdapter();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(type.equalsIgnoreCase("Audio")) {
                    // A null link or one of four or fewer characters makes the tap do nothing; for
                    // example "abcd" is skipped and "abcde" opens.
                    if (resourceArrayList.get(position).getLink() != null && resourceArrayList.get(position).getLink().length() > 4) {
                        Bundle bundle = new Bundle();
                        bundle.putString("link", resourceArrayList.get(position).getLink());
                        bundle.putString("description", resourceArrayList.get(position).getDesc());
                        bundle.putString("title", resourceArrayList.get(position).getTitle());
                        Fragment fragment = new ResourceAudioFragment();
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // add keeps this list beneath the audio fragment, and the back-stack entry
                        // named by class lets Back return to the list.
                        fragmentTransaction.add(R.id.main_fragment, fragment, fragment.getClass().getName())
                                .addToBackStack(fragment.getClass().getName()).commit();
                    }
                } else if (type.equalsIgnoreCase("Video")){
                    // Unlike the audio branch, this branch starts the player without checking the
                    // link.
                    Intent intent=new Intent(getActivity(),YouTubeTesting.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("link", resourceArrayList.get(position).getLink());
                    bundle.putString("description", resourceArrayList.get(position).getDesc());
                    bundle.putString("title", resourceArrayList.get(position).getTitle());
                    // The receiving activity must read link, description and title from the nested
                    // "Details" bundle, not from top-level extras.
                    intent.putExtra("Details",bundle);
                    getActivity().startActivity(intent);
                } else if (type.equalsIgnoreCase("Messages")){
                    String t=resourceArrayList.get(position).getType();
                    if(t.equalsIgnoreCase("Audio")){
                        if (resourceArrayList.get(position).getLink() != null && resourceArrayList.get(position).getLink().length() > 4) {
                            Toast.makeText(getActivity(),"Audio",Toast.LENGTH_SHORT).show();
                            Bundle bundle = new Bundle();
                            bundle.putString("link", resourceArrayList.get(position).getLink());
                            bundle.putString("description", resourceArrayList.get(position).getDesc());
                            bundle.putString("title", resourceArrayList.get(position).getTitle());
                            Fragment fragment = new ResourceAudioFragment();
                            fragment.setArguments(bundle);
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.add(R.id.main_fragment, fragment, fragment.getClass().getName())
                                    .addToBackStack(fragment.getClass().getName()).commit();
                        }
                    } else if(t.equalsIgnoreCase("Video")){
                        if (resourceArrayList.get(position).getLink() != null && resourceArrayList.get(position).getLink().length() > 4){
                            Intent intent=new Intent(getActivity(),YouTubeTesting.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("link", resourceArrayList.get(position).getLink());
                            bundle.putString("description", resourceArrayList.get(position).getDesc());
                            bundle.putString("title", resourceArrayList.get(position).getTitle());
                            intent.putExtra("Details",bundle);
                            getActivity().startActivity(intent);
                        }
                    }
                } else {
                    // Any other tab name uses the same per-item routing as "Messages".
                    String t=resourceArrayList.get(position).getType();
                    if(t.equalsIgnoreCase("Audio")){
                        if (resourceArrayList.get(position).getLink() != null && resourceArrayList.get(position).getLink().length() > 4) {
                            Toast.makeText(getActivity(),"Audio",Toast.LENGTH_SHORT).show();
                            Bundle bundle = new Bundle();
                            bundle.putString("link", resourceArrayList.get(position).getLink());
                            bundle.putString("description", resourceArrayList.get(position).getDesc());
                            bundle.putString("title", resourceArrayList.get(position).getTitle());
                            Fragment fragment = new ResourceAudioFragment();
                            fragment.setArguments(bundle);
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.add(R.id.main_fragment, fragment, fragment.getClass().getName())
                                    .addToBackStack(fragment.getClass().getName()).commit();
                        }
                    } else if(t.equalsIgnoreCase("Video")){
                        if (resourceArrayList.get(position).getLink() != null && resourceArrayList.get(position).getLink().length() > 4){
                            Intent intent=new Intent(getActivity(),YouTubeTesting.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("link", resourceArrayList.get(position).getLink());
                            bundle.putString("description", resourceArrayList.get(position).getDesc());
                            bundle.putString("title", resourceArrayList.get(position).getTitle());
                            intent.putExtra("Details",bundle);
                            getActivity().startActivity(intent);
                        }
                    }
                }
            }
        });


        return parentView;
    }

    private void setUpUI(View view) {
        listView=(ListView)view.findViewById(R.id.listView);
    }

    public void setJson1(String json) {
    }


    /**
     * Expects a response such as {"resource": {"0": …, "Audio": [ … ]}}; the "resource" value is
     * read as text and parsed again. For type "Audio" the loop reads resource["Audio"]. Every
     * element must have id, title, type, link and description. A missing field throws out of the
     * loop, and items added before it stay in the list.
     */
    private void setJson(){

        try {
            Log.v("ResourceSubTab","inside setJson() ");
            JSONObject object=new JSONObject(json);
            final String resouce=object.getString("resource");
            JSONObject jsonObject=new JSONObject(resouce);
            // throws when this tab's index is missing from the resource object
            jsonObject.getString(""+position);
            final String sub=jsonObject.getString(type);
            JSONArray jsonArray=new JSONArray(sub);
            for(int i=0;i<jsonArray.length();i++){
                ResourceCategory resourceCategory=new ResourceCategory();
                JSONObject object1 = jsonArray.getJSONObject(i);
                String ids = object1.getString("id");
                String title = object1.getString("title");
                // This local type is the item's media type and shadows the tab-name field; the
                // click routing reads it back through getType().
                String type = object1.getString("type");
                String link = object1.getString("link");
                String desc = object1.getString("description");
                resourceCategory.setId(ids);
                resourceCategory.setTitle(title);
                resourceCategory.setLink(link);
                resourceCategory.setType(type);
                resourceCategory.setDesc(desc);
                resourceArrayList.add(resourceCategory);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Refreshes MainActivity's top bar each time the tab becomes visible; the cast requires the
     * host activity to be MainActivity.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).setResourceTop();

        ((MainActivity) getActivity()).SetTopNavigation();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setAdapter(){
        // Passing the same list instance means the adapter shows exactly what setJson parsed.
        ResourceAdapter arrayAdapter = new ResourceAdapter(getActivity(),resourceArrayList);
        listView.setAdapter(arrayAdapter);
    }


    /**
     * Presents resourceList as one text row per item, showing its title.
     */
    private class ResourceAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<ResourceCategory> resourceList;

        ResourceAdapter(Context context, ArrayList<ResourceCategory> resourceList) {
            this.context = context;
            this.resourceList = resourceList;
        }

        @Override
        public int getCount() {
            return resourceList.size();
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
            // A new row is inflated only when no recycled view is given; the Holder cached in the
            // view's tag avoids calling findViewById on each bind.
            View v = convertView;
            Holder holder;
            if (v == null) {
                holder = new Holder();
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.speaker_category_new, null);
                holder.textView = (TextView) v.findViewById(R.id.textView);
                v.setTag(holder);
            } else {
                holder = (Holder) v.getTag();
            }

            holder.textView.setText(resourceList.get(position).getTitle());

            return v;
        }

        private class Holder {
            TextView textView;
        }

    }

}
