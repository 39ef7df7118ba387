/*
 * Declares an empty activity class with no fields or methods.
 */
package com.calmemex.wxsproject.baiduyuyin;

import androidx.appcompat.app.AppCompatActivity;

public class BaiduHcDActivity extends AppCompatActivity {
}
