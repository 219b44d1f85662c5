package com.example.chargepointerui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's main screen. It is an AppCompatActivity so that StatusDialogUi and
 * AlertDialogUi can show their fragments on it; the lifecycle stays open to the subclass.
 */
public abstract class UIBaseActivity extends AppCompatActivity {
}
