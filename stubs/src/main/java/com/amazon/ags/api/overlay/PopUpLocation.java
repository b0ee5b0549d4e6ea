// Stand-in for Amazon GameCircle (not served by any registry here): where popups show.
package com.amazon.ags.api.overlay;

public enum PopUpLocation
{
    TOP_CENTER,
    BOTTOM_CENTER
}
