// Stand-in for Amazon GameCircle (not served by any registry here): a Whispersync string. A value changed
// locally while the cloud moved on is in conflict until it is marked resolved; meanwhile it is not uploaded.
package com.amazon.ags.api.whispersync.model;

import java.util.List;

public class SyncableDeveloperString
{
    public static final int UPLOADED = 1;
    public static final int NEW_CLOUD_DATA = 2;

    private String value_ = null;
    private String cloudValue_ = null;
    // how many of the cloud's values this string has seen
    private int cloudVersion_ = 0;
    private boolean changed_ = false;
    private boolean conflict_ = false;

    public String getValue()
    {
        return value_;
    }

    public void setValue(String value)
    {
        value_ = value;
        changed_ = true;
    }

    public boolean isSet()
    {
        return value_ != null;
    }

    public String getCloudValue()
    {
        return cloudValue_;
    }

    public boolean inConflict()
    {
        return conflict_;
    }

    public void markAsResolved()
    {
        conflict_ = false;
    }

    // The stand-in's own: brings this string and its history in the cloud together; says what moved.
    public int synchronize(List<String> cloudHistory)
    {
        if (cloudHistory.size() > cloudVersion_)
        {
            cloudValue_ = cloudHistory.get(cloudHistory.size() - 1);
            cloudVersion_ = cloudHistory.size();
            if (changed_) conflict_ = true;
            else value_ = cloudValue_;
            return NEW_CLOUD_DATA;
        }
        if (changed_ && !conflict_)
        {
            cloudHistory.add(value_);
            cloudVersion_ = cloudHistory.size();
            changed_ = false;
            return UPLOADED;
        }
        return 0;
    }
}
