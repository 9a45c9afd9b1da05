/*
 * Shows a surgery introduction (a subtitle and article text) above a list of surgery categories,
 * both fetched from the server on background threads and kept in static Globals fields so that
 * later starts reuse them. onStart looks up the views, starts the two worker threads and wires the
 * list's clicks. Each worker reads a JSON array over HTTP, stores the parsed values in Globals,
 * then posts the view updates to the UI thread. Tapping a category replaces the ll_surgery
 * container with surgery_cat_frag2, adds this fragment to the back stack and records the tapped
 * position in Globals.POS_S_CATEGORIES.
 */
package com.bridedex.spinemasters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import me.biubiubiu.justifytext.library.JustifyTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class surgery_frag1 extends Fragment {


    public surgery_frag1() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_surgery_frag1, container, false);
    }

    //Declaring the components on this page
    JustifyTextView surgery_article;
    /**
     * These fields are found through the activity in onStart, not through the inflated view, so
     * they stay null until onStart runs.
     */
    TextView surgery_sub_title;
    ListView surgery_cat_list;
    surgery_cat_list_adapter adapter;

    @Override
    public void onStart() {
        super.onStart();
        // The lookup goes through the activity, which works because by onStart this fragment's
        // inflated layout is part of the activity's view tree.
        surgery_article = getActivity().findViewById(R.id.surgery_article);
        surgery_sub_title = getActivity().findViewById(R.id.surgery_sub_title);
        //getting the contents for the fragment
        new Thread(new get_surgery_content()).start();

        //the list of surgery categories
        surgery_cat_list = getActivity().findViewById(R.id.surgery_cat_list);
        // The adapter is set before the fetch starts, so the list first shows whatever
        // Globals.s_categories already holds (no rows if it is empty) until the worker calls
        // notifyDataSetChanged.
        adapter = new surgery_cat_list_adapter();
        surgery_cat_list.setAdapter(adapter);
        new Thread(new get_surgery_cat()).start();

        //setting the click action for on click of the list item
        surgery_cat_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //getting the fragmentmanager and setting it to change fragments
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                //replacing the fragment in the ll_surgery container
                ft.replace(R.id.ll_surgery, new surgery_cat_frag2());
                //adding the current fragment to the stack so that on backbutton pressed this fragment can be directed to the previous fragment
                ft.addToBackStack(null);
                ft.commit();
                // i is the row position, for example 2 for the third row, which is also the index
                // into Globals.s_categories because the adapter maps rows to list entries one to
                // one; commit only schedules the transaction, so this value is stored before
                // surgery_cat_frag2 is created.
                Globals.POS_S_CATEGORIES = i;
            }
        });
    }

    //adapter for the listview to display the list of surgeries
    class surgery_cat_list_adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows the shared list, so an empty list shows no rows.
            return Globals.s_categories.size();
        }

        @Override
        public Object getItem(int i) {
            return Globals.s_categories.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are the position times 29, so row 3 gets id 87.
            return i * 29;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Log.d("mymsg","here");
            // A new row is inflated on every call; the view passed in for recycling is not used.
            View view1 = LayoutInflater.from(getContext()).inflate(R.layout.singlerow_surgery_cat,viewGroup,false);
            TextView tv = view1.findViewById(R.id.surgery_cat_tv);
            tv.setText(Globals.s_categories.get(i).surgery_cat);

            ImageView imv = view1.findViewById(R.id.surgery_photo1);
            // The thumbnail URL is HOST plus "/in_admin/thumb/" plus the photo1 name, so photo1
            // "a.jpg" loads HOST + "/in_admin/thumb/a.jpg"; Picasso fetches it off the UI thread
            // and fills the ImageView when it arrives.
            Picasso.with(getContext())
                    .load(Globals.HOST+"/in_admin/thumb/"+Globals.s_categories.get(i).photo1)
                    .into(imv);
            return view1;
        }
    }

    //getting the surgery category
    class get_surgery_cat implements Runnable {

        @Override
        public void run() {
            // Cached categories skip the network: the worker only refreshes the list and hides the
            // progress bar.
            if (!Globals.s_categories.isEmpty()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                        getActivity().findViewById(R.id.pb_wait).setVisibility(View.INVISIBLE);
                    }
                });
            }
            else {
                String urlpath = Globals.SERVERPATH + "app_surgery_cat.php";
                try {
                    URL url = new URL(urlpath);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // getResponseCode sends the request; for any code other than 200 nothing is
                    // parsed and the progress bar stays visible.
                    int rescode = connection.getResponseCode();
                    Log.d("mymsg", url.toString());
                    if (rescode == HttpURLConnection.HTTP_OK) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuffer sb = new StringBuffer();
                        String s;
                        // readLine drops line breaks, so the lines are joined with nothing between
                        // them, which leaves the JSON parse unaffected.
                        while ((s = br.readLine()) != null) {
                            sb.append(s);
                        }
                        JSONArray jsonArray = new JSONArray(sb.toString());
                        // Parsing goes into a local list first, so the shared list is changed only
                        // on the UI thread.
                        final ArrayList<Globals.surgery_categories> categories = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject temp = jsonArray.getJSONObject(i);
                            // getString throws when a key is missing, which sends the whole fetch
                            // to the catch block, so none of the categories is added.
                            String surgery_cat_id = temp.getString("surgery_cat_id");
                            String surgery_cat = temp.getString("surgery_cat").trim();
                            String photo1 = temp.getString("photo1").trim();
                            String photo2 = temp.getString("photo2").trim();
                            String about = temp.getString("about").trim();
                            categories.add(new Globals.surgery_categories(surgery_cat_id, surgery_cat, photo1, photo2, about));
                        }
                        // The list, adapter and view changes must run on the UI thread, where a
                        // second start's fetch that ends later finds the list filled.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (Globals.s_categories.isEmpty()) {
                                    Globals.s_categories.addAll(categories);
                                }
                                adapter.notifyDataSetChanged();
                                getActivity().findViewById(R.id.pb_wait).setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //getting the surgery article contents
    class get_surgery_content implements Runnable {
        @Override
        public void run() {
            // Either value being null triggers a fetch; the single | evaluates both tests.
            if (Globals.surgery_subtitle == null | Globals.surgery_article == null) {
            String urlpath = Globals.SERVERPATH + "app_surgery.php";
            try {
                URL url = new URL(urlpath);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuffer sb = new StringBuffer();
                    String s;
                    while ((s = br.readLine()) != null) {
                        sb.append(s);
                    }
                    JSONArray jsonArray = new JSONArray(sb.toString());
                    // Each array element overwrites the same two globals, so only the last
                    // element's subtitle and article remain.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject temp = jsonArray.getJSONObject(i);
                        Globals.surgery_subtitle = temp.getString("sub_title");
                        String article = temp.getString("article");
                        // Only the text between the first "<p>" and the first "</p>" is kept: for
                        // "<p>Hi</p><p>x</p>", indexOf("<p>") is 0, plus 3 gives 3,
                        // indexOf("</p>") is 5, and substring(3, 5) is "Hi"; with no "</p>" the
                        // end index is -1 and substring throws.
                        Globals.surgery_article = article.substring(article.indexOf("<p>")+3,article.indexOf("</p>"));
                    }
                    // The TextViews are set on the UI thread, because Android views may only be
                    // changed from the thread that created them.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            surgery_sub_title.setText(Globals.surgery_subtitle);
                            surgery_article.setText(Globals.surgery_article);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }}
            else {
                // Cached text still has to be posted to the UI thread, since this Runnable runs on
                // a worker thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        surgery_sub_title.setText(Globals.surgery_subtitle);
                        surgery_article.setText(Globals.surgery_article);
                    }
                });
            }
        }
    }
}
