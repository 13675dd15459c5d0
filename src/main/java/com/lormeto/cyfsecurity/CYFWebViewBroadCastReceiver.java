package com.lormeto.cyfsecurity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Logger2;

/** Receives the service's state broadcasts and logs what they carry. */
public class CYFWebViewBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.d(CYFWebViewService.logTag, String.valueOf(intent.getExtras()));
    }
}
