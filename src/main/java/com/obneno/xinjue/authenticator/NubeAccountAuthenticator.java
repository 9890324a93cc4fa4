/*
 * Answers the Android account manager for this app's account type. Adding an account returns an
 * Intent for LoginActivity that carries the caller's response object, so the account manager opens
 * the login screen and hands it that response. Every other request returns null.
 */
package com.obneno.xinjue.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obneno.xinjue.activity.LoginActivity;

/**
 * The app's account authenticator: adding an account from the system settings opens the login
 * screen. Tokens, credentials and features are not offered, so those requests get null.
 */
public class NubeAccountAuthenticator extends AbstractAccountAuthenticator {

	/**
	 * Used only to build the login Intent.
	 */
	private Context mContext;

	public NubeAccountAuthenticator(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
			String authTokenType, String[] requiredFeatures, Bundle options)
			throws NetworkErrorException {
		// accountType, authTokenType, requiredFeatures and options are not read, so the result is
		// the same for any input.
		Intent intent = new Intent(mContext, LoginActivity.class);
		// KEY_ACCOUNT_AUTHENTICATOR_RESPONSE is the standard extra through which the started
		// activity receives the response object of the account manager request.
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		Bundle bundle = new Bundle();
		// A Bundle holding KEY_INTENT tells the account manager to launch that activity rather
		// than treat the request as finished.
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		return bundle;
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
		return null;
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account,
			Bundle options) throws NetworkErrorException {
		return null;
	}

	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
			String authTokenType, Bundle options) throws NetworkErrorException {
		return null;
	}

	@Override
	public String getAuthTokenLabel(String authTokenType) {
		return null;
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
			String authTokenType, Bundle options) throws NetworkErrorException {
		return null;
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account,
			String[] features) throws NetworkErrorException {
		return null;
	}
}
