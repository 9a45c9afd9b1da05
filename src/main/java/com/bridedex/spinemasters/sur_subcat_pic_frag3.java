/*
 * Shows the pictures of one surgery sub-category, whose id and name come from Globals, set by the
 * category screen before it opens this fragment. Each onStart looks up views in the host activity,
 * attaches a new empty adapter over al_item and starts get_photos on a background thread. The
 * worker fetches the sub-category's entries as JSON, builds item_subcat objects and posts them to
 * the UI thread. There they are appended, the list is refreshed and the progress bar is hidden.
 * Tapping a row opens its second photo full screen in a zoomable dialog.
 */
package com.bridedex.spinemasters;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class sur_subcat_pic_frag3 extends Fragment {

    TextView subcat_title;
    ListView photos_list;
    /**
     * The rows shown by the adapter, in server order. Every onStart replaces this with a new empty
     * list, and it is filled only on the UI thread.
     */
    ArrayList<item_subcat> al_item;
    subcat_pic_list_adapter adapter;
    JSONArray jsonArray;
    ProgressBar pb_wait;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sur_subcat_pic_frag3, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        //gettting views from xml
        subcat_title = getActivity().findViewById(R.id.frag3_subcat_title);
        subcat_title.setText(Globals.S_SUB_CATEGORY_NAME);
        photos_list = getActivity().findViewById(R.id.photos_list);

        // creating arraylist objects
        adapter = new subcat_pic_list_adapter();
        // Because every onStart builds a new list and adapter and fetches again, coming back to
        // this screen reloads the rows from the server instead of showing the old ones.
        al_item = new ArrayList<>();

        //initializing adapter
        photos_list.setAdapter(adapter);

        //making thread
        new Thread(new get_photos()).start();

        // This is assigned after the thread starts; the worker's UI update is posted to the main
        // thread and runs only after this onStart returns.
        pb_wait = getActivity().findViewById(R.id.pb_wait);

        photos_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final Dialog dialog = new Dialog(getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_zoom);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                TouchImageView dialog_img = dialog.findViewById(R.id.dialog_img);
                // Position i indexes al_item because the adapter lists it in order; only photo2 is
                // used, here and in the row alike.
                Picasso.with(getContext()).load(Globals.HOST + "in_admin/upload/" +al_item.get(i).photo2).into(dialog_img);

                dialog.show();

            }
        });

    }

    /**
     * One row from the server: two titles and two photo file names relative to the upload folder.
     */
    class item_subcat {

        String title1, title2, photo1, photo2;
        public item_subcat(String title1, String title2, String photo1, String photo2) {
            this.title1 = title1;
            this.title2 = title2;
            this.photo1 = photo1;
            this.photo2 = photo2;
        }
    }

    class subcat_pic_list_adapter extends BaseAdapter{


        @Override
        public int getCount() {
            return al_item.size();
        }

        @Override
        public Object getItem(int i) {
            return al_item.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are the position times 23, e.g. position 3 gives 69.
            return i*23;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // set the view when this arrylist is gonna appear on the scrren.
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // A fresh row is inflated on each call and filled with both titles and the photo2
            // image for position i.
            View view1 = layoutInflater.inflate(R.layout.singlerow_surgery_frag3,viewGroup, false);

            TextView title1 = view1.findViewById(R.id.frag3_title1);
            TextView title2 = view1.findViewById(R.id.frag3_title2);
            title1.setText(al_item.get(i).title1);
            title2.setText(al_item.get(i).title2);

            ImageView imv = view1.findViewById(R.id.frag3_photo2);
            Picasso.with(getContext()).load(Globals.HOST + "in_admin/upload/" +al_item.get(i).photo2).into(imv);
            return view1;
        }
    }

    class get_photos implements Runnable{

        @Override
        public void run() {
            Log.d("mymsg","hello");

            // The sub-category id is appended as a query parameter, e.g. id 7 gives
            // app_surgery_subcat_pic.php?subcategory=7 under SERVERPATH.
            String urlpath  = Globals.SERVERPATH + "app_surgery_subcat_pic.php?subcategory="+Globals.S_SUB_CATEGORY_ID;

            try {
                URL url = new URL(urlpath);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                int rescode = connection.getResponseCode();
                Log.d("mymsg",url.toString());
                // Only a 200 response is read; any other status ends the run, leaving the list
                // empty and the progress bar visible.
                if (rescode == HttpURLConnection.HTTP_OK){

                    Log.d("mymsg","connection made");
                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String s;
                    StringBuffer sb = new StringBuffer();
                    while((s = br.readLine()) != null){
                        sb.append(s);
                    }

                    Log.d("mymsg", sb.toString());

                    // The body must be a JSON array whose objects each carry photo1, photo2,
                    // title1 and title2; a missing key throws, the catch takes it and no rows are
                    // added.
                    jsonArray = new JSONArray(sb.toString());

                    final ArrayList<item_subcat> items = new ArrayList<>();
                    for(int i=0; i<jsonArray.length(); i++){
                        JSONObject temp = jsonArray.getJSONObject(i);
                        String photo1 = temp.getString("photo1");
                        String photo2 = temp.getString("photo2");
                        String title1 = temp.getString("title1");
                        String title2 = temp.getString("title2");

                        items.add(new item_subcat(title1, title2, photo1, photo2));
                    }

                    // The list the adapter reads, its refresh and the progress bar change must
                    // run on the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            al_item.addAll(items);
                            adapter.notifyDataSetChanged();
                            pb_wait.setVisibility(View.INVISIBLE);

                        }
                    });

                }
            }
            catch (Exception e){
                // Connection, URL and JSON errors are only printed.
                e.printStackTrace();
            }
        }
    }
}
