// Stand-in for Amazon GameCircle (not served by any registry here): hears whether the service got ready.
package com.amazon.ags.api;

public interface AmazonGamesCallback
{
    void onServiceReady(AmazonGamesClient client);

    void onServiceNotReady(AmazonGamesStatus status);
}
