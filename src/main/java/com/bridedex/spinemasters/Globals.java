/*
 * Holds app-wide static state: the server base address the two form screens append their request
 * path to, plus slots for surgery categories, the chosen category and a fragment. All of it is
 * static and mutable, so any screen can read or overwrite it without an instance.
 */
package com.bridedex.spinemasters;

import android.app.Fragment;

import java.util.ArrayList;

public class Globals {
    // the setting spinemasters.host points the app at another server, such as the stand-in in stubs/
    public static String HOST = System.getProperty("spinemasters.host", "http://clinic.example/");
    /**
     * Computed once when the class loads, so assigning HOST afterwards leaves SERVERPATH
     * unchanged; HOST must end with a slash for the joined path to be valid.
     */
    public static String SERVERPATH = HOST + "android_app_pages/";

    public static Fragment LAST_FRAG = null;

    public static String surgery_subtitle = null;
    public static String surgery_article = null;

    public static ArrayList<surgery_categories> s_categories = new ArrayList<>();
    public static int POS_S_CATEGORIES = 0;
    public static int S_SUB_CATEGORY_ID = 0;
    public static String S_SUB_CATEGORY_NAME = null;



    /**
     * Plain holder for one surgery category's five strings, with package-private fields and no
     * getters.
     */
    static class surgery_categories{
        String surgery_cat_id;
        String surgery_cat;
        String photo1;
        String photo2;
        String about;

        public surgery_categories(String surgery_cat_id,String surgery_cat,String photo1,String photo2,String about){
            this.surgery_cat_id = surgery_cat_id;
            this.surgery_cat = surgery_cat;
            this.photo1 = photo1;
            this.photo2 = photo2;
            this.about = about;
        }
    }
}
