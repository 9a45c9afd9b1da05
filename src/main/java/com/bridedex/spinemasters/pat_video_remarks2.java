/*
 * Reuses the remarks screen's fetch and list with another page and the keys title and video, so
 * each row holds a title at index 0 and a video address at index 1. Only the title is drawn. After
 * the parent's onCreate has built the list, a tap hands that row's address to whichever app
 * handles ACTION_VIEW.
 */
package com.bridedex.spinemasters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Shows the patients' video remarks by title; tapping a row opens its video's address.
 */
public class pat_video_remarks2 extends patient_textual_remarks {

    {
        // This initializer runs after the parent's field initializers and before onCreate, so the
        // fetch already uses these values. pat_info_video's own initializer runs later still and
        // replaces page again.
        page = "app_video_remarks.php";
        keys = new String[]{"title", "video"};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        patient_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rows.get(i)[1])));
            }
        });
    }

    @Override
    View row_view(int i, ViewGroup viewGroup) {
        TextView view1 = (TextView) LayoutInflater.from(this).inflate(android.R.layout.simple_list_item_1, viewGroup, false);
        view1.setText(rows.get(i)[0]);
        return view1;
    }
}
