package com.solmeria.activities;

import androidx.appcompat.app.AppCompatActivity;

public class AddressMapActivity extends AppCompatActivity {
}
