/*
 * Account authenticator in which every overridden operation throws UnsupportedOperationException.
 * It exists only so that AuthenticatorService can give the account framework an authenticator
 * binder. Any attempt to add an account, confirm or update credentials, edit properties, fetch a
 * token or its label, or check features fails at once.
 */
package com.ss.android.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

public final class StubAuthenticator extends AbstractAccountAuthenticator {

    public StubAuthenticator(Context context) {
        // The context goes to the AbstractAccountAuthenticator base class, which builds the binder
        // that getIBinder returns.
        super(context);
    }

    @Override
    public final Bundle addAccount(AccountAuthenticatorResponse accountAuthenticatorResponse, String s, String s1,
                                  String[] strings, Bundle bundle) throws NetworkErrorException {
        // The exception is unchecked and the response object is never used, so the failure goes
        // straight to the caller instead of through the response callback.
        throw new UnsupportedOperationException();
    }

    @Override
    public final Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    /**
     * Token requests fail the same way, so no auth token can ever be got through this
     * authenticator.
     */
    @Override
    public final Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String getAuthTokenLabel(String s) {
        // Even this label query throws, so any code that shows token labels gets an exception
        // instead of a string.
        throw new UnsupportedOperationException();
    }

    @Override
    public final Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }

}
