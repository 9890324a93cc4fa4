/*
 * Lets the Android account framework reach NubeAccountAuthenticator. onBind returns the
 * authenticator's binder only for the authenticator intent action, and returns null for any other
 * action.
 */
package com.obneno.xinjue.authenticator;

import android.accounts.AccountManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NubeAccountsService extends Service {

	private NubeAccountAuthenticator _saa;

    @Override
    public IBinder onBind(Intent intent) {
            IBinder ret = null;
            if (intent.getAction().equals(AccountManager.ACTION_AUTHENTICATOR_INTENT))
                    ret = getSleepyAuthenticator().getIBinder();
            return ret;
    }

    /**
     * Builds the authenticator on first use, with this service as its context, and keeps it in
     * _saa so later binds reuse it.
     */
    private NubeAccountAuthenticator getSleepyAuthenticator() {
            if ( _saa == null ) {
                    _saa = new NubeAccountAuthenticator(this);
            }
            return _saa;
    }
}
