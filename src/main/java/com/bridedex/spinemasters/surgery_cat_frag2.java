/*
 * Details one surgery category, chosen by Globals.POS_S_CATEGORIES in Globals.s_categories, with
 * one button per sub-category. onStart fills the title, photo and text from that category. If no
 * buttons exist yet, it starts get_sub_cat on a background thread. The worker fetches the
 * sub-categories as JSON and adds one button per entry on the UI thread. A button stores its id
 * and name in Globals and swaps sur_subcat_pic_frag3 into the activity's ll_surgery container,
 * adding that change to the back stack.
 */
package com.bridedex.spinemasters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import me.biubiubiu.justifytext.library.JustifyTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class surgery_cat_frag2 extends Fragment {

    TextView sur_cat_title;
    JustifyTextView sur_cat_text;
    ImageView sur_cat_photo2;
    LinearLayout sur_subcat_ll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_surgery_cat_frag2, container, false);

    }

    @Override
    public void onStart() {
        super.onStart();
        sur_cat_title = getActivity().findViewById(R.id.sur_cat_title);
        sur_cat_text = getActivity().findViewById(R.id.sur_cat_text);
        sur_cat_photo2 = getActivity().findViewById(R.id.sur_cat_photo2);
        sur_subcat_ll = getActivity().findViewById(R.id.sur_subcat_ll);

        // Globals.s_categories and POS_S_CATEGORIES must be set before this fragment starts; an
        // index outside the list throws here.
        sur_cat_title.setText(Globals.s_categories.get(Globals.POS_S_CATEGORIES).surgery_cat);
        // The photo comes from the thumb folder, while the sub-category screens load from upload.
        Picasso.with(getContext()).load(Globals.HOST + "/in_admin/thumb/"+Globals.s_categories.get(Globals.POS_S_CATEGORIES).photo2).into(sur_cat_photo2);
        sur_cat_text.setText(Globals.s_categories.get(Globals.POS_S_CATEGORIES).about);

        // A start after the app comes back keeps the buttons that the first fetch added.
        if (sur_subcat_ll.getChildCount() == 0) {
            new Thread(new get_sub_cat()).start();
        }
    }

    class get_sub_cat implements Runnable{

        @Override
        public void run() {

            // The category id goes in the query string, e.g. id 4 gives
            // app_surgery_subcat.php?category=4.
            String urlpath  =  Globals.SERVERPATH + "app_surgery_subcat.php?category="+Globals.s_categories.get(Globals.POS_S_CATEGORIES).surgery_cat_id;

            try {
                URL url = new URL(urlpath);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                int rescode = connection.getResponseCode();
                Log.d("mymsg",url.toString());
                if (rescode == HttpURLConnection.HTTP_OK){

                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String s;
                    StringBuffer sb = new StringBuffer();
                    while((s = br.readLine()) != null){
                        sb.append(s);
                    }

                    JSONArray jsonArray = new JSONArray(sb.toString());

                    // The body must be a JSON array of objects with surgery_sub_cat_id and
                    // surgery_sub_cat; a missing key throws, and buttons already posted for
                    // earlier entries stay.
                    for(int i=0; i<jsonArray.length(); i++){
                        JSONObject temp = jsonArray.getJSONObject(i);
                        final String surgery_sub_cat_id = temp.getString("surgery_sub_cat_id");
                        final String surgery_sub_cat = temp.getString("surgery_sub_cat");

                        // Buttons are created on the worker thread, but they are added to the
                        // layout only on the UI thread below.
                        final Button button = new Button(getContext());
                        button.setText(surgery_sub_cat);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // surgery_sub_cat_id must be a decimal integer string; otherwise
                                // parseInt throws NumberFormatException inside this click handler.
                                Globals.S_SUB_CATEGORY_ID = Integer.parseInt(surgery_sub_cat_id);
                                Globals.S_SUB_CATEGORY_NAME = surgery_sub_cat;
                                FragmentTransaction ft = getFragmentManager().beginTransaction();
                                ft.replace(R.id.ll_surgery, new sur_subcat_pic_frag3());
                                // The back stack entry means that popping it restores this
                                // category screen in the container.
                                ft.addToBackStack(null);
                                ft.commit();
                            }
                        });

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each button is posted separately, so the buttons appear in the
                                // order of the JSON array.
                                sur_subcat_ll.addView(button);
                            }
                        });
                    }

                }
            }
            catch (Exception e){
                // Network and parse errors are only printed. If no buttons were added, the
                // container stays empty and the next onStart fetches again.
                e.printStackTrace();
            }
        }
    }
}
