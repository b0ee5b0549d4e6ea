// Stand-in for Google Play Games services (not served by any registry here): the bytes of a saved game.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents
{
    byte[] data_;

    SnapshotContents(byte[] data)
    {
        data_ = data;
    }

    public byte[] readFully() throws IOException
    {
        return data_.clone();
    }

    public void writeBytes(byte[] content)
    {
        data_ = content.clone();
    }
}
