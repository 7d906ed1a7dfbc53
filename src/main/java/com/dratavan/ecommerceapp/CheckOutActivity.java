package com.dratavan.ecommerceapp;

import androidx.appcompat.app.AppCompatActivity;

/**
 * PLACEHOLDER: this screen's job is its own issue.
 */
public class CheckOutActivity extends AppCompatActivity {
}
