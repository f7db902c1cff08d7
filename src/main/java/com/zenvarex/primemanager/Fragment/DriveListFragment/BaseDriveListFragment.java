/*
 * Routes items picked in the drive lists to the main activity: drive items go to onDriveItemOpened
 * and category items to onCategoryItemSelected, and subclasses fall back to this onResult for
 * types they don't handle themselves.
 */
package com.zenvarex.primemanager.Fragment.DriveListFragment;

import android.support.annotation.NonNull;

import com.zenvarex.primemanager.Activity.MainActivity;
import com.zenvarex.primemanager.Fragment.base.ToolbarFragment;
import com.zenvarex.primemanager.items.CategoryItem;
import com.zenvarex.primemanager.items.DriveItem;
import com.zenvarex.primemanager.items.Item;
import com.zenvarex.primemanager.listener.ResultCallback;

public abstract class BaseDriveListFragment extends ToolbarFragment
        implements ResultCallback<Item> {


    /**
     * Does nothing when getMainActivity returns null; any type other than DRIVE or CATEGORY is
     * ignored, and for CATEGORY only the item's category is passed on.
     */
    @Override
    public void onResult(@NonNull Item result) {
        MainActivity activity = getMainActivity();
        if (activity != null){
            switch (result.getType()){

                case DRIVE:
                    activity.onDriveItemOpened((DriveItem) result);
                    break;

                case CATEGORY:
                    activity.onCategoryItemSelected(((CategoryItem)result).getCategory());
                    break;
            }
        }
    }
}
