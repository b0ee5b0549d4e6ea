// Stand-in for Amazon GameCircle (not served by any registry here): which scores a leaderboard request gets.
package com.amazon.ags.constants;

public enum LeaderboardFilter
{
    GLOBAL_ALL_TIME,
    FRIENDS_ALL_TIME
}
