/*
 * Replacement for the Fragmentation library's SupportActivity (not served here): the activity
 * that holds SupportFragments.
 */
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {
}
