/*
 * Shows a scrollable list of press-release images fetched from the server, and a tap opens one
 * image full screen in a zoomable dialog. onCreate first checks connectivity. Without a network it
 * shows a retry screen; otherwise it wires the list to an adapter that reads photos_path and
 * starts a background get_photos fetch. The fetch builds the full list off the main thread, then
 * hands it to the UI thread, which appends it to photos_path, refreshes the adapter and hides the
 * progress bar.
 */
package com.bridedex.spinemasters;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class press_release extends AppCompatActivity {
    ListView photos_list;
    /**
     * Image file names relative to the server's upload folder. The adapter and the click handler
     * read them; get_photos fills the list only on the UI thread.
     */
    ArrayList<String> photos_path;
    press_release_grid_adapter adapter;
    JSONArray jsonArray;
    ProgressBar pb_wait;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        /*
            If app is not connected to the internet
            it should display a layout
            Which signifies that there is no internet connection.
             */
        // Checking for internet connection
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means no connection at all, so it is tested first to avoid a call
        // on null; a network that is still connecting counts as connected.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        if(!isConnected){
            // if not connected
            setContentView(R.layout.no_internet_connection_layout);
            Button bt_retry_connection = findViewById(R.id.bt_retry_connection);
            bt_retry_connection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If retry button is clicked
                    recreate();
                }
            });
        }
        else {
            // if connected to internet, do this below  code.
            setContentView(R.layout.activity_press_release);
            photos_list = findViewById(R.id.photos_list);
            adapter = new press_release_grid_adapter();
            // The adapter is set before the fetch starts, so getCount returns 0 and the list stays
            // empty until results arrive.
            photos_path = new ArrayList<>();
            photos_list.setAdapter(adapter);

            new Thread(new get_photos()).start();

            // This lookup comes after the thread starts yet is still in time: the worker's UI
            // update is posted to the main thread, which cannot run it until this onCreate
            // returns.
            pb_wait = findViewById(R.id.pb_wait);

            photos_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    final Dialog dialog = new Dialog(press_release.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_zoom);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    TouchImageView dialog_img = dialog.findViewById(R.id.dialog_img);
                    // Position i indexes photos_path directly because the adapter shows that same
                    // list in order; for "a.jpg" the URL is Globals.HOST +
                    // "in_admin/upload/a.jpg".
                    Picasso.with(press_release.this).load(Globals.HOST + "in_admin/upload/" + photos_path.get(i)).into(dialog_img);
                    dialog.show();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate closes this screen.
        if ( item.getItemId() == android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    class press_release_grid_adapter extends BaseAdapter{


        @Override
        public int getCount() {
            return photos_path.size();
        }

        @Override
        public Object getItem(int i) {
            return photos_path.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are the position times 23, e.g. position 2 gives 46, so each position gets a
            // distinct id.
            return i*23;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // set the view when this arrylist is gonna appear on the scrren.
            LayoutInflater layoutInflater = LayoutInflater.from(press_release.this);
            // Each call inflates a new row and has Picasso load the image for position i, using
            // the same URL form as the zoom dialog.
            View view1 = layoutInflater.inflate(R.layout.singlerow_press_release,viewGroup, false);

            ImageView imv = view1.findViewById(R.id.imv_press_release);
            Picasso.with(press_release.this).load(Globals.HOST + "in_admin/upload/" +photos_path.get(i)).into(imv);
            return view1;
        }
    }

    class get_photos implements Runnable{

        @Override
        public void run() {
            Log.d("mymsg","hello");
            String urlpath  = Globals.SERVERPATH + "app_press_release.php";

            try {
                URL url = new URL(urlpath);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // getResponseCode sends the request and blocks this worker thread; any status
                // other than 200 ends the run with the list empty and the progress bar still
                // showing.
                int rescode = connection.getResponseCode();
                Log.d("mymsg",url.toString());
                if (rescode == HttpURLConnection.HTTP_OK){

                    Log.d("mymsg","connection made");
                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String s;
                    StringBuffer sb = new StringBuffer();
                    // readLine drops line breaks, so the lines are joined directly; JSON parsing
                    // does not need them.
                    while((s = br.readLine()) != null){
                        sb.append(s);
                    }

                    Log.d("mymsg", sb.toString());

                    // The body must be a JSON array of objects, e.g.
                    // [{"photo":"a.jpg"},{"photo":"b.jpg"}] yields "a.jpg" and "b.jpg" in that
                    // order.
                    jsonArray = new JSONArray(sb.toString());

                    final ArrayList<String> photos = new ArrayList<>();
                    for(int i=0; i<jsonArray.length(); i++){
                        JSONObject temp = jsonArray.getJSONObject(i);
                        // An element without "photo" throws JSONException, which the catch below
                        // takes, so none of the fetched names reach the list.
                        String photo = temp.getString("photo");
                        photos.add(photo);
                    }

                    // The list the adapter reads, its refresh and the progress bar change must
                    // run on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            photos_path.addAll(photos);
                            adapter.notifyDataSetChanged();
                            pb_wait.setVisibility(View.INVISIBLE);

                        }
                    });

                }
            }
            catch (Exception e){
                // URL, network and JSON failures all land here and are only printed; the screen
                // keeps its progress bar.
                e.printStackTrace();
            }
        }
    }
}
