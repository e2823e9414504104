/*
 * Shows the user protocol layout, and its back handler opens the registration activity and closes
 * this screen.
 */
package com.valdarel.student.init_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valdarel.student.R;
import com.valdarel.student.activity.BaseActivity;

public class UserProtol extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_protocol);
    }
    public void back(View view) {
        Intent intent = new Intent(this, RegisterAcitivity.class);
        startActivity(intent);
        // Finishing keeps this screen off the back stack beneath the newly started registration
        // screen.
        finish();
    }
}
