/*
 * Hosts the surgery section. With no network it shows a retry screen. Otherwise it places
 * surgery_frag1 in the ll_surgery container, where sur_subcat_pic_frag3 is later swapped in. The
 * Up arrow is routed through onBackPressed, so it steps back the same way as the Back key.
 */
package com.bridedex.spinemasters;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class surgery extends AppCompatActivity {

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
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        // A null active network, or one neither connected nor connecting, shows the retry layout;
        // the retry button reruns onCreate through recreate.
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
            setContentView(R.layout.activity_surgery);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // This first fragment is added without a back stack entry, so it is the base that back
            // navigation returns to.
            ft.add(R.id.ll_surgery, new surgery_frag1());
            ft.commit();
        }


    }

    @Override
    public void onBackPressed() {
        // Uses the platform fragment manager's back stack: when it has entries, the top one is
        // popped; otherwise the activity's default back handling runs.
        if(getFragmentManager().getBackStackEntryCount() > 0){
            getFragmentManager().popBackStack();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if ( item.getItemId() == android.R.id.home){
            // Up acts like Back here instead of closing the activity outright.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);


    }
}
