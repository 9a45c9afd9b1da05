/*
 * Lists remarks fetched from a server page, showing one two-line row per entry. onCreate hands the
 * shared rows list to the adapter and starts get_rows on a background thread. get_rows downloads
 * the response, parses it as a JSON array, and then moves to the UI thread to append the pairs to
 * rows, notify the adapter and hide the progress bar. The fields page and keys choose which server
 * page is read and which two fields fill each row.
 */
package com.bridedex.spinemasters;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the patients' written remarks from the server, one row with the name and the remark.
 * pat_video_remarks2 reuses it with another page and other keys.
 */
public class patient_textual_remarks extends AppCompatActivity {
    ListView patient_list;
    ArrayList<String[]> rows = new ArrayList<>();
    patient_list_adapter adapter;
    ProgressBar pb_wait;
    /**
     * Appended to Globals.SERVERPATH to build the request URL.
     */
    String page = "app_patient_remarks.php";
    /**
     * keys[0] fills the first line of a row and keys[1] the second.
     */
    String[] keys = {"name", "remark"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pb_wait = findViewById(R.id.pb_wait);
        patient_list = findViewById(R.id.patient_list);
        adapter = new patient_list_adapter();
        patient_list.setAdapter(adapter);

        // The download runs off the main thread because Android rejects network calls there, so
        // the list stays empty until it finishes.
        new Thread(new get_rows()).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    View row_view(int i, ViewGroup viewGroup) {
        // Each row array must hold at least two strings, index 0 for text1 and index 1 for text2.
        View view1 = LayoutInflater.from(this).inflate(android.R.layout.simple_list_item_2, viewGroup, false);
        ((TextView) view1.findViewById(android.R.id.text1)).setText(rows.get(i)[0]);
        ((TextView) view1.findViewById(android.R.id.text2)).setText(rows.get(i)[1]);
        return view1;
    }

    class patient_list_adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int i) {
            return rows.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            return row_view(i, viewGroup);
        }
    }

    /**
     * Fetches a JSON array of objects and keeps the values of keys of each one as a row.
     */
    class get_rows implements Runnable {

        @Override
        public void run() {
            try {
                URL url = new URL(Globals.SERVERPATH + page);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // getResponseCode sends the request; any status other than 200 ends the thread
                // quietly with no rows added.
                int rescode = connection.getResponseCode();
                Log.d("mymsg", url.toString());
                if (rescode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuffer sb = new StringBuffer();
                    String s;
                    // readLine drops line breaks, which is harmless here because JSON treats them
                    // as whitespace.
                    while ((s = br.readLine()) != null) {
                        sb.append(s);
                    }
                    JSONArray jsonArray = new JSONArray(sb.toString());
                    // Pairs are collected in a local list so that rows is touched only on the UI
                    // thread. If any object lacks a key, getString throws and the whole batch is
                    // dropped.
                    final ArrayList<String[]> fetched = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject temp = jsonArray.getJSONObject(i);
                        fetched.add(new String[]{temp.getString(keys[0]), temp.getString(keys[1])});
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Appends rather than replaces, so an array of 3 objects adds 3 rows
                            // after any existing ones.
                            rows.addAll(fetched);
                            adapter.notifyDataSetChanged();
                            pb_wait.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            } catch (Exception e) {
                // Errors are only printed, so the progress bar stays visible.
                e.printStackTrace();
            }
        }
    }
}
