package com.bridedex.spinemasters;

/**
 * Shows the patient information videos by title; tapping a row opens its video's address.
 */
public class pat_info_video extends pat_video_remarks2 {

    {
        page = "app_patient_info_video.php";
    }
}
