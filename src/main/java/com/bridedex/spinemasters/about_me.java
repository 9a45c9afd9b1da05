/*
 * Shows a profile screen that places a long biography in an expandable text view and offers two
 * exits: the action bar's up arrow closes the screen, and the appointment button opens the
 * appointment screen in its place.
 */
package com.bridedex.spinemasters;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class about_me extends AppCompatActivity {
    Button about_bt_appointment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);

        String yourText = "Working as Consultant Neurosurgeon in private hospitals from last 15 years, in Jalandhar, operated around 9000 cases. Performing all types of surgery. Brain and Spinal Trauma, Brain and Spine Tumours including Transsphenoid pituitary surgery, CP angle tumours, Vascular (Aneurysm) surgery, operating all variety of spine surgery, for cervical, Thoracic & Lumber spine (Anterior & posterior approaches) along with (transthoracic, trans diaphragmatic, retroperitoneal approach for lumbosacral spine) along with cranial & spinal endoscopic procedures.";

        ExpandableTextView expandableTextView = findViewById(R.id.about_work_Exp);
        expandableTextView.setText(yourText);

        // The up arrow enabled here reports its presses to onOptionsItemSelected with the id
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        about_bt_appointment = findViewById(R.id.about_bt_appointment);
        about_bt_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(about_me.this,make_appointment.class);
                startActivity(in);
                // Finishing after starting the appointment screen drops this screen from the back
                // stack, so Back from there skips it.
                finish();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up only finishes, returning to whichever activity launched this one, while every item
        // still reaches the superclass.
        if(item.getItemId()== android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
