package com.cytevik.myapplication;

import android.support.v7.app.AppCompatActivity;

//Sign in screen, opened from Signup and after verification
public class MainActivity extends AppCompatActivity {
}
