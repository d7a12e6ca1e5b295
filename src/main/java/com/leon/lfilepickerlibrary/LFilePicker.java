package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

/**
 * Starts the picker screen for a result; the result's "paths" holds the picked files.
 */
public class LFilePicker {
    private Activity activity;
    private int requestCode;
    private int maxNum = Integer.MAX_VALUE;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** The request code of the result. */
    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** The most files that may be picked. */
    public LFilePicker withMaxNum(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, LFilePickerActivity.class);
        intent.putExtra(LFilePickerActivity.EXTRA_MAX_NUM, maxNum);
        activity.startActivityForResult(intent, requestCode);
    }
}
