// Stand-in for Amazon GameCircle (not served by any registry here): hears what a Whispersync sync moved.
package com.amazon.ags.api.whispersync;

public interface WhispersyncEventListener
{
    void onNewCloudData();

    void onDataUploadedToCloud();
}
