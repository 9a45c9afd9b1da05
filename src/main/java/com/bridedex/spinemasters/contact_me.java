/*
 * Collects a contact request through five text fields, checks them, and sends them to the server
 * as one GET query of URL-encoded values. A button click validates the fields and encodes them
 * into the activity's shared String fields. It then starts add_db_entry on a new thread, which
 * reads those fields to build the URL and posts the outcome back to the UI thread. The fields must
 * be set before the thread starts, because the worker reads them rather than receiving copies.
 */
package com.bridedex.spinemasters;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class contact_me extends AppCompatActivity {
    Button bt_contact_me;
    EditText contact_first_name, contact_last_name, contact_email, contact_phone, contact_message;
    TextView contact_error;
    private AwesomeValidation awesomeValidation;
    AlertDialog.Builder ad_success, ad_failure;
    String target, fname, lname, email, phone, message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_me);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        contact_first_name = findViewById(R.id.contact_first_name);
        contact_last_name = findViewById(R.id.contact_last_name);
        contact_email = findViewById(R.id.contact_email);
        contact_phone = findViewById(R.id.contact_phone);
        contact_message = findViewById(R.id.contact_message);
        bt_contact_me = findViewById(R.id.bt_contact_me);
        contact_error = findViewById(R.id.contact_error);

        // Names allow letters and whitespace with at most one dot after at least one character:
        // "St. Clair" passes and "O'Neil" fails on the apostrophe. A whitespace-only name passes
        // here but trims to empty below.
        awesomeValidation.addValidation(this, R.id.contact_first_name, "^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", R.string.nameerror);
        awesomeValidation.addValidation(this, R.id.contact_last_name, "^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", R.string.nameerror);

        awesomeValidation.addValidation(this, R.id.contact_email, Patterns.EMAIL_ADDRESS, R.string.emailerror);
        // Exactly ten digits whose first two are 2 to 9: "9876543210" passes, "1234567890" fails
        // on its first digit, and a leading plus sign or spaces fail too.
        awesomeValidation.addValidation(this, R.id.contact_phone, "^[2-9]{2}[0-9]{8}$", R.string.mobileerror);

        ad_success = new AlertDialog.Builder(this);
        ad_success.setMessage("Thank You.we will contact you soon..");
        ad_success.setPositiveButton("Ok", null);
        ad_success.create();

        ad_failure = new AlertDialog.Builder(this);
        ad_failure.setMessage("Oops something went wrong. Your request could not be submitted. Please try again!!");
        ad_failure.setPositiveButton("Ok", null);
        ad_failure.create();

        bt_contact_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No rule is registered for the message, so validate() can succeed with it empty.
                if (awesomeValidation.validate()){
                    contact_error.setText("");
                    // The only query parameter value that differs from the appointment screen,
                    // which sends "2".
                    target = "1";
                    try {
                        // Trimmed, then encoded as form data, so spaces become + and @ becomes
                        // %40; "Mary Ann" is sent as Mary+Ann.
                        fname = URLEncoder.encode(contact_first_name.getText().toString().trim(), "UTF-8");
                        lname = URLEncoder.encode(contact_last_name.getText().toString().trim(), "UTF-8");
                        email = URLEncoder.encode(contact_email.getText().toString().trim(), "UTF-8");
                        phone = URLEncoder.encode(contact_phone.getText().toString().trim(), "UTF-8");
                        message = URLEncoder.encode(contact_message.getText().toString().trim(), "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Checked after encoding, which never turns a non-empty value empty; this
                    // catches the unvalidated message and names made only of spaces.
                    if (fname.isEmpty()|lname.isEmpty()|email.isEmpty()|phone.isEmpty()|message.isEmpty()){
                        contact_error.setText("*All fields are required");

                    }else {
                        // The request runs off the main thread because Android refuses network
                        // calls there.
                        new Thread(new add_db_entry()).start();
                    }
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()== android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds the request from the shared encoded fields, sends it and reports the result through a
     * dialog. Every outcome reaches the UI through runOnUiThread, since dialogs and views may only
     * be touched on that thread.
     */
    class add_db_entry implements Runnable{
        // Every way the request can fail posts this, which shows the failure dialog.
        final Runnable show_failure = new Runnable() {
            @Override
            public void run() {
                ad_failure.show();
            }
        };

        @Override
        public void run() {
            try {
                String urlpath = Globals.SERVERPATH+"app_request.php?target="+target+"&fname="+fname+"&lname="+lname+"&email="+email+"&phone="+phone+"&message="+message;

                URL url = new URL(urlpath);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                connection.setRequestMethod("GET");

                // getResponseCode performs the request; any status other than 200 counts as a
                // failure.
                int rescode = connection.getResponseCode();
                Log.d("spinemasters",url.toString());
                if (rescode == HttpURLConnection.HTTP_OK){
                    Log.d("spinemasters","connection made");

                    // Lines are joined with no separator, so the body is matched as one string.
                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuffer sb = new StringBuffer();
                    String s;
                    while ((s=br.readLine())!=null){
                        sb.append(s);
                    }

                    // Success is judged by the body text: a 200 response without the phrase Thank
                    // You still shows the failure dialog.
                    if (sb.toString().contains("Thank You")){
                        Log.d("spinemasters","success");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ad_success.show();
                                // Fields are cleared only after success, so a failed attempt keeps
                                // the user's input for a retry.
                                contact_first_name.setText("");
                                contact_last_name.setText("");
                                contact_email.setText("");
                                contact_phone.setText("");
                                contact_message.setText("");
                            }
                        });
                    }else {
                        Log.d("spinemasters","success");
                        runOnUiThread(show_failure);
                    }
                }else {
                    Log.d("spinemasters","error "+rescode);
                    runOnUiThread(show_failure);
                }
            }catch (Exception e){
                e.printStackTrace();
                runOnUiThread(show_failure);
            }
        }
    }
}
