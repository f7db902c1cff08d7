/*
 * Handles a cancel broadcast by looking up the transfer named by the intent's data string. When
 * one is found, it is cancelled and then its notification is dismissed. A name with no matching
 * operation does nothing.
 */
package com.zenvarex.primemanager.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvarex.primemanager.files.TransferThread;
import com.zenvarex.primemanager.operation.OperationRunner;

/**
 * The cancel action of a progress notification: the intent's data names the operation.
 */
public class CancelOperationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TransferThread operation = OperationRunner.findOperation(intent.getDataString());
        if (operation != null) {
            operation.cancel();
            operation.dismissNotification(context);
        }
    }
}
