/*
 * Acts as the app's navigation hub: a side drawer lists every section, and four cards on the main
 * layout open a subset of them. The action bar's home button opens or closes the drawer. Each
 * choice starts the target activity with a plain Intent and leaves this screen on the back stack,
 * so Back returns here. The drawer handler closes the drawer after launching, so it is already
 * shut when the user comes back.
 */
package com.bridedex.spinemasters;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

public class home extends AppCompatActivity {
    DrawerLayout home_dl;
    NavigationView home_nv;
    ActionBarDrawerToggle toggle;
    CardView cv_surgeries,cv_pat_rem,cv_patInfo,cv_press;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);



        // Makes the home button visible so onOptionsItemSelected can use it to toggle the drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        home_dl = findViewById(R.id.activity_home_dl);
        home_nv = findViewById(R.id.home_nv);
        // The toggle listens to the drawer so its icon follows the drawer state; syncState sets
        // that icon once at start-up to match the drawer's current state.
        toggle = new ActionBarDrawerToggle(this, home_dl, R.string.drawer_open, R.string.drawer_close);
        home_dl.setDrawerListener(toggle);
        toggle.syncState();

        home_nv.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Home is already showing, so this item only closes the drawer.
                if (item.getItemId() == R.id.menu_home) {
                    home_dl.closeDrawer(Gravity.START);
                }else if (item.getItemId() == R.id.menu_about) {
                    // Each branch starts its activity before closing the drawer; an unknown id
                    // starts nothing.
                    Intent in  = new Intent(home.this,about_me.class);
                    startActivity(in);
                    home_dl.closeDrawer(Gravity.START);
                } else if (item.getItemId() == R.id.menu_appintment) {
                    Intent in = new Intent(home.this,make_appointment.class);
                    startActivity(in);
                    home_dl.closeDrawer(Gravity.START);
                } else if (item.getItemId() == R.id.menu_contact) {
                    Intent in = new Intent(home.this,contact_me.class);
                    startActivity(in);
                    home_dl.closeDrawer(Gravity.START);
                } else if (item.getItemId() == R.id.menu_patient_text) {
                    Intent in = new Intent(home.this,patient_textual_remarks.class);
                    startActivity(in);
                    home_dl.closeDrawer(Gravity.START);
                } else if (item.getItemId() == R.id.menu_patient_video) {
                    Intent in = new Intent(home.this,pat_video_remarks2.class);
                    startActivity(in);
                    home_dl.closeDrawer(Gravity.START);
                } else if (item.getItemId() == R.id.menu_patient_info) {
                    Intent in = new Intent(home.this,pat_info_video.class);
                    startActivity(in);
                    home_dl.closeDrawer(Gravity.START);
                } else if (item.getItemId() == R.id.menu_press_release) {
                    Intent in = new Intent(home.this,press_release.class);
                    startActivity(in);
                    home_dl.closeDrawer(Gravity.START);
                } else if (item.getItemId() == R.id.menu_surgeries) {
                    Intent in = new Intent(home.this,surgery.class);
                    startActivity(in);
                    home_dl.closeDrawer(Gravity.START);
                }
                // Returning true for every id, including unmatched ones, marks the item as handled
                // and shows it as selected in the drawer.
                return true;
            }
        });


        // The cards open surgeries, textual patient remarks, patient information and press
        // releases; unlike drawer items, they have no drawer to close.
        cv_surgeries = findViewById(R.id.home_cv_surgeries);
        cv_surgeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(home.this,surgery.class);
                startActivity(in);
            }
        });

        cv_pat_rem = findViewById(R.id.home_cv_pat_rem);
        cv_pat_rem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(home.this,patient_textual_remarks.class);
                startActivity(in);
            }
        });

        cv_patInfo = findViewById(R.id.home_cv_patInfo);
        cv_patInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(home.this,pat_info_video.class);
                startActivity(in);
            }
        });

        cv_press = findViewById(R.id.home_cv_press);
        cv_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(home.this,press_release.class);
                startActivity(in);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is handled here rather than through the toggle, flipping the drawer
        // between open and closed.
        if(item.getItemId()== android.R.id.home)
        {
            if (home_dl.isDrawerOpen(Gravity.START)){
                home_dl.closeDrawer(Gravity.START);
            }else {
                home_dl.openDrawer(Gravity.START);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View and is public, the shape a layout android:onClick attribute needs in order to
     * call it.
     */
    public void open_appoint(View view) {
        Intent in = new Intent(this,make_appointment.class);
        startActivity(in);
    }
}
