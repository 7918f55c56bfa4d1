package com.zenlelor.android.BibleUK;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zenlelor.android.BibleLib.MenuActivityBase;

public class MainActivity extends MenuActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the about item is handled here, and returning true marks it consumed.
        if (item.getItemId() == R.id.mnm_about) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
            return true;
        }
        // Every other menu item falls through to the base menu activity's handler.
        return super.onOptionsItemSelected(item);
    }
}
