package com.velroto.recognition.lib.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * On/off switch of the caller-ID settings.
 */
public class Switch extends android.widget.Switch {

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The state the switch is in or moving to. */
    public boolean getTargetCheckedState() {
        return isChecked();
    }
}
