/*
 * Lets the user pick a cloud service to add. onCreate builds two parallel lists from
 * StorageProvider, the services and their display names, leaving out LOCAL. It shows the names in
 * a plain list. A tap starts AuthActivity for the service at that position, reports RESULT_OK and
 * closes this screen, so the sign-in continues without it.
 */
package com.zenvarex.primemanager.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvarex.primemanager.Activity.Abstract.BaseActivity;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.storage.StorageProvider;

import java.util.ArrayList;

/**
 * Lists the cloud services; the one picked is signed in by AuthActivity.
 */
public class NewDriveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_drive);
        // services and names are filled in step, so one list position indexes both. For example,
        // position 0 is the first non-LOCAL provider in enum order.
        final ArrayList<StorageProvider> services = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (StorageProvider provider : StorageProvider.values()) {
            if (provider != StorageProvider.LOCAL) {
                services.add(provider);
                names.add(provider.getDisplayName());
            }
        }
        ListView list = findViewById(R.id.activity_new_drive_list_view);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(NewDriveActivity.this, AuthActivity.class)
                        .putExtra(AuthActivity.EXTRA_SERVICE_TO_AUTH_KEY, services.get(position)));
                // RESULT_OK is reported as soon as AuthActivity is started, before any sign-in has
                // finished.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
